/*
 * Renders the user's coupons for browsing by status: "1" is usable, and any other status is masked
 * with a status flag. Each row shows the value, a reformatted expiry date and a description chosen
 * by status. Usable rows get a collapsible description and a go-use button that opens either the
 * hotel list or one hotel's room list. Other rows show their reason expanded and have no toggle.
 * Rows cannot be selected, and convert never reads the stored select listener.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CouponBean;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;

import com.nortetro.library.utils.DateFormatManager;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

public class CouponAdapter2 extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    private SelectedListener<String> selectListener;

    public CouponAdapter2(@Nullable List<CouponBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CouponBean item) {
        SpannableString worth;
        // Same value formatting as CouponAdapter: type "2" sizes the trailing suffix character,
        // and other types size the first character of the rmb prefix.
        if (TextUtils.equals("2", item.type)) {
            worth = new SpannableString(item.worth + "折");
            worth.setSpan(new AbsoluteSizeSpan(15, true), worth.length() - 1, worth.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            worth = new SpannableString(mContext.getResources()
                                                .getString(R.string.rmb) + item.worth);
            worth.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // Starts as the raw string, so if parsing or formatting throws, the date is shown
        // unchanged rather than breaking the row.
        String useful_time = item.useful_time;
        try {
            Date time = DateFormatManager.simpleDateFormatThreadLocal2.get()
                                                                      .parse(item.useful_time);
            useful_time = DateFormatManager.simpleDateFormatThreadLocal3.get()
                                                                        .format(time);
        } catch (Exception ignored) {
        }
        helper.setText(R.id.item_coupon_worth, worth)
              .setText(R.id.item_coupon_type, item.type_name)
              .setText(R.id.item_coupon_name, item.title)
              .setText(R.id.item_coupon_deathline, useful_time + "到期");
        // The button is visible only for status "1", though the listener below is set on every
        // row.
        helper.setVisible(R.id.item_coupon_gouse, TextUtils.equals(item.status, "1"));
        // Usable coupons show bewrite; every other status shows disabled_reason.
        String bewrit = TextUtils.equals(item.status, "1") ? item.bewrite : item.disabled_reason;
        TextView bewrite = helper.getView(R.id.item_counpon_bewrite);
        helper.setOnClickListener(R.id.item_coupon_gouse, v -> {
            // A coupon without hotel_id opens the hotel list with a null argument; otherwise the
            // named hotel opens directly on its room list.
            if (TextUtils.isEmpty(item.hotel_id)) {
                HotellistActivity.start(mContext, null);
            } else {
                HotelDetailActivity.startAndToRoomList(mContext, item.hotel_id, true);
            }
        });
        View      iproot     = helper.getView(R.id.item_counpon_tiproot);
        TextView  tips       = helper.getView(R.id.item_coupon_tips);
        ImageView statusflag = helper.getView(R.id.item_coupon_status_flag);
        View      mask       = helper.getView(R.id.item_counpon_mask);
        // Set once before branching, since both branches use the same view and differ only in
        // visibility.
        bewrite.setText(bewrit);
        if (TextUtils.equals("1", item.status)) {
            //可用
            tips.setText("使用说明");
            // As in CouponAdapter, expansion is stored on the item so it survives rebinding.
            bewrite.setVisibility(item.isExpand ? View.VISIBLE : View.GONE);
            Drawable drawable = mContext.getResources()
                                        .getDrawable(
                                                item.isExpand ? R.mipmap.youhuiquan_shangjiantou_icon : R.mipmap.youhuiquan_xiajiantou_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tips.setCompoundDrawables(null, null, drawable, null);
            iproot.setOnClickListener(v -> {
                item.isExpand = !item.isExpand;
                bewrite.setVisibility(item.isExpand ? View.VISIBLE : View.GONE);
                Drawable drawp = mContext.getResources()
                                         .getDrawable(
                                                 item.isExpand ? R.mipmap.youhuiquan_shangjiantou_icon : R.mipmap.youhuiquan_xiajiantou_icon);
                drawp.setBounds(0, 0, drawp.getMinimumWidth(), drawp.getMinimumHeight());
                tips.setCompoundDrawables(null, null, drawp, null);
            });
            mask.setVisibility(View.GONE);
            statusflag.setVisibility(View.GONE);
        } else {
            // Clears the toggle listener left on this reused holder by an earlier bind of a usable
            // coupon.
            iproot.setOnClickListener(null);
            helper.itemView.setOnClickListener(null);
            tips.setText("不可用原因");
            Drawable right = mContext.getResources()
                                     .getDrawable(R.mipmap.youhuiquan_bukeyongyuanyin);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tips.setCompoundDrawables(right, null, null, null);
            // Status "2" shows yishiyong_icon; any other status that is not "1" shows
            // yishixiao_icon.
            statusflag.setImageResource(TextUtils.equals("2", item.status) ? R.mipmap.yishiyong_icon : R.mipmap.yishixiao_icon);
            statusflag.setVisibility(View.VISIBLE);
            // Unusable rows always show their reason, with no toggle.
            bewrite.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectListener(SelectedListener<String> selectListener) {
        this.selectListener = selectListener;
    }
}
