/*
 * Shows a dialog that lists coupons, each with a formatted value, a title and a count, plus a use
 * button and a close button; a touch outside does not close it. Builder.setData copies the coupons
 * into the builder's own list. create then inflates the layout, sizes the window, and has initView
 * build the RecyclerView adapter from that list, so setData must be called before create. create
 * returns the dialog without showing it. A static mDialog holds the latest built dialog for
 * canShow and is reset to null on dismissal.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HomeCoupon;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CouponDialog extends Dialog {

    public CouponDialog(Context context) {
        super(context);
    }

    public CouponDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CouponDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Latest dialog from any Builder; each create replaces it and dismissal clears it.
     */
    private static CouponDialog mDialog;

    public static boolean canShow() {
        // True when no dialog exists or the last one is hidden.
        return (mDialog == null || !mDialog.isShowing());
    }

    public static class Builder {
        private WeakReference<Activity> reference;
        private SelectedListener<String> nextListener;

        public Builder(Activity activity) {
            reference = new WeakReference(activity);
        }

        private ArrayList<HomeCoupon.CouponBean> lists;

        /**
         * Replaces any earlier contents instead of appending, so calling it twice keeps only the
         * second list.
         */
        public Builder setData(List<HomeCoupon.CouponBean> list) {
            if (lists == null) {
                lists = new ArrayList<>();
            } else {
                lists.clear();
            }
            lists.addAll(list);
            return this;
        }

        @SuppressLint("InflateParams")
        public CouponDialog create() {
            View layout;
            LayoutInflater inflater = (LayoutInflater) reference.get()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDialog = new CouponDialog(reference.get(), R.style.CommenDialog);
            layout = inflater.inflate(R.layout.dialog_coupon, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // initView runs after the content view is added; it reads lists, which stays null
            // unless setData was called.
            initView(layout);
            mDialog.setCanceledOnTouchOutside(false);

            mDialog.setOnDismissListener(di -> {
                if (reference != null) {
                    reference.clear();
                }
                // Cleared so that canShow does not report a dismissed dialog; the activity
                // reference is cleared too, so reuse needs a new Builder.
                mDialog = null;
            });

            Window window = mDialog.getWindow();
            Display mDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is the display width minus 56 dp as converted by dp2px.
            layoutParams.width = (int) (mDisplay.getWidth() - DimensUtils.dp2px(reference.get(), 56));
            window.setAttributes(layoutParams);
            return mDialog;
        }

        public Builder setNextListener(SelectedListener<String> listener) {
            this.nextListener = listener;
            return this;
        }

        private void initView(View view) {
            view.findViewById(R.id.coupondialog_close).setOnClickListener(v -> mDialog.dismiss());
            // The use button passes an empty string to nextListener and then closes the dialog;
            // the close button only closes it.
            view.findViewById(R.id.coupondialog_use).setOnClickListener(v -> {
                if (nextListener != null) {
                    nextListener.select("");
                }
                mDialog.dismiss();
            });
            RecyclerView rlv = view.findViewById(R.id.coupondialog_rlv);
            // Up to three coupons keep the list's layout height; from four on, the list is fixed
            // at 238 dp and scrolls within that height.
            if (lists.size() > 3) {
                ViewGroup.LayoutParams params = rlv.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                params.height = (int) DimensUtils.dp2px(reference.get(), 238);
                rlv.setLayoutParams(params);
            }
            rlv.setLayoutManager(new LinearLayoutManager(reference.get()));
            BaseQuickAdapter adapter = new BaseQuickAdapter<HomeCoupon.CouponBean, BaseViewHolder>(R.layout.item_dialog_coupon, lists) {
                @Override
                protected void convert(BaseViewHolder helper, HomeCoupon.CouponBean item) {
                    SpannableString span;
                    // Types "1" and "3" show the amount with the rmb string in front; every other
                    // type shows worth followed by 折, e.g. worth "8.5" becomes "8.5折" with the
                    // small span on index 3.
                    if (TextUtils.equals("1", item.type) || TextUtils.equals("3", item.type)) {
                        span = new SpannableString(mContext.getResources().getString(R.string.rmb) + item.worth);
                        // AbsoluteSizeSpan with true measures 12 in dip; the span covers only the
                        // first character.
                        span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else {
                        span = new SpannableString(item.worth + "折");
                        span.setSpan(new AbsoluteSizeSpan(12, true), span.length() - 1, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    helper.setText(R.id.item_coupon_dialog_money, span);
                    helper.setText(R.id.item_coupon_dialog_desc, item.title);
                    // The count is shown as "x" followed by limits, e.g. "x2".
                    helper.setText(R.id.item_coupon_dialog_count, "x" + item.limits);
                }
            };
            rlv.setAdapter(adapter);
        }

    }

}
