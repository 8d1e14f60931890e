package cn.nortetro.ota.api.bean;

/**
 * Image size as int width and height, together with its url path.
 */
public class ImageBean {

    /**
     * width : 600
     * height : 600
     * url : /upload/image/a69a3e60e6e1ca7e88b148623dc7c106.jpg
     */

    public int width;
    public int height;
    public String url;
}
