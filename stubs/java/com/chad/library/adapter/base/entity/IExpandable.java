// Small stand-in replacement of BRVAH for this app, written from the app's calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * A row whose sub-items the adapter can insert after it (expand) and take out again (collapse).
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
