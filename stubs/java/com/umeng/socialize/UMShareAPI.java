/*
 * Stand-in for Umeng share's UMShareAPI, not the real SDK: platforms are the apps installed on
 * the device, and the target app's activity result ends the pending share.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_SHARE = 10103;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    ShareAction pending;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** MORE (copy link, system share) needs no app; the others need their app installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        String pkg = packageOf(media);
        if (pkg == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hands the share app's answer (RESULT_OK shared, anything else cancelled) to the pending share. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pending == null) {
            return;
        }
        ShareAction action = pending;
        pending = null;
        action.finish(resultCode);
    }

    /** Drops the pending share so its callback no longer fires. */
    public void release() {
        pending = null;
    }

    static String packageOf(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
