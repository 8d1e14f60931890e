// Small stand-in replacement of BRVAH (BaseRecyclerViewAdapterHelper) for this app, written from
// the app's calls.
package com.chad.library.adapter.base.entity;

/**
 * A row that names its own view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
