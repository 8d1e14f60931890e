/*
 * Adapter that shows each key-value tip as "key:   value" in a single text view, with the key part
 * grayed out.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelDetailBean;

import com.nortetro.library.base.AbsRlvAdapter;

import java.util.List;

public class HotelTipAdapter extends AbsRlvAdapter<HotelDetailBean.KeyValue> {

    /**
     * One span instance is shared by all rows.
     */
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));

    public HotelTipAdapter(Context context, List<HotelDetailBean.KeyValue> datas) {
        super(context, datas);
    }

    @Override
    public void convert(ViewHolder holder, HotelDetailBean.KeyValue o) {
        SpannableString spannable = new SpannableString(o.key + ":   " + o.value);
        // The span runs from index 0 to key length + 1, so it covers the key and its colon; for
        // the key "WiFi" that is indexes 0 to 5, which is "WiFi:".
        spannable.setSpan(colorSpan, 0, o.key.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.setText(R.id.item_hoteltips, spannable);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_hoteltips;
    }
}
