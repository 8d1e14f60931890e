/* Stand-in for the WeChat SDK's factory, not the real SDK: payments end cancelled unless a test sets them paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    static volatile boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiImpl(context, appId);
    }

    /** For tests only: whether the next payments answer paid (errCode 0) instead of cancelled (-2). */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
