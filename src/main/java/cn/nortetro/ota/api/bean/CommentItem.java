package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * One user comment with its author, score, text, room, images and the response time and content;
 * Evaluate extends it.
 */
public class CommentItem {
    public String user_id;
    public String nickname;
    public String photo;
    public String e_id;
    public String score;
    public String create_time;
    public String evaluate;
    public String room_name;
    public String room_type;
    public List<String> img_list;
    public String response_time;
    public String response_content;
    /**
     * Both expand fields are ints, so they read 0 until code or the parsed input sets them.
     */
    public int commentExpand;//内容是否展开 0 - 默认，1 - 收起，2 - 展开
    public int replyExpand;//内容是否展开 0 - 默认，1 - 收起，2 - 展开
}
