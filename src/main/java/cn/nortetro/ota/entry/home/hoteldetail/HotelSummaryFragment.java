/*
 * Shows a list of summary strings passed as the "data" string list in the fragment arguments. The
 * list has a white background, 5dp of padding above and below, and a vertical layout that does not
 * scroll. Each string fills one item_hd_summary row. Without arguments, no adapter is set.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseFragment;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.widget.NotScrollVerticallManager;

import java.util.ArrayList;
import java.util.List;

public class HotelSummaryFragment extends BaseFragment {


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
        recyclerview.setBackgroundColor(Color.WHITE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "data" key gives null here, and that null is passed to the adapter
            // unchanged.
            ArrayList<String> infos = bundle.getStringArrayList("data");
            recyclerview.setPadding(0, (int) DimensUtils.dp2px(getContext(), 5), 0, (int) DimensUtils.dp2px(getContext(), 5));
            recyclerview.setLayoutManager(new NotScrollVerticallManager(getContext()));
            recyclerview.setAdapter(new SummaryAdapter(getContext(), infos));
        }
    }


    /**
     * Adapter that writes each string into the item_hd_summary text view of its row.
     */
    public class SummaryAdapter extends AbsRlvAdapter<String> {
        public SummaryAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public void convert(ViewHolder holder, String s) {
            holder.setText(R.id.item_hd_summary, s);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_hd_summary;
        }
    }
}
