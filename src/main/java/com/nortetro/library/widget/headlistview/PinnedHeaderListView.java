/*
 * Draws the header of the section holding the first visible row on top of the list, after the
 * children are drawn. The header view comes from the sectioned adapter and is reused across frames
 * as convertView. It is measured to the list's inner width and laid out at the origin. It is then
 * shifted up by as much as the next visible section header overlaps it, so the next header appears
 * to push it out.
 */
package com.nortetro.library.widget.headlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that keeps the current section's header pinned on top;
 * the next header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView {
    private SectionedBaseAdapter sectionedAdapter;
    private View header;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter leaves this null, so dispatchDraw draws nothing extra. The cached
        // header is dropped so a view from the old adapter is never handed to the new one.
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        header = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pinned header is drawn after the rows so it covers them.
        super.dispatchDraw(canvas);
        SectionedBaseAdapter adapter = sectionedAdapter;
        // This converts the list position to an adapter position. It is negative while one of the
        // list's own header views is still the first visible row.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        // Passing the previous frame's header lets the adapter rebind it instead of inflating a
        // new view.
        View view = adapter.getSectionHeaderView(section, header, this);
        // A header inflated without a parent has no layout params, which a TextView's next
        // setText needs once it has been laid out.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        header = view;
        int offset = 0;
        // Child i shows adapter position first + i. The loop stops at the first visible section
        // header after the top row.
        for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
            if (adapter.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < getPaddingTop() + view.getHeight()) {
                    // Example: header height 40, top padding 0, next header's top at 25 gives an
                    // offset of -15, so the pinned header is drawn 15 px above the top edge.
                    offset = top - getPaddingTop() - view.getHeight();
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }
}
