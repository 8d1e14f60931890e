/*
 * Shows a bottom-sheet dialog with a room offer: check-in dates, room type, a struck-through
 * original price, the current price and a list of promotions. One dialog, its layout and its
 * Builder are held in static fields. showActDescDialog builds and shows a new dialog only when
 * none is showing, and returns that static Builder so the caller can then call setData,
 * setListener and setActionName; these write into views that create looked up. The close button, a
 * pull-down gesture, the action button or a touch outside closes it, and the dismiss listener
 * clears the static fields and the activity reference.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.PromoteInfo;
import cn.nortetro.ota.api.bean.PromoteInfoBean;
import cn.nortetro.ota.widget.PullScrollLayout;
import cn.nortetro.ota.widget.StrokeTextView;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;

import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;

public class ActDescDialog extends Dialog {

    public ActDescDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    /**
     * These static fields are shared by every caller and are set back to null in the dismiss
     * listener, so after dismissal the next call builds everything again.
     */
    private static ActDescDialog mDialog;
    private static View layout;
    private static Builder builder;

    public static Builder showActDescDialog(Activity activity) {
        // If a dialog is already showing, no new one is built and the existing Builder is
        // returned, so setData on the result updates the visible dialog.
        if (mDialog == null || !mDialog.isShowing()) {
            builder = new Builder(activity);
            builder.create().show();
        }
        return builder;
    }

    public static class Builder {

        private WeakReference<Activity> reference;

        private SelectedListener<Boolean> listener;

        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @SuppressLint("InflateParams")
        public ActDescDialog create() {
            mDialog = new ActDescDialog(reference.get(), R.style.DownToUp);
            layout = LayoutInflater.from(reference.get())
                    .inflate(R.layout.dialog_actdesc, null);

            initView();

            // The inflated layout fills the dialog window; the window's width is set further down.
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();

            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DownToUp);

            // Clearing the statics and the weak reference here releases the views and the activity
            // once the dialog closes by any route.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    layout = null;
                    builder = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });


            // The window is widened to the display's full pixel width so the sheet spans the
            // screen at the bottom.
            Display display = window.getWindowManager().getDefaultDisplay();
            // 获取对话框当前的参数值
            WindowManager.LayoutParams p = window.getAttributes();
            // 设置宽度为屏幕的宽度
            p.width = display.getWidth();
            window.setAttributes(p);

            return mDialog;
        }


        private TextView checkTimeView, roomTypeName, oriPriceView, priceView;
        private RecyclerView actdescRlv;
        private TextView actionView;

        /**
         * Call only after create, because loadView writes into the views initView found; on a new
         * Builder they are still null.
         */
        public Builder setData(PromoteInfoBean data) {
            loadView(data);
            return this;
        }

        private void initView() {

            layout.findViewById(R.id.dialog_ad_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button dismisses and then reports false to the listener, which
                    // tells it apart from the action button's true.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.select(false);
                    }

                }
            });
            PullScrollLayout pullScrollLayout = (PullScrollLayout) layout.findViewById(R.id.scrolllayout);

            // The pull layout reports a flag, and only true closes the dialog; the listener is not
            // told in this case.
            pullScrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean flag) {
                    if (flag && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            checkTimeView = (TextView) layout.findViewById(R.id.dialog_ad_checktime);
            roomTypeName = (TextView) layout.findViewById(R.id.dialog_ad_roomtype);
            oriPriceView = (TextView) layout.findViewById(R.id.dialog_ad_oriprice);
            priceView = (TextView) layout.findViewById(R.id.dialog_ad_price);
            actdescRlv = (RecyclerView) layout.findViewById(R.id.dialog_ad_rlv);
            actionView = (TextView) layout.findViewById(R.id.dialog_ad_action);
            // The action button reports true and closes the dialog only when a listener is set;
            // without one, a tap does nothing.
            actionView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.select(true);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });

        }

        private void loadView(PromoteInfoBean data) {
            // 入住时间
            checkTimeView.setText(getCheckTime());
            // 房型
            roomTypeName.setText(data.rc_name);
            // 原价
            oriPriceView.setPaintFlags(oriPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oriPriceView.setText("¥" + data.oriPrice);
            priceView.setText("¥" + data.price);
            // 活动描述
            actdescRlv.setLayoutManager(new LinearLayoutManager(reference.get()));
            // Each promotion in data.promote_list becomes one row built from item_actdesc.
            BaseQuickAdapter<PromoteInfo, BaseViewHolder> mAdapter = new BaseQuickAdapter<PromoteInfo, BaseViewHolder>(R.layout.item_actdesc, data.promote_list) {
                @Override
                protected void convert(BaseViewHolder helper, PromoteInfo item) {
                    StrokeTextView strokeTextView = helper.getView(R.id.item_actdesc_name);
                    strokeTextView.setText(item.title);
                    // Both layers are drawn; a stroke colour of -1 makes the outline take the
                    // title's text colour, over a pale fill.
                    strokeTextView.init(true, true, -1, Color.parseColor("#fff1f1"));
                    // For example, a pre_discount_money of 20 is shown as "-¥20".
                    helper.setText(R.id.item_actdesc_price, "-¥" + item.pre_discount_money);
                    helper.setText(R.id.item_actdesc_desc, item.intro);
                }
            };
            actdescRlv.setAdapter(mAdapter);

        }

        /**
         * The end date is always the day after the selected start date, so the label always
         * describes a one-night stay ("1晚").
         */
        private String getCheckTime() {
            // CheckTime.
            DateInfo start = SelectedHelper.getInstance().getStartDate();
            DateInfo end = start.getNextDay();
            return String.format("%s-%s 1晚", start.getDate(), end.getDate());
        }

        public Builder setListener(SelectedListener<Boolean> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null or empty action name keeps the button text from the layout; like setData, this
         * needs create to have run first.
         */
        public Builder setActionName(String action) {
            if (!TextUtils.isEmpty(action)) {
                actionView.setText(action);
            }
            return this;
        }
    }
}
