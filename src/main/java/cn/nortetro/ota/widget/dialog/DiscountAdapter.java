/*
 * Binds one row per discount entry. The key goes into a StrokeTextView styled with two fixed
 * colours, and the value is shown as a deduction, e.g. fakeValue 20 gives "- ¥ 20".
 */
package cn.nortetro.ota.widget.dialog;

import android.content.Context;
import android.graphics.Color;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.KeyValue;
import cn.nortetro.ota.widget.StrokeTextView;

import com.nortetro.library.base.AbsRlvAdapter;

import java.util.List;

public class DiscountAdapter extends AbsRlvAdapter<KeyValue> {

    public DiscountAdapter(Context context, List<KeyValue> list) {
        super(context, list);
    }

    @Override
    public void convert(AbsRlvAdapter.ViewHolder holder, KeyValue keyValue) {
        StrokeTextView textView = (StrokeTextView) holder.getView(R.id.item_paydetail_minus_key);
        // The style is reapplied on every bind because row views are reused across entries.
        textView.init(true, true, Color.parseColor("#ff6562"), Color.parseColor("#fff1f1"));
        holder.setText(R.id.item_paydetail_minus_key, keyValue.fakeKey)
                .setText(R.id.item_paydetail_minus_value, "- ¥ " + keyValue.fakeValue);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_orderdetail_dis;
    }
}
