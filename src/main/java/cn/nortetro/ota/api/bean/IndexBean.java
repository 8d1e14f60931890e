package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Groups SearchItem entries under one index string.
 */
public class IndexBean {
    public String index;
    public List<SearchItem> list;
}
