package com.nortetro.library.bean;

import java.util.List;

/**
 * A list answer without paging.
 */
public class ListSimpleData<T> {
    public List<T> list;
}
