package cn.nortetro.ota.api.bean;

/**
 * Reply that holds the is_collect flag string and a msg text.
 */
public class CollectResult {
    public String is_collect;
    public String msg;
}
