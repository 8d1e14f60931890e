/*
 * Shows a hotel's facilities from a serializable HotelService passed in the fragment arguments.
 * Pictures fill a horizontal list, hidden when there are none. Service items fill a three-column
 * grid, where rows are built by getList. When there are more than four service items, the items
 * from the fifth on are folded into a trailing "more" entry, and a text toggle expands or
 * collapses them, switching its label and arrow. Without arguments or a service, the views keep
 * their layout defaults.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelDetailBean;
import cn.nortetro.ota.base.BaseFragment;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HotelFacilitiesFragment extends BaseFragment {

    @BindView(R.id.rl_facilities_pic)
    RecyclerView rlFacilitiesPic;
    @BindView(R.id.rl_facilities)
    RecyclerView rlFacilities;
    @BindView(R.id.facilities_action_desc)
    TextView facilitiesView;
    /**
     * Tap listener handed to the picture adapter inside initData, so it must be set before
     * initData runs in order to reach that adapter.
     */
    private SelectedListener<String> listener;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hd_facilities2;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        Bundle data = getArguments();
        if (data != null) {
            HotelDetailBean.HotelService service = (HotelDetailBean.HotelService) data.getSerializable("data");
            if (service == null) {
                return;
            }
            // A null or empty picture list hides the picture row completely.
            if (service.imgList != null && service.imgList.size() != 0) {
                rlFacilitiesPic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                rlFacilitiesPic.setAdapter(new FacilitiesPicAdapter(getContext(), service.imgList, listener));
                rlFacilitiesPic.setVisibility(View.VISIBLE);
            } else {
                rlFacilitiesPic.setVisibility(View.GONE);
            }
            // The grid has three spans and never scrolls vertically itself.
            rlFacilities.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            FacilitiesAdapter facilitiesAdapter = new FacilitiesAdapter(getList(service));
            facilitiesAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                    // content items share a row three by three, all other items span the full row
                    if (((MultiItemEntity) facilitiesAdapter.getData().get(i)).getItemType() == 2) {
                        return 1;
                    }
                    return 3;
                }
            });
            rlFacilities.setAdapter(facilitiesAdapter);
            //展开全部
            if (service.serviceList != null && service.serviceList.size() > 4) {
                facilitiesView.setVisibility(View.VISIBLE);
                facilitiesView.setText("展开全部");
                facilitiesView.setOnClickListener(v -> {
                    Drawable drawable;
                    // The boolean returned by toExpand picks the label and arrow: true shows the
                    // collapse label with an up arrow, false shows the expand label with a down
                    // arrow.
                    if (facilitiesAdapter.toExpand()) {
                        facilitiesView.setText("收起");
                        drawable = getResources().getDrawable(R.mipmap.grayarrow_up);
                        // setCompoundDrawables draws using the bounds already on the drawable, so
                        // they are set to its minimum size first; without them the arrow would
                        // have no size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.grayarrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                        facilitiesView.setText("展开全部");
                    }
                    facilitiesView.setCompoundDrawables(null, null, drawable, null);//画在右边
                });
            } else {
                facilitiesView.setVisibility(View.GONE);
            }


        }
    }

    public void setSelectListener(SelectedListener<String> listener) {
        this.listener = listener;
    }

    @VisibleForTesting
    private HotelDetailBean.HotelService getFakeBean() {
        HotelDetailBean.HotelService service = new HotelDetailBean.HotelService();
        List<HotelDetailBean.ServiceItem> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            HotelDetailBean.ServiceItem it = new HotelDetailBean.ServiceItem();
            it.name = "I--" + i;
            it.icon = "";
            List<String> list = new ArrayList<>();
            for (int j = i; j >= 0; j--) {
                StringBuffer sb = new StringBuffer();
                for (int k = j + 1; k > 0; k--) {
                    sb.append("大家的 ");
                }
                list.add(sb.toString());
            }
            it.list = list;
            items.add(it);
        }
        service.serviceList = items;
        return service;
    }

    /**
     * Flattens service items into adapter rows: each item becomes a title row followed by one
     * content row per string. A null service or null list yields an empty list.
     */
    private List<MultiItemEntity> getList(HotelDetailBean.HotelService service) {
        List<MultiItemEntity> list = new ArrayList<>();
        if (service == null) return list;
        List<HotelDetailBean.ServiceItem> items = service.serviceList;
        if (items != null) {
            // items beyond the fourth are collapsed into the "more" entry
            FacilitiesAdapter.F_MoreBean more = null;
            if (items.size() > 4) {
                more = new FacilitiesAdapter.F_MoreBean();
            }
            // i is increased before the check below, so it acts as a 1-based position. With 6
            // items, items 1 to 4 go directly into the list, items 5 and 6 with their contents go
            // into the "more" entry, and the "more" entry itself is appended last.
            for (int i = 0; i < items.size(); ) {
                HotelDetailBean.ServiceItem item = items.get(i);
                FacilitiesAdapter.F_TitleBean title = new FacilitiesAdapter.F_TitleBean(item);
                i++;
                if (i > 4)
                    more.addSubItem(title);
                else
                    list.add(title);
                if (item.list != null && item.list.size() > 0) {
                    for (String str : item.list) {
                        FacilitiesAdapter.F_ContentBean f_contentBean = new FacilitiesAdapter.F_ContentBean(str);
                        // Content rows follow their title, so an item's strings are placed either
                        // directly in the list or inside the "more" entry, together with their
                        // title.
                        if (i > 4)
                            more.addSubItem(f_contentBean);
                        else
                            list.add(f_contentBean);
                    }
                }
            }
            // The "more" entry is created only when there are more than four items, so it is added
            // only in that case, after all direct rows.
            if (more != null) {
                list.add(more);
            }
        }
        return list;
    }
}
