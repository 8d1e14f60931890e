/*
 * Shows a full-width sheet of share targets anchored to the bottom of the screen. When a target is
 * tapped, it asks the server for share content using the stored id, the target's type code and the
 * model, then either copies the returned link to the clipboard or hands a web card to the Umeng
 * share SDK. The static show entry point and the Builder share one static dialog field: create
 * stores each new dialog there, close dismisses through it, and the dismiss listener resets it to
 * null so a later show call can build a fresh one. A loading overlay opens before the request and
 * is hidden by the share callbacks, by the copy path or by a six-second timer.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.ShareBean;
import cn.nortetro.ota.api.http.ApiObserver;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog {

    /**
     * Holds the dialog most recently built. It is set in create and cleared in the dismiss
     * listener, so a non-null dialog that is still showing stops show from opening a second sheet.
     */
    private static ShareDialog mDialog;

    /**
     * 显示分享对话框
     *
     * @param activity 当前界面
     * @param id       id
     * @param model    型号
     */
    public static void show(Activity activity, String id, String model) {
        // A call made while a sheet is visible does nothing, but a dialog that still exists and is
        // no longer showing gets replaced by a new one.
        if (mDialog == null || !mDialog.isShowing()) {
            new Builder(activity).setId(id).setModel(model).create().show();
        }
    }

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /* 当前界面 */
        private WeakReference<Activity> reference;
        /* 布局 */
        private View layout;
        /* id */
        String id;
        /* 型号 */
        String model = "1";
        /**
         * Holds the tip text from the latest share response, which onResult reads. If the server
         * sent no tip, onResult falls back to its fixed success message.
         */
        private String mTip;

        /**
         * One listener serves every platform share started from this Builder, and its onResult,
         * onError and onCancel callbacks each hide the loading overlay opened in share.
         */
        private UMShareListener shareListener = new UMShareListener() {
            /**
             * 分享启动
             */
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            /**
             * 分享成功的回调
             * @param share_media 平台名称
             */
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A null or empty server tip is replaced by the fixed success text.
                String tip = !TextUtils.isEmpty(mTip) ? mTip : "分享成功";
                LoadingTrAnimDialog.dismissLoadingAnimDialog();
                ToastUtils.show(tip);
            }

            /**
             *  分享失败的回调
             * @param share_media 平台名称
             * @param throwable  错误原因
             */
            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                LoadingTrAnimDialog.dismissLoadingAnimDialog();
                LogUtils.e("sharedialog", throwable.toString());
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtils.show("取消分享");
                LoadingTrAnimDialog.dismissLoadingAnimDialog();
            }
        };

        /**
         * Only a weak reference to the activity is kept, so the builder and its callbacks do not
         * keep the activity alive. Every later step calls reference.get() and needs the activity
         * to still be reachable.
         */
        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public ShareDialog build() {
            return create();
        }

        @SuppressLint("InflateParams")
        private ShareDialog create() {
            // The static field is overwritten before initView wires the buttons, so their handlers
            // reach this new dialog through close.
            mDialog = new ShareDialog(reference.get(), R.style.DownToUp);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_share, null);
            initView();
            mDialog.addContentView(layout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(true);
            // 设置宽度和位置
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
            window.setWindowAnimations(R.style.DownToUp); //添加动画
            // Clearing the static field lets the next show call build again. Clearing the weak
            // reference also ends this builder's access to the activity once the sheet is gone.
            mDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
            // Sets the width to the full display width so the sheet spans edge to edge at the
            // bottom.
            lp.width = d.getWidth(); // 宽度为屏幕宽度
            window.setAttributes(lp);
            return mDialog;
        }

        /**
         * 初始化组件
         */
        private void initView() {
            // Each share button passes its platform and the type code that is sent to the server.
            // The copy-link button passes SHARE_MEDIA.MORE, which share turns into a clipboard
            // copy instead of an SDK share.
            layout.findViewById(R.id.share_cancel).setOnClickListener((v) -> close());
            layout.findViewById(R.id.share_wx).setOnClickListener((v) -> share(SHARE_MEDIA.WEIXIN, "1"));
            layout.findViewById(R.id.share_wxc).setOnClickListener((v) -> share(SHARE_MEDIA.WEIXIN_CIRCLE, "2"));
            layout.findViewById(R.id.share_qq).setOnClickListener((v) -> share(SHARE_MEDIA.QQ, "3"));
            layout.findViewById(R.id.share_copylink).setOnClickListener(v -> share(SHARE_MEDIA.MORE, "4"));
        }

        /**
         * 关闭对话框
         */
        private void close() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        /**
         * 分享
         * @param media 分享平台
         * @param type 分享类型，(1微信、2朋友圈、3qq、4复制链接)
         */
        private void share(SHARE_MEDIA media, String type) {
            // The install check runs first, so when the target app is absent there is no request
            // and no loading overlay, only a failure toast.
            if (UMShareAPI.get(reference.get()).isInstall(reference.get(), media)) {
                LoadingTrAnimDialog.showLoadingAnimDialog(reference.get());
                // Requests the share payload for this dialog's id, the tapped type code and the
                // model. The response is handled in onNext below.
                HttpHelper.convert(HttpHelper.getInitService().share(id, type, model))
                        .subscribe(new ApiObserver<ShareBean>() {
                    @Override
                    public void onNext(ShareBean shareBean) {
                        // The tip is saved before sharing so the shared listener's onResult can
                        // show the server's text.
                        mTip = shareBean.tip;
                        try {
                            if (TextUtils.isEmpty(shareBean.url)) {
                                shareBean.url = "";
                            }
                            if (!StringUtils.isUrl(shareBean.url)) {
                                shareBean.url = "http://" + shareBean.url;
                            }
                            // For copy-link, the url goes to the clipboard and the overlay is
                            // hidden here, because no share callback follows this path.
                            if (media == SHARE_MEDIA.MORE) {
                                ClipboardManager cmb = (ClipboardManager) reference.get().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("ald", shareBean.url);
                                cmb.setPrimaryClip(clipData);

                                ToastUtils.show("已复制到剪切板");
                                LoadingTrAnimDialog.dismissLoadingAnimDialog();
                            } else {
                                // For a platform share, builds a web card from the response's url,
                                // title, cover image and description.
                                UMWeb umWeb = new UMWeb(shareBean.url);      //选择分享的链接地址
                                umWeb.setTitle(shareBean.title);                //设置分享的标题
                                umWeb.setThumb(new UMImage(reference.get(), shareBean.cover_img));   //设置分享的图片
                                umWeb.setDescription(shareBean.description);    //设置分享的描述

                                new ShareAction(reference.get())
                                        .setPlatform(media)
                                        .withMedia(umWeb)
                                        .setCallback(shareListener)
                                        .share();
                                // Hides the overlay after six seconds even if no share callback
                                // has arrived, then cancels the timer so its background thread
                                // ends.
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        LoadingTrAnimDialog.dismissLoadingAnimDialog();
                                        timer.cancel();
                                    }
                                }, 6 * 1000);
                            }
                            // Dismisses the sheet after either path, which through the dismiss
                            // listener also nulls the static field and clears the weak reference.
                            close();
                        } catch (Exception e) {
                            // Any exception while building or sending the share is only logged,
                            // and close is skipped, so the sheet stays open.
                            LogUtils.e("sharedialog", e.toString());
                        }
                    }
                });
            } else {
                // A platform without a matching branch leaves the text empty, so the toast shows
                // only the failure prefix.
                String text = "";
                if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    text = "您还未安装微信";
                } else if (media == SHARE_MEDIA.QQ) {
                    text = "您还未安装qq";
                } else if (media == SHARE_MEDIA.SINA) {
                    text = "您还未安装新浪微博";
                }
                ToastUtils.show("分享失败," + text);
            }
        }
    }
}
