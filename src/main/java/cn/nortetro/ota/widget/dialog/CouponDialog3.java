/*
 * Shows a coupon list dialog at the bottom of the screen, one dialog at a time. It fills the
 * screen width and three quarters of the height. The static showCouponDialog builds a Builder,
 * whose create inflates the layout, wires the close button and the pull-to-dismiss layout, and
 * attaches an empty list adapter; the caller then supplies coupons through loadData on the
 * returned Builder. The dialog, its layout and the builder are static fields shared by the outer
 * class and the Builder, and the dismiss listener sets all three to null so the next call starts
 * afresh. Tapping a coupon's receive button reports its c_id to the static listener.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CouponBean2;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.utils.StringUtils;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class CouponDialog3 extends Dialog {

    /**
     * Builder of the current dialog, handed back again to callers while that dialog is still
     * showing.
     */
    private static Builder builder;

    private static CouponDialog3 mDialog;

    private static View layout;

    public CouponDialog3(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Creates a new dialog only when none is showing; otherwise it returns the existing builder,
     * so data and listener go to the dialog already on screen.
     */
    public static Builder showCouponDialog(Activity activity) {
        if (mDialog == null || !mDialog.isShowing()) {
            builder = new Builder(activity);
            mDialog = builder.create();
            mDialog.show();
        }
        return builder;
    }

    /**
     * Dismisses the current dialog if it is showing; the dismiss listener set in create then
     * clears the static state.
     */
    public static void onDestory() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static class Builder {

        /**
         * Static, so the listener set through any builder is the one every adapter row calls, and
         * onDismiss does not reset it.
         */
        private static SelectedListener<String> listener;

        /**
         * Activity used as the context for the dialog, inflater and layout manager; cleared when
         * the dialog is dismissed.
         */
        private WeakReference<Activity> reference;

        private TextView couponTitleView;
        private RecyclerView couponRlv;

        public Builder(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @SuppressLint("InflateParams")
        private CouponDialog3 create() {
            mDialog = new CouponDialog3(reference.get(), R.style.DownToUp);
            // The static layout must be inflated before initView and loadView look up views in it;
            // loadView(null) then creates the adapter with no data, so later loadData calls go
            // through updateList.
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_coupon3, null);
            // 初始化view
            initView();
            // 加载View
            loadView(null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            Window window = mDialog.getWindow();
            // 设定显示的View在屏幕的下面
            window.setGravity(Gravity.BOTTOM);
            // 将动画设置给窗口
            window.setWindowAnimations(R.style.DownToUp);
            // Resets the shared statics so showCouponDialog builds a new dialog next time, and
            // releases the activity reference.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mDialog = null;
                    layout = null;
                    builder = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });
            // 获取屏幕宽高
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = display.getWidth();
            // Height is three quarters of the display height, e.g. a 1920 px display gives 1440
            // px; width is the full display width.
            params.height = (int) (3f * display.getHeight() / 4f);
            window.setAttributes(params);
            return mDialog;
        }

        private void initView() {
            layout.findViewById(R.id.dialog_coupon_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            PullScrollLayout scrollLayout = layout.findViewById(R.id.scrolllayout);
            // The pull layout reports true when a drag should close the dialog; a false report
            // leaves it open.
            scrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean willDismiss) {
                    if (willDismiss) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }
            });

            couponTitleView = layout.findViewById(R.id.dialog_coupon_title);
            couponRlv = layout.findViewById(R.id.dialog_coupon_rlv);
        }

        CouponAdapter adapter;

        /**
         * The first call sets the layout manager and creates the adapter with the given list;
         * later calls hand the new list to the existing adapter through updateList.
         */
        private void loadView(List<CouponBean2> listCoupon) {
            if (adapter == null) {
                couponRlv.setLayoutManager(new LinearLayoutManager(reference.get()));
                adapter = new CouponAdapter(listCoupon);
                couponRlv.setAdapter(adapter);
            } else {
                adapter.updateList(listCoupon, false);
            }
        }

        public CouponDialog3.Builder setListener(SelectedListener<String> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Entry point for callers to fill the list after showCouponDialog has returned the
         * builder.
         */
        public void loadData(List<CouponBean2> listCoupon) {
            loadView(listCoupon);
        }

        /**
         * Binds one coupon row: its value, title, condition text and end time, plus either a
         * receive button or a received label.
         */
        static class CouponAdapter extends BaseQuickAdapter<CouponBean2, BaseViewHolder> {

            public CouponAdapter(@Nullable List<CouponBean2> data) {
                super(R.layout.item_coupon3, data);
            }

            @Override
            protected void convert(BaseViewHolder helper, final CouponBean2 item) {
                SpannableString ss;
                // Type "2" is a discount: worth is multiplied by ten and followed by 折, which
                // alone is sized 12 dp, e.g. worth "0.85" gives 8.5 before
                // StringUtils.subZeroAndDot. Any other type shows worth after a ¥ sign, and only
                // the ¥ is sized 12 dp.
                if (TextUtils.equals("2", item.type)) {
                    String discount = StringUtils.subZeroAndDot(String.valueOf(StringUtils.toDouble(item.worth) * 10f));
                    ss = new SpannableString(String.format("%s折", discount));
                    ss.setSpan(new AbsoluteSizeSpan(12, true), ss.length() - 1, ss.length(), Spannable
                            .SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    ss = new SpannableString("¥" + StringUtils.subZeroAndDot(String.valueOf(item.worth)));
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                helper.setText(R.id.item_counpon_worth, ss);
                helper.setText(R.id.item_counpon_title, item.title);
                // 设置描述
                StringBuffer buffer = new StringBuffer();
                List<String> condition = item.condition;
                // Conditions are laid out two per line: odd indices follow four spaces, and even
                // indices after the first start a new line, so [a, b, c] becomes "a    b\nc".
                if (Preconditions.checkList(condition)) {
                    for (int i = 0; i < condition.size(); i++) {
                        if (i % 2 == 0 && i > 0) {
                            buffer.append("\n");
                        } else if (i % 2 == 1) {
                            buffer.append("    ");
                        }
                        buffer.append(condition.get(i));
                    }
                }
                helper.setText(R.id.item_counpon_desc, buffer);
                helper.setText(R.id.item_counpon_tips, item.end_time);
                int limits = StringUtils.toInt(item.limits);
                // With limits above zero, the receive button is visible and reports the coupon's
                // c_id; otherwise it is hidden and the received label is shown in its place.
                if (limits > 0) {
                    helper.setOnClickListener(R.id.item_coupon_receive, v -> {
                        if (listener != null) {
                            listener.select(item.c_id);
                        }
                    });
                    helper.setGone(R.id.item_coupon_received, false);
                    helper.setGone(R.id.item_coupon_receive, true);
                } else {
                    // Clears the click handler because the recycler reuses row views, which would
                    // otherwise keep a previous coupon's listener.
                    helper.setOnClickListener(R.id.item_coupon_receive, null);
                    helper.setGone(R.id.item_coupon_received, true);
                    helper.setGone(R.id.item_coupon_receive, false);
                }
            }
        }

    }

}
