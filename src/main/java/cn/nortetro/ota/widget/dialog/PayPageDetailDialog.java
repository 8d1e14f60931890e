/*
 * Builds a bottom sheet that summarises a pending payment from a PayPageBean. It shows the cover
 * image, hotel and room, stay dates, guests, total and payable amounts, daily prices, discounts
 * and a deposit row. Builder.build() inflates the layout, wires the close controls in initView and
 * fills the views in initData. It then sets the window to the full display width but leaves
 * showing the dialog to the caller. The static mDialog lets canShow and dismiss_ act on the
 * current instance from outside. The dismiss listener resets mDialog and clears the builder's
 * activity reference.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.KeyValue;
import cn.nortetro.ota.api.bean.PayPageBean;
import cn.nortetro.ota.api.bean.Person;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.utils.Preconditions;
import com.nortetro.library.widget.NotScrollVerticallManager;
import com.nortetro.library.widget.SelectedListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class PayPageDetailDialog extends Dialog {

    private static PayPageDetailDialog mDialog;

    public PayPageDetailDialog(@NonNull Context context) {
        super(context);
    }

    public PayPageDetailDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * True when no dialog exists or the tracked one is hidden; callers can check it before
     * building another.
     */
    public static boolean canShow() {
        return mDialog == null || !mDialog.isShowing();
    }

    /**
     * Closes the current dialog from outside and does nothing when none is showing.
     */
    public static void dismiss_() {
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
    }

    /**
     * setData must be called before build(), because initData rejects a null bean through
     * Preconditions.
     */
    public static class Builder {

        private View layout;
        PayPageBean mPayPageBean;

        private WeakReference<Activity> reference;

        public Builder(Activity activity) {
            this.reference = new WeakReference<>(activity);
        }

        /**
         * Returns the dialog unshown; the caller must call show() on it.
         */
        public PayPageDetailDialog build() {
            return create();
        }

        public Builder setData(PayPageBean payPageBean) {
            this.mPayPageBean = payPageBean;
            return this;
        }

        @SuppressLint("InflateParams")
        private PayPageDetailDialog create() {
            // Replaces the static instance that canShow, dismiss_ and the close controls use.
            mDialog = new PayPageDetailDialog(reference.get(), R.style.DownToUp);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.dialog_paydetail, null);

            initView();
            initData();


            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DownToUp);
            // Resets mDialog so canShow returns true again. Once the reference is cleared, this
            // Builder has no activity to build with.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            // Only the width is forced to the display width; the height follows the WRAP_CONTENT
            // params given to the content view.
            p.width = d.getWidth();
            window.setAttributes(p);
            return mDialog;
        }

        private void initData() {
            Preconditions.checkNotNull(mPayPageBean);
            ImageView payDetailImg = layout.findViewById(R.id.dialog_paydetail_img);
            ImageLoader.load(reference.get(), payDetailImg, mPayPageBean.cover_img);

            TextView infotv = layout.findViewById(R.id.dialog_paydetail_info);
            StringBuffer sb = new StringBuffer();
            // check_in, check_out and check_in_day fill the three slots of the third line, after
            // the hotel name and room name lines.
            sb.append(mPayPageBean.hotel_name).append("\n")
                    .append(mPayPageBean.room_name).append("\n")
                    .append(String.format("入住:%s 离店:%s  (共%S晚)", mPayPageBean.check_in, mPayPageBean.check_out, mPayPageBean.check_in_day));
            infotv.setText(sb);

            TextView personinfotv = layout.findViewById(R.id.dialog_paydetail_personinfo);
            StringBuffer personsb = new StringBuffer();
            List<Person> guest = mPayPageBean.guest_list;
            // Guests are numbered from 1, one per line. The newline is added only before the
            // second and later entries, so there is no leading blank line; two guests give an
            // "入住人1:" line and an "入住人2:" line.
            for (int i = 0; i < guest.size(); i++) {
                if (personsb.length() > 0) {
                    personsb.append("\n");
                }
                personsb.append(String.format("入住人%s:%s    %s", i + 1, guest.get(i).name, guest.get(i).phone));
            }
            personinfotv.setText(personsb.toString());

            TextView totalPriceTV = layout.findViewById(R.id.pay_detail_value1);
            totalPriceTV.setText(Tool.formatMoney(reference.get(), mPayPageBean.total_money, 14));

            TextView paymoneyTV = layout.findViewById(R.id.pay_detail_paymoney);
            paymoneyTV.setText(Tool.formatMoney(reference.get(), mPayPageBean.pay_money, 14));

            RecyclerView pay_detail_list = layout.findViewById(R.id.pay_detail_list);
            RecyclerView pay_detail_discount_list = layout.findViewById(R.id.pay_detail_discount_list);
            // Only null skips the adapter here; an empty list still gets one and renders no rows.
            if (mPayPageBean.price_list != null) {
                pay_detail_list.setLayoutManager(new NotScrollVerticallManager(reference.get()));
                pay_detail_list.setAdapter(new DailyPriceAdapter(reference.get(), mPayPageBean.price_list));
            }
            if (mPayPageBean.discount != null) {
                pay_detail_discount_list.setLayoutManager(new NotScrollVerticallManager(reference.get()));
                pay_detail_discount_list.setAdapter(new DiscountAdapter(reference.get(), mPayPageBean.discount));
            }

            // The deposit row shows only when is_deposit equals "1"; anything else, null included,
            // hides it.
            layout.findViewById(R.id.pay_detail_deposit_root).setVisibility(TextUtils.equals("1", mPayPageBean.is_deposit) ? View.VISIBLE : View.GONE);
        }

        private void initView() {
            // Both the close button and a true report from the pull layout dismiss the dialog, and
            // only while it is still showing.
            layout.findViewById(R.id.dialog_paydetail_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            PullScrollLayout scrollLayout = (PullScrollLayout) layout.findViewById(R.id.scrolllayout);
            scrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean data) {
                    if (data && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            NestedScrollView scrollView = layout.findViewById(R.id.scrollview_root);
            // Outline providers and clipToOutline need API 21, so on older devices the scroll view
            // keeps square corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The radius is 10dp converted to pixels for the current display.
                scrollView.setOutlineProvider(new IViewOutlineProvider(DimensUtils.dp2px(reference.get(), 10.0f)));
                scrollView.setClipToOutline(true);
            }
        }

        /**
         * Supplies the rounded outline that initView clips the scroll view to.
         */
        @TargetApi(21)
        public class IViewOutlineProvider extends ViewOutlineProvider {

            private float mRadius;

            public IViewOutlineProvider(float radius) {
                mRadius = radius;
            }

            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // The size comes from the view's visible rect on screen. The rectangle is
                // stretched 100 px below the view so its bottom corners fall outside the clip, and
                // with a radius under 100 px only the top two corners look rounded.
                outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, (rect.bottom - rect.top) + 100), mRadius);
            }
        }

    }

    /**
     * Renders each discount as its key plus its value prefixed with a minus and currency sign,
     * e.g. fakeValue 20 shows "- ¥ 20". Each row uses item_paydetail_minus.
     */
    public static class DiscountAdapter extends AbsRlvAdapter<KeyValue> {

        public DiscountAdapter(Context context, List<KeyValue> keyValues) {
            super(context, keyValues);
        }

        @Override
        public void convert(ViewHolder holder, KeyValue keyValue) {
            holder.setText(R.id.item_paydetail_minus_key, keyValue.fakeKey)
                    .setText(R.id.item_paydetail_minus_value, "- ¥ " + keyValue.fakeValue);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_paydetail_minus;
        }
    }

}
