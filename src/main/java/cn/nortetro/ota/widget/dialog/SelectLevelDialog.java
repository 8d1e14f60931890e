/*
 * Shows a LevelFilter inside a bottom sheet. showSelectLevelDialog is the entry point: it returns
 * early if the tracked dialog is showing. Otherwise Builder.create builds a SelectLevelDialog,
 * places the filter's view in it, wires the filter's callbacks and shows it at once. The static
 * mDialog field is shared by both and reset to null on dismiss.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.PriceLevelBean;
import cn.nortetro.ota.widget.filter.LevelFilter;

public class SelectLevelDialog extends Dialog {

    /**
     * The single tracked instance; create() overwrites it and the dismiss listener clears it,
     * which is what lets showSelectLevelDialog open a new one later.
     */
    private static SelectLevelDialog mDialog;

    public SelectLevelDialog(@NonNull Context context) {
        super(context);
    }

    public SelectLevelDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected SelectLevelDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Activity mActivity;

        public Builder(Activity mActivity) {
            this.mActivity = mActivity;
        }

        @SuppressLint("InflateParams")
        public SelectLevelDialog create(PriceLevelBean bean,String min,String max,LevelFilter.LevelSelectListener listener) {
            mDialog = new SelectLevelDialog(mActivity,R.style.DownToUp);
            LevelFilter priceFilter = new LevelFilter(mActivity, bean, min, max);
            priceFilter.setListener(listener);
            priceFilter.setOndismissListener(() -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
            mDialog.addContentView(priceFilter.getView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(true);
            Window win = mDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.DownToUp);// 添加动画
            // 设置窗口宽度为充满全屏
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Full display width, so the filter spans the screen along the bottom edge.
            lp.width = d.getWidth();
            win.setAttributes(lp);
            mDialog.show();
            mDialog.setOnDismissListener(dialog -> mDialog = null);
            return mDialog;
        }
    }

    /**
     * 显示等级选择弹框
     */
    public static void showSelectLevelDialog(Activity activity, PriceLevelBean bean, String min, String max, LevelFilter.LevelSelectListener listener) {
        // A visible tracked dialog makes repeated calls return without effect, so two level
        // dialogs never stack through this method.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        new SelectLevelDialog.Builder(activity).create(bean,min,max,listener);
    }

}
