/*
 * Renders coupons for selection; only rows whose disabled flag is "0" can be picked. convert
 * formats the value and fills the text fields. It then binds either a selectable row, with a
 * collapsible description and a check icon, or a masked row that shows why the coupon cannot be
 * used. The selected coupon id lives in choice: a row tap updates it, tells the listener and
 * redraws every row, and setSelected and clearSelect change it from outside.
 */
package cn.nortetro.ota.entry.mine.coupon;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CouponBean;

import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    /**
     * Coupon id whose row shows the check icon. Null matches no row unless a coupon's own id is
     * null.
     */
    private String                choice;
    private SelectedListener<String> selectListener;

    public CouponAdapter(@Nullable List<CouponBean> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        SpannableString worth;
        // Type "2" appends a one-character suffix and sets that last character to 15 dp: worth
        // "8.5" gives a four-character string with the span on index 3 to 4. Other types put the
        // rmb string first and size only index 0 to 1, the first character.
        if (TextUtils.equals("2", item.type)) {
            worth = new SpannableString(item.worth + "折");
            worth.setSpan(new AbsoluteSizeSpan(15, true), worth.length() - 1, worth.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            worth = new SpannableString(mContext.getResources()
                                                .getString(R.string.rmb) + item.worth);
            worth.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        helper.setText(R.id.item_coupon_worth, worth)
              .setText(R.id.item_coupon_type, item.type_name)
              .setText(R.id.item_coupon_name, item.title)
              .setText(R.id.item_coupon_deathline, item.useful_time);
        TextView bewrite = helper.getView(R.id.item_counpon_bewrite);
        View     iproot  = helper.getView(R.id.item_counpon_tiproot);
        TextView tips    = helper.getView(R.id.item_coupon_tips);
        View     mask    = helper.getView(R.id.item_counpon_mask);
        if (TextUtils.equals("0", item.disabled)) {
            tips.setText("使用说明");
            // Expansion is stored on the item, so it survives rebinding and view recycling.
            bewrite.setVisibility(item.isExpand ? View.VISIBLE : View.GONE);
            Drawable drawable = mContext.getResources()
                                        .getDrawable(
                                                item.isExpand ? R.mipmap.youhuiquan_shangjiantou_icon : R.mipmap.youhuiquan_xiajiantou_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tips.setCompoundDrawables(null, null, drawable, null);
            // The toggle updates the views directly and does not notify the adapter.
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
            helper.setVisible(R.id.item_coupon_choiceflag, true);
            // Rows whose id equals choice show the check icon; every other selectable row shows
            // the unchecked icon.
            helper.setImageResource(R.id.item_coupon_choiceflag, TextUtils.equals(choice, item.coupon_id) ? R.mipmap.check : R.mipmap.uncheck);
            helper.itemView.setOnClickListener(v -> {
                choice = item.coupon_id;
                if (null != selectListener) {
                    selectListener.select(item.coupon_id);
                }
                // A full refresh is needed because the previously checked row must switch back to
                // unchecked.
                notifyDataSetChanged();
            });
            bewrite.setText(item.bewrite);
        } else {
            // Holders are reused, so listeners set while this holder showed a selectable coupon
            // must be removed here.
            iproot.setOnClickListener(null);
            helper.itemView.setOnClickListener(null);
            tips.setText("不可用原因");
            Drawable right = mContext.getResources()
                                     .getDrawable(R.mipmap.youhuiquan_bukeyongyuanyin);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tips.setCompoundDrawables(right, null, null, null);
            bewrite.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.item_coupon_choiceflag, false);
            bewrite.setText(item.disabled_reason);
        }
    }

    public void setSelectListener(SelectedListener<String> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Redraws all rows so the check icon follows the new value.
     */
    public void setSelected(String choice) {
        this.choice = choice;
        notifyDataSetChanged();
    }

    /**
     * Unchecks every row; the no-coupon choice uses this.
     */
    public void clearSelect() {
        setSelected(null);
    }
}
