/*
 * Holds a page link with its title, picture and text. A nested object carries the about-us
 * address.
 */
package cn.nortetro.ota.api.bean;

/**
 * web url
 */
public class WebUrlBean {
    public UrlBean url;
    public String webUrl;
    public String title;
    public String picture;
    public String content;
    public static class UrlBean {

        public String aboutUs;
    }

}
