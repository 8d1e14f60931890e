/*
 * Flattens sections into one list in which each section contributes a header row followed by its
 * items. Subclasses supply counts and views per section. The final BaseAdapter methods map a list
 * position through locate to a section and an index within it, with -1 marking the header. The two
 * view types keep header and item views apart when ListView recycles them.
 */
package com.nortetro.library.widget.headlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter over sections: each section is one header row followed by its items, so the list
 * position of a section's header is the sum over earlier sections of 1 + their item count.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * View type ids must lie in 0 .. getViewTypeCount() - 1, here 0 and 1.
     */
    private static final int ITEM_TYPE = 0, HEADER_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    /**
     * Returns {section, position in section} for a list position; the position is -1 on a header.
     */
    private int[] locate(int position) {
        // Example with sections of 2 and 0 items (sizes 3 and 1): position 2 gives {0, 1}.
        // Position 3 fails 3 < 3 in section 0, then passes 3 < 4 in section 1 and gives {1, -1},
        // that section's header.
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = getCountForSection(s) + 1;
            if (position < start + size) {
                return new int[]{s, position - start - 1};
            }
            start += size;
        }
        // Reached for any position at or beyond getCount; start then equals that count.
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    public int getSectionForPosition(int position) {
        return locate(position)[0];
    }

    public int getPositionInSectionForPosition(int position) {
        return locate(position)[1];
    }

    public boolean isSectionHeader(int position) {
        return locate(position)[1] == -1;
    }

    @Override
    public final Object getItem(int position) {
        int[] p = locate(position);
        // A header row has no item, so it yields null and the subclass is not called.
        return p[1] == -1 ? null : getItem(p[0], p[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] p = locate(position);
        return p[1] == -1 ? -1 : getItemId(p[0], p[1]);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] p = locate(position);
        // With two view types, the recycled convertView passed here is of the same kind as the row
        // being built.
        return p[1] == -1 ? getSectionHeaderView(p[0], convertView, parent) : getItemView(p[0], p[1], convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_TYPE : ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
