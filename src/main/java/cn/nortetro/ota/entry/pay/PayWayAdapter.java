/*
 * Lists payment methods with a check mark on the selected one, and reports each selection to an
 * optional listener as a PayWay value.
 */
package cn.nortetro.ota.entry.pay;

import android.support.annotation.Nullable;
import android.view.View;

import cn.nortetro.ota.R;

import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PayWayAdapter extends BaseQuickAdapter<PayWayBean, BaseViewHolder> {

    /**
     * Zero means nothing is selected yet; neither PayWay constant is zero.
     */
    private @PayWay
    int payWay;

    private SelectedListener<Integer> listener;

    public PayWayAdapter(int layoutResId, @Nullable List<PayWayBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PayWayBean item) {
        // While nothing is selected, the first row bound becomes the default and is reported, so
        // the listener should be set before binding.
        if (payWay == 0) {
            payWay = item.payWay;
            if (listener != null)
                listener.select(item.payWay);
        }

        helper.setImageResource(R.id.item_payway_icon, item.payIcon);
        helper.setText(R.id.item_payway_name, item.payName);
        helper.setImageResource(R.id.item_payway_choiceflag, item.payWay == payWay ? R.mipmap.check : R.mipmap.uncheck);
        helper.itemView.setOnClickListener(v -> {
            if (payWay != item.payWay) {
                payWay = item.payWay;
                if (listener != null)
                    listener.select(item.payWay);
                // A full refresh rebinds every row, so the old check mark turns off.
                PayWayAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setSelectListener(SelectedListener<Integer> listener) {
        this.listener = listener;
    }
}
