/*
 * Shows each hotel promotion as its title plus a one-line description in which only the number is
 * enlarged to 19dp. Discount type "1" shows discount_info as an amount saved. Any other type
 * multiplies discount_info by ten and shows it as a rate.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.ActivityPromoteBean;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PromoteAdapter extends BaseQuickAdapter<ActivityPromoteBean, BaseViewHolder> {
    public PromoteAdapter(@Nullable List<ActivityPromoteBean> data) {
        super(R.layout.item_hoteldetail_youhui, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityPromoteBean item) {
        helper.setText(R.id.item_hotel_youhui_title, item.title);
        SpannableString str;
        if (TextUtils.equals("1", item.discount_type)) {
            str = new SpannableString("立省 ¥" + item.discount_info + "/间/天");
            // The fixed prefix is 4 chars and the suffix "/间/天" is also 4, so the span covers
            // exactly discount_info; e.g. "50" gives a 10-char string with the span 4..6.
            str.setSpan(new AbsoluteSizeSpan(19, true), 4, str.length() - 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            double v = StringUtils.toDouble(item.discount_info) * 10;
            LogUtils.d(TAG, "zhe : " + v);
            String s = StringUtils.subZeroAndDot(String.valueOf(v));
            str = new SpannableString("立享 " + s + "折/间/天");
            // The prefix is 3 chars and the suffix "折/间/天" is 5, so the span covers just s; for an
            // s of n chars the string is 8+n long and the span runs 3..3+n.
            str.setSpan(new AbsoluteSizeSpan(19, true), 3, str.length() - 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        helper.setText(R.id.item_hotel_youhui_desc, str);

    }
}
