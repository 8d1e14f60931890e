/*
 * Stand-in for Umeng share's ShareAction, not the real SDK: sends the link to the platform's app
 * with an ACTION_SEND intent; the outcome comes back through UMShareAPI.onActivityResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        // Only the description and URL go out as plain text, with the title as subject, and the
        // thumbnail is never sent, unlike the SDK, which shares the link as a web page with its
        // thumbnail.
        String text = TextUtils.isEmpty(web.getDescription()) ? web.toUrl() : web.getDescription() + "\n" + web.toUrl();
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text);
        String pkg = UMShareAPI.packageOf(platform);
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        UMShareAPI api = UMShareAPI.get(activity);
        api.pending = this;
        try {
            activity.startActivityForResult(intent, UMShareAPI.REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            api.pending = null;
            listener.onError(platform, e);
        }
    }

    void finish(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }
}
