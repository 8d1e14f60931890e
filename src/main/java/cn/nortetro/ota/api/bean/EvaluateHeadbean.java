package cn.nortetro.ota.api.bean;

import java.util.List;

/**
 * Header data for a list of evaluations: the overall score, per-category ScoreBean scores and
 * comment counts by type, where each CommentType gives num, type and name.
 */
public class EvaluateHeadbean {
    public String score;
    public List<ScoreBean> score_list;
    public static class ScoreBean{
        public String name;
        public String score;
    }
    public List<CommentType> comment_num_list;
    public static class CommentType{
        public String num;
        public String type;
        public String name;
    }
}
