// Small stand-in replacement of oushangfeng's PinnedHeaderItemDecoration for this app, written from
// the app's calls.
package com.oushangfeng.pinnedsectionitemdecoration;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a copy of the last header row (rows of the given view type) at or above the top of the
 * list over the list's top edge, pushed up by the next header as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    private final int headerType;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ViewHolder holder;

    private PinnedHeaderItemDecoration(int headerType) {
        this.headerType = headerType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter current = parent.getAdapter();
        if (current == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        int headerPosition = firstPosition;
        while (headerPosition >= 0 && current.getItemViewType(headerPosition) != headerType) {
            headerPosition--;
        }
        int top = parent.getPaddingTop();
        if (headerPosition < 0 || headerPosition == firstPosition && first.getTop() >= top) {
            return;
        }
        if (adapter != current) {
            adapter = current;
            holder = current.createViewHolder(parent, headerType);
        }
        current.bindViewHolder(holder, headerPosition);
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, width, header.getMeasuredHeight());
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && current.getItemViewType(position) == headerType) {
                offset = Math.min(0, child.getTop() - top - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(parent.getPaddingLeft(), top + offset);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final int headerType;

        public Builder(int headerType) {
            this.headerType = headerType;
        }

        /**
         * create() takes only the header type; the library's Builder also has divider and
         * header-click options, none of which exist here, so the pinned copy is only drawn and
         * takes no touches.
         */
        public PinnedHeaderItemDecoration create() {
            return new PinnedHeaderItemDecoration(headerType);
        }
    }
}
