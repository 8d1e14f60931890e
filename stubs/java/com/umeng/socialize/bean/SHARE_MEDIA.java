/* Stand-in for Umeng share's platform list, not the real SDK. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA, MORE
}
