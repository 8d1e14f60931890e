// Small stand-in replacement of jdsjlzx LRecyclerView's LRecyclerViewAdapter for this app, written
// from the app's calls.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the app's adapter and puts the pull-to-refresh row and the header views above its rows and
 * the load-more footer below them.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headers = new ArrayList<>();
    /** View type of each header, new for every header added so no recycled holder shows an old one. */
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = TYPE_HEADER;
    private View refreshHeader;
    private View footer;
    private boolean footerEnabled;
    private boolean footerShown;

    @SuppressWarnings("unchecked")
    public LRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                footerShown = isFooterShown();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + getHeaderCount(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + getHeaderCount(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                if (footerChanged()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(start + getHeaderCount(), count);
                }
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                if (footerChanged()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeRemoved(start + getHeaderCount(), count);
                }
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + getHeaderCount(), to + getHeaderCount());
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View header) {
        headers.add(header);
        headerTypes.add(nextHeaderType++);
        // The app's rows move, so all are bound again and learn their new position.
        notifyDataSetChanged();
    }

    /** Removes the header views. */
    public void removeHeaderView() {
        if (!headers.isEmpty()) {
            headers.clear();
            headerTypes.clear();
            notifyDataSetChanged();
        }
    }

    /** Called by LRecyclerView: its pull-to-refresh row and load-more footer. */
    void setRefreshViews(View refreshHeader, View footer, boolean footerEnabled) {
        this.refreshHeader = refreshHeader;
        this.footer = footer;
        this.footerEnabled = footerEnabled;
        footerShown = isFooterShown();
        notifyDataSetChanged();
    }

    void setFooterEnabled(boolean enabled) {
        if (footerEnabled != enabled) {
            footerEnabled = enabled;
            footerShown = isFooterShown();
            notifyDataSetChanged();
        }
    }

    /** Rows above the app's rows: the pull-to-refresh row and the header views. */
    public int getHeaderCount() {
        return (refreshHeader == null ? 0 : 1) + headers.size();
    }

    /** The footer shows only below rows, so an empty list shows no load-more text. */
    private boolean isFooterShown() {
        return footer != null && footerEnabled && innerAdapter.getItemCount() > 0;
    }

    private boolean footerChanged() {
        boolean shown = isFooterShown();
        boolean changed = shown != footerShown;
        footerShown = shown;
        return changed;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int refresh = refreshHeader == null ? 0 : 1;
        if (position < refresh) {
            return TYPE_REFRESH;
        }
        if (position < getHeaderCount()) {
            return headerTypes.get(position - refresh);
        }
        int index = position - getHeaderCount();
        return index < innerAdapter.getItemCount() ? innerAdapter.getItemViewType(index) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_REFRESH) {
            view = refreshHeader;
        } else if (viewType == TYPE_FOOTER) {
            view = footer;
        } else if (headerTypes.contains(viewType)) {
            view = headers.get(headerTypes.indexOf(viewType));
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = position - getHeaderCount();
        if (index >= 0 && index < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, index);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
