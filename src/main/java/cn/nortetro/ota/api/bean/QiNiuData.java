package cn.nortetro.ota.api.bean;

/**
 * Upload token and domain strings.
 */
public class QiNiuData {
    public String uptoken;
    public String domain;
}
