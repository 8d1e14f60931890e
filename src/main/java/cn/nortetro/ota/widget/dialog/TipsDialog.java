/*
 * Builds a tip dialog whose message comes from the layout unless a non-empty title is set, and
 * reports every dismissal to an optional finish listener. Each Builder stores its new dialog in a
 * static field that canShow reads, so callers can avoid stacking a second tip over a visible one.
 * The dismiss listener resets that field and clears the builder's weak activity reference. The
 * dialog's width is the display width minus 75dp.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.SelectedListener;

import java.lang.ref.WeakReference;

/**
 * 提示对话框
 */
public class TipsDialog extends Dialog {
    /**
     * Holds the dialog most recently built by any Builder, and becomes null once that dialog is
     * dismissed.
     */
    private static TipsDialog mDialog;

    /**
     * 当前是否可以显示对话框（没有正在显示的对话框）
     */
    public static boolean canShow() {
        // Returns true when no dialog has been built, when the last one was dismissed, or when it
        // exists but is not showing.
        return mDialog == null || !mDialog.isShowing();
    }

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /* 点击外部是否可取消 */
        private boolean cancelable = true;
        /* 当前界面 */
        private WeakReference<Activity> reference;
        /* 布局 */
        private View layout;
        /* 标题内容 */
        private String title;

        /* 监听器 */
        private SelectedListener<Boolean> listener;

        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /* 是否可取消 */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TipsDialog build() {
            return create();
        }

        @SuppressLint("InflateParams")
        private TipsDialog create() {
            // The dialog is stored before initView runs so the close button's handler, which goes
            // through the static field, dismisses this dialog.
            mDialog = new TipsDialog(reference.get(), R.style.CommenDialog);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_tips, null);
            initView();
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(true);
            // 设置宽度和位置
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.CommenDialog); //添加动画
            // Every dismissal, whether from the close button, the back key or an outside touch,
            // reports true to the finish listener, and this listener never sends false.
            mDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    if (reference != null) {
                        reference.clear();
                    }
                    if (listener != null) {
                        listener.select(true);
                    }
                }
            });
            // For the back key, only the first, non-repeated event dismisses the dialog. Returning
            // false leaves the event to the dialog's normal key handling as well.
            mDialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// 这里是拦截的返回键实现
                        if (event.getRepeatCount() == 0) {
                            dialog.dismiss();
                        }
                    }
                    return false;
                }
            });
            // Replaces the earlier setCanceledOnTouchOutside(true) with the builder's flag, so
            // outside touches close the dialog only when cancelable stays true. The flag does not
            // change back-key behaviour.
            mDialog.setCanceledOnTouchOutside(cancelable);
            Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
            // For example, if dp2px gives 225px for 75dp on a 1080px-wide display, the dialog is
            // 855px wide.
            lp.width = d.getWidth() - (int) DimensUtils.dp2px(reference.get(), 75); // 宽度为屏幕宽度减去75dp
            window.setAttributes(lp);
            return mDialog;
        }

        /**
         * 初始化组件
         */
        private void initView() {
            layout.findViewById(R.id.dialog_tips_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
            TextView tips = (TextView) layout.findViewById(R.id.dialog_tips);
            // A null or empty title keeps whatever text the layout already defines.
            if (!TextUtils.isEmpty(title)) {
                tips.setText(title);
            }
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
         * The listener field is read when the dialog is dismissed rather than when it is built,
         * and the listener is called with true each time.
         */
        public Builder setFinishListener(SelectedListener<Boolean> listener) {
            this.listener = listener;
            return this;
        }
    }
}
