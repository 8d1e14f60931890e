/*
 * Binds one row per day of a room price breakdown. The left text shows the date followed by the
 * breakfast note, and the right text shows room count times price, e.g. roomNums 2 and price 300
 * give "2x ¥300".
 */
package cn.nortetro.ota.widget.dialog;

import android.content.Context;
import android.text.TextUtils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.DailyPrice;

import com.nortetro.library.base.AbsRlvAdapter;

import java.util.List;

public class DailyPriceAdapter extends AbsRlvAdapter<DailyPrice> {

    public DailyPriceAdapter(Context context, List<DailyPrice> list) {
        super(context, list);
    }

    @Override
    public void convert(AbsRlvAdapter.ViewHolder holder, DailyPrice entity) {
        // An empty or null breakfast is replaced by "" on the entity itself, so the key never
        // shows the word null.
        if (TextUtils.isEmpty(entity.breakfast)){
            entity.breakfast = "";
        }
        holder.setText(R.id.pay_detail_key, entity.date+"  "+entity.breakfast);
        holder.setText(R.id.pay_detail_value, String.format("%sx ¥%s",  entity.roomNums,entity.price));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_pay_dailyprice;
    }
}
