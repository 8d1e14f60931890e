package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Lists the cancel reasons to choose from, with one explanation text.
 */
public class CancelOrderBean {
    public List<String> cancel_reason;
    public String explain;
}
