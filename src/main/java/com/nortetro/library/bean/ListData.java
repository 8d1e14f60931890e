package com.nortetro.library.bean;

import java.util.List;

/**
 * One page of a list answer with the total count over all pages.
 */
public class ListData<T> {
    public List<T> list;
    public int total_num;
}
