package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Generic wrapper for a reply whose payload is a single list field.
 */
public class ListsBean<T> {
    public List<T> list;
}
