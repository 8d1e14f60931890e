/*
 * Holds the signed-in user's profile, member level, points and OAuth token pair, all as strings.
 * It also carries the coupons returned with the user.
 */
package cn.nortetro.ota.api.bean;

/**
 * 用户信息
 */
public class UserInfo {
    public String oauth_token;
    public String level_id;//会员等级ID
    public String upgrade;
    public String photo;
    public String nick_name;
    public String user_id;
    public String cost;
    public String oauth_token_secret;
    public String integral;
    public String phone;
    public String mini_card_surface;
    public String level_name;
    public String FAQ;
    public HomeCoupon coupon_list;
}
