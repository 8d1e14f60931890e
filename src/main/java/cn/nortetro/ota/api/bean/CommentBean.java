package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Comment summary: the overall score and its label, the count, per-category ScoreBean scores and
 * the list of CommentItem entries.
 */
public class CommentBean {
    public String score;
    public String score_label;
    public String comment_num;
    public List<ScoreBean> score_list;
    public static class ScoreBean{
        public String name;
        public String score;
    }
    public List<CommentItem> list;
}
