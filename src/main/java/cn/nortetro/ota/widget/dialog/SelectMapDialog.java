/*
 * Shows a bottom sheet with two map buttons and a cancel button. showMapDialog checks canShow,
 * then builds the dialog with Builder, whose create() inflates dialog_select_map and wires the
 * buttons. It stores the result in the static mapDialog field until dismissal. Each map button
 * runs its listener and then dismisses; cancel only dismisses. The coordinates and address are
 * passed to Tool.openBaiDuMap or Tool.openGaoDe.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.nortetro.ota.R;
import cn.nortetro.ota.utils.Tool;

import com.nortetro.library.utils.DimensUtils;

public class SelectMapDialog extends Dialog {

    public SelectMapDialog(Context context) {
        super(context);
    }

    public SelectMapDialog(Context context, int style) {
        super(context, style);
    }

    public SelectMapDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Static tracker read by canShow; only showMapDialog assigns it, because create() uses a local
     * variable of the same name.
     */
    private static SelectMapDialog mapDialog;

    /**
     * True unless a tracked dialog exists and is showing.
     */
    public static boolean canShow() {
        return !(mapDialog != null && mapDialog.isShowing());
    }

    public static class Builder {
        private Context context;
        private View.OnClickListener gaodeButtonClickListener;
        private View.OnClickListener baiduButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGaodeButton(View.OnClickListener gaodeButtonClickListener) {
            this.gaodeButtonClickListener = gaodeButtonClickListener;
            return this;
        }

        public Builder setBaiduButton(View.OnClickListener baiduButtonClickListener) {
            this.baiduButtonClickListener = baiduButtonClickListener;
            return this;
        }

        @SuppressLint("InflateParams")
        public SelectMapDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This local shadows the static field, so a dialog made directly through
            // Builder.create is not seen by canShow.
            final SelectMapDialog mapDialog = new SelectMapDialog(context, R.style
                    .DownToUp);
            View layout = inflater.inflate(R.layout.dialog_select_map, null);
            mapDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Without a listener the button gets no click handler, so tapping it does nothing and
            // the dialog stays open.
            if (gaodeButtonClickListener != null) {
                layout.findViewById(R.id.bt_dialog_select_map_gaode).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, so it is called while the dialog is
                        // still showing.
                        gaodeButtonClickListener.onClick(v);
                        mapDialog.dismiss();
                    }
                });
            }

            if (baiduButtonClickListener != null) {
                layout.findViewById(R.id.bt_dialog_select_map_baidu).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baiduButtonClickListener.onClick(v);
                        mapDialog.dismiss();
                    }
                });
            }

            layout.findViewById(R.id.bt_dialog_select_map_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mapDialog.dismiss();
                }
            });

            final Window win = mapDialog.getWindow();
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.DownToUp);// 添加动画
            // 设置窗口宽度为屏幕宽度减去30dp
            Display d = win.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Width is the display width minus 30dp: on a 1080 px display where 30dp converts to
            // 90 px, the window is 990 px wide, leaving a side margin.
            lp.width = d.getWidth() - (int) DimensUtils.dp2px(context,30f);
            win.setAttributes(lp);
            // Returned unshown; showMapDialog attaches the dismiss listener and then calls show().
            return mapDialog;
        }

    }

    /**
     * 显示地图选择弹框
     *
     * @param activity
     * @param lng      百度地图经度
     * @param lat      百度地图维度
     * @param gaodeLng 高德地图经度
     * @param gaodeLat 高德地图维度
     * @param city     市
     * @param address  地址
     */
    public static void showMapDialog(Activity activity, String lng, String lat, String gaodeLng, String gaodeLat, String city, String address) {
        if (!canShow()) {
            return;
        }
        // The lng/lat pair goes to openBaiDuMap together with city, and the gaodeLng/gaodeLat pair
        // goes to openGaoDe; both receive address and activity.
        mapDialog = new SelectMapDialog.Builder(activity)
                .setBaiduButton(v -> Tool.openBaiDuMap(lng, lat, address, city, activity))
                .setGaodeButton(v -> Tool.openGaoDe(gaodeLng, gaodeLat, address, activity))
                .create();
        // Clearing the field on dismiss lets canShow return true again for the next call.
        mapDialog.setOnDismissListener(dialog -> mapDialog = null);
        mapDialog.show();
    }


}
