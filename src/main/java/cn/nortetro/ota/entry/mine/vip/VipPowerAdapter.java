/*
 * Fills the benefit grid: each Equity becomes one item_vip_power cell showing its photo, title and
 * def_value. The data list comes from VipCenterActivity.initVipPower.
 */
package cn.nortetro.ota.entry.mine.vip;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.VipCenterInfo;

import com.nortetro.library.utils.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipPowerAdapter extends BaseQuickAdapter<VipCenterInfo.Equity, BaseViewHolder> {
    public VipPowerAdapter(@Nullable List<VipCenterInfo.Equity> data) {
        super(R.layout.item_vip_power, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCenterInfo.Equity item) {
        ImageView iconView = helper.getView(R.id.item_vippower_icon);
        ImageLoader.load(mContext, iconView, item.equity_photo);
        // The title goes into the description view, and def_value into the name view.
        helper.setText(R.id.item_vippower_desc, item.title)
                .setText(R.id.item_vippower_name, item.def_value);
    }
}
