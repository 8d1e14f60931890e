/*
 * Shows a bottom-anchored booking summary dialog built from a BookingInfo. showOrderDetailDialog
 * configures a Builder. Its create() inflates the layout, binds views in initView and fills them
 * in loadView. It then sizes the window to the full display width and three quarters of the
 * display height. The static mDialog and layout fields track the current instance: create() sets
 * them and the dismiss listener clears them. That listener also clears the Builder's activity
 * reference, so the Builder has no activity left to build with after its dialog is dismissed. The
 * two bottom-bar buttons dismiss the dialog and then report false or true to the caller's
 * listener.
 */
package cn.nortetro.ota.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.nortetro.ota.api.bean.BookingInfo;
import cn.nortetro.ota.widget.PullScrollLayout;
import cn.nortetro.ota.widget.StrokeTextView;

import com.nortetro.library.widget.NotScrollVerticallManager;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderDetailDialog extends Dialog {

    /**
     * Shared by every Builder and by the showOrderDetailDialog guard. create() sets it and the
     * dismiss listener resets it to null, so a showing, non-null value blocks a second dialog.
     */
    private static OrderDetailDialog mDialog;
    /**
     * Inflated root of the current dialog, which initView searches for its children. It is cleared
     * together with mDialog on dismiss.
     */
    private static View layout;

    public OrderDetailDialog(@NonNull Context context) {
        super(context);
    }

    public OrderDetailDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns without doing anything while an earlier dialog is still showing. goOnpayLisetenr
     * receives true from the pay button and false from the detail button. showBottombar decides
     * whether that button bar and the payment-type and amount text are filled and shown.
     */
    public static void showOrderDetailDialog(Activity activity, BookingInfo bookingInfo, boolean showBottombar, SelectedListener<Boolean> goOnpayLisetenr) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        Builder builder = new Builder(activity);
        builder.setData(bookingInfo).setListener(goOnpayLisetenr).setShowBottomBar(showBottombar);
        builder.create().show();

    }


    /**
     * Holds the booking, listener and bottom-bar flag until create(), plus the views that initView
     * looks up. The activity is kept only through a weak reference.
     */
    public static class Builder {

        private WeakReference<Activity> reference;
        private BookingInfo bookingInfo;
        private SelectedListener<Boolean> listener;
        private boolean showBottomBar;

        private TextView payDetailTitle;
        private TextView payDetailRoomTotalPrice;
        private RecyclerView payDetailList;
        private RecyclerView discountList;
        private StrokeTextView depositTypeView;
        private TextView payPriceView;
        private TextView payDetailPaymoney;
        private TextView payDetailPaytype;
        private View bottomBarView;
        private View depositRootView;

        private View consumeBackRoot;
        private RecyclerView consumeBackRlv;

        /**
         * Needs initView to have run first, because every view field used here is assigned there.
         * With no booking it returns at once and the inflated layout keeps its defaults.
         */
        private void loadView() {
            if (bookingInfo == null) return;
            payDetailTitle.setText(bookingInfo.room_name);
            StringBuffer sb = new StringBuffer();
            // For example, booking_num 2 and booking_day 3 give the prefix "2间,3晚共 ¥ ". start then
            // marks the index where the total price begins.
            sb.append(String.format("%s间,%s晚共 ¥ ", bookingInfo.booking_num, bookingInfo.booking_day));
            int start = sb.length();
            SpannableString spannableString = new SpannableString(sb.append(bookingInfo.total_price));
            // Shrinks only the prefix to 12sp, so the appended total keeps the layout's own text
            // size.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            payDetailRoomTotalPrice.setText(spannableString);

            // A null or empty list leaves the RecyclerView without an adapter, so it shows no
            // rows.
            if (bookingInfo.price_list != null && bookingInfo.price_list.size() > 0) {
                payDetailList.setLayoutManager(new NotScrollVerticallManager(reference.get()));
                payDetailList.setAdapter(new DailyPriceAdapter(reference.get(), bookingInfo.price_list));
            }
            if (bookingInfo.discount != null && bookingInfo.discount.size() > 0) {
                discountList.setLayoutManager(new NotScrollVerticallManager(reference.get()));
                discountList.setAdapter(new DiscountAdapter(reference.get(), bookingInfo.discount));
            }

            // is_deposit must be exactly the string "1" to show the deposit row; any other value,
            // null included, hides it.
            if (TextUtils.equals(bookingInfo.is_deposit, "1")) {
                depositRootView.setVisibility(View.VISIBLE);
                depositTypeView.init(false, true, -1, Color.parseColor("#ff9645"));
            } else {
                depositRootView.setVisibility(View.GONE);
            }

            payPriceView.setText("¥" + bookingInfo.pay_money);

            bottomBarView.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

            List<BookingInfo.Consume> consumes = bookingInfo.consume_back_new;
            if (consumes != null && consumes.size() > 0) {
                consumeBackRlv.setLayoutManager(new LinearLayoutManager(reference.get()));
                consumeBackRlv.setAdapter(new ConsumeBackAdapter(consumes));
                consumeBackRoot.setVisibility(View.VISIBLE);
            } else {
                consumeBackRoot.setVisibility(View.GONE);
            }
            // Payment type and amount are filled only when the bar is visible. The 14sp span
            // covers index 0 alone, which is the ¥ sign.
            if (showBottomBar) {
                payDetailPaytype.setText(bookingInfo.sell_type_name);
                SpannableString spannableStringpay = new SpannableString("¥ " + bookingInfo.pay_money);
                spannableStringpay.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                payDetailPaymoney.setText(spannableStringpay);
            }
        }

        public Builder(Activity activity) {
            this.reference = new WeakReference<>(activity);

        }

        @SuppressLint("InflateParams")
        public OrderDetailDialog create() {
            // Replaces the static instance that the show guard and the button handlers act on.
            mDialog = new OrderDetailDialog(reference.get(), R.style.CommenDialog);
            layout = LayoutInflater.from(reference.get()).inflate(R.layout.orderdetail_layout, null);
            // initView must come before loadView, which writes into the views initView looks up.
            initView();
            loadView();

            mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setCanceledOnTouchOutside(true);
            // The dialog is already on screen here, and the window gravity and size set below are
            // applied to the visible window.
            mDialog.show();

            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.CommenDialog);
            // Resets the statics so showOrderDetailDialog can open a new dialog, and clears the
            // activity reference so this Builder stops holding the activity.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                    layout = null;
                    if (reference != null) {
                        reference.clear();
                    }
                }
            });
            Display d = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.getWidth();
            // Three quarters of the display height, e.g. a 1920 px display gives 1440 px. The
            // width spans the whole display.
            p.height = (int) ((d.getHeight() * 3.0f) / 4.0f);
            window.setAttributes(p);

            return mDialog;
        }

        public Builder setData(BookingInfo bookingInfo) {
            this.bookingInfo = bookingInfo;
            return this;
        }

        private void initView() {
            PullScrollLayout scrollLayout = (PullScrollLayout) layout.findViewById(R.id.scrolllayout);
            // Dismisses only when the scroll layout reports true and a dialog is still showing.
            scrollLayout.setWillDismissListener(new SelectedListener<Boolean>() {
                @Override
                public void select(Boolean data) {
                    if (data && mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            Builder builder = this;
            // Both buttons dismiss first and then call the listener: false for this detail button,
            // true for the pay button below. With a null listener they only dismiss.
            layout.findViewById(R.id.pay_detail_detail).setOnClickListener(v -> {
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.select(false);
                }
            });
            layout.findViewById(R.id.pay_detail_pay).setOnClickListener(v -> {
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.select(true);
                }
            });

            payDetailTitle = layout.findViewById(R.id.pay_detail_title);
            payDetailRoomTotalPrice = layout.findViewById(R.id.pay_detail_value1);
            payDetailList = layout.findViewById(R.id.pay_detail_list);
            discountList = layout.findViewById(R.id.pay_detail_discount_list);
            depositRootView = layout.findViewById(R.id.pay_detail_yajin_root);
            depositTypeView = layout.findViewById(R.id.pay_detail_value3_1);
            payPriceView = layout.findViewById(R.id.pay_detail_totalprice);
            payDetailPaytype = layout.findViewById(R.id.pay_detail_paytype);
            payDetailPaymoney = layout.findViewById(R.id.pay_detail_paymoney);
            bottomBarView = layout.findViewById(R.id.pay_detail_bottom_root);

            consumeBackRoot = layout.findViewById(R.id.pay_detail_consumeback_root);
            consumeBackRlv = layout.findViewById(R.id.pay_detail_consumeback_rlv);
        }

        public Builder setListener(SelectedListener<Boolean> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowBottomBar(boolean showbottombar) {
            this.showBottomBar = showbottombar;
            return this;
        }

    }

    //返房费列表
    public static class ConsumeBackAdapter extends BaseQuickAdapter<BookingInfo.Consume, BaseViewHolder> {
        /**
         * Binds each consume-back entry's title and value into one row of item_order_consume_back.
         */
        public ConsumeBackAdapter(@Nullable List<BookingInfo.Consume> data) {
            super(R.layout.item_order_consume_back, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BookingInfo.Consume item) {
            helper.setText(R.id.item_consumeback_title, item.title);
            helper.setText(R.id.item_consumeback_value, item.value);
        }
    }

}
