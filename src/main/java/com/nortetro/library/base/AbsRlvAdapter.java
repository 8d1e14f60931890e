/*
 * Generic RecyclerView adapter. A subclass supplies one row layout through getLayoutRes and fills
 * a row in convert, while this class inflates rows, passes each position's item to convert and
 * reports the list size. ViewHolder caches child views by id, and its setter helpers return the
 * holder so calls can be chained. mDatas is the one backing list; updateList and setDatas change
 * it and redraw every row.
 */
package com.nortetro.library.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list with one row layout; subclasses bind a row in convert.
 */
public abstract class AbsRlvAdapter<T> extends RecyclerView.Adapter<AbsRlvAdapter.ViewHolder> {
    protected Context mContext;
    /**
     * The live list shown; null data is kept as an empty list.
     */
    protected List<T> mDatas;

    public AbsRlvAdapter(Context context, List<T> data) {
        mContext = context;
        mDatas = data != null ? data : new ArrayList<>();
    }

    public abstract int getLayoutRes();

    public abstract void convert(ViewHolder holder, T item);

    /**
     * Returns the backing list itself, so edits made through it show after the next notify.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Replaces the rows with data, or appends data when append is true, then redraws.
     */
    public void updateList(List<T> data, boolean append) {
        if (!append) {
            // Replacing makes a new list rather than clearing, so the list handed in earlier by
            // the constructor or a previous call is left as it was.
            mDatas = new ArrayList<>();
        }
        // Null data with append false empties the rows; with append true nothing changes, but the
        // list still redraws.
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setDatas(List<T> data) {
        updateList(data, false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The RecyclerView attaches the row itself, so attachToRoot is false; parent is passed
        // only so the layout's params resolve.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds one row and finds its child views by id once.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keyed by view id; a SparseArray avoids boxing the int keys.
         */
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            // An id missing from the row stores null, so it is searched again on every call.
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            // Unchecked cast: a wrong V fails with ClassCastException where the caller uses the
            // result, not here.
            return (V) view;
        }

        public View getConvertView() {
            return itemView;
        }

        public ViewHolder setText(int id, CharSequence text) {
            // The explicit type argument makes the TextView cast happen at this call.
            this.<TextView>getView(id).setText(text);
            return this;
        }

        /**
         * Shows the view, or hides it without keeping its space.
         */
        public ViewHolder setVisible(int id, boolean visible) {
            getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder setImageResource(int id, int resId) {
            this.<ImageView>getView(id).setImageResource(resId);
            return this;
        }

        public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
            return this;
        }
    }
}
