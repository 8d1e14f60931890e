/*
 * Shows hotel tips from the parcelable KeyValue list stored under "data" in the fragment
 * arguments. The list has a white background, 20dp of padding above and below, and a vertical
 * layout that does not scroll. Each row is drawn by HotelTipAdapter. Without arguments, no adapter
 * is set.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelDetailBean;
import cn.nortetro.ota.base.BaseFragment;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.NotScrollVerticallManager;

import java.util.ArrayList;

public class HotelTipsFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected int getLayoutRes() {
        return R.layout.recyclerview;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "data" key gives null here, and that null is handed to the adapter
            // unchanged.
            ArrayList<HotelDetailBean.KeyValue> tips = bundle.getParcelableArrayList("data");
            int padde = (int) DimensUtils.dp2px(getContext(), 20);
            recyclerview.setPadding(0, padde, 0, padde);
            recyclerview.setBackgroundColor(Color.WHITE);
            recyclerview.setLayoutManager(new NotScrollVerticallManager(getContext()));
            recyclerview.setAdapter(new HotelTipAdapter(getContext(), tips));
        }
    }
}
