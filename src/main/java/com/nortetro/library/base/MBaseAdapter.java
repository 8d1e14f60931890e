/*
 * Generic adapter for ListView and GridView. A subclass gives one item layout and binds each item
 * in convert, and getView inflates a view only when no recycled one is offered. Each inflated view
 * carries its ViewHolder as its tag, so a reused view brings back its cached child lookups.
 * notifyDataSetChanged(List) swaps the whole list at any time.
 */
package com.nortetro.library.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over a list with one item layout; subclasses bind an item in convert.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * May be null; getCount then reports 0, so no item is requested.
     */
    private List<T> data;

    public MBaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    public abstract int getLayoutRes();

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * 0 when the list is null.
     */
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Shows the given list instead of the current one.
     */
    public void notifyDataSetChanged(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no view to reuse. Views recycled from this adapter
        // were all inflated in this branch, so their tag is a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutRes(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Holds one item view and finds its child views by id once.
     */
    public static class ViewHolder {
        private final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        /**
         * Class.cast checks the type here and throws ClassCastException on a mismatch; a null view
         * passes through as null.
         */
        public <V extends View> V getView(int id, Class<V> cls) {
            return cls.cast(getView(id));
        }
    }
}
