/*
 * Drives a grouped facilities list where F_TitleBean rows show an icon and a name, F_ContentBean
 * rows show text, and one F_MoreBean row can be expanded or collapsed. The constructor maps each
 * type constant to its layout. convert fills each row by its type, and when it binds the F_MORE
 * row it records that row's adapter position. toExpand later uses that position to toggle the row,
 * so it has an effect only after the F_MORE row has been bound at least once.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelDetailBean;

import com.nortetro.library.utils.ImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 酒店设施、服务adapter
 */
public class FacilitiesAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int F_TITLE = 1;
    public static final int F_CONTENT = 2;
    public static final int F_MORE = 3;

    /**
     * -1 means no F_MORE row has been bound yet, and toExpand does nothing in that state.
     * Otherwise it holds the position from the most recent binding of an F_MORE row.
     */
    private int moreBeanPosition = -1;

    public FacilitiesAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(F_TITLE, R.layout.item_facilities_title);
        addItemType(F_CONTENT, R.layout.item_facilities_content);
        addItemType(F_MORE, R.layout.item_facilities_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Clears any listener a recycled view may still carry from an earlier binding.
        helper.itemView.setOnClickListener(null);
        if (item.getItemType() == F_TITLE) {
            // The instanceof check skips a row whose type says F_TITLE but whose class is not
            // F_TitleBean, instead of throwing ClassCastException.
            if (item instanceof F_TitleBean) {
                F_TitleBean bean = (F_TitleBean) item;
                helper.setText(R.id.item_f_desc, bean.name);
                ImageView imgView = helper.getView(R.id.item_f_pic);
                ImageLoader.load(mContext, imgView, bean.icon);
            }

        } else if (item.getItemType() == F_CONTENT) {
            if (item instanceof F_ContentBean) {
                F_ContentBean bean = (F_ContentBean) item;
                helper.setText(R.id.item_f_content, bean.content);
            }
        } else if (item.getItemType() == F_MORE) {
            moreBeanPosition = helper.getAdapterPosition();
        }
    }

    /**
     * Toggles the recorded F_MORE row. It returns true only when the row was collapsed and is now
     * expanded. Collapsing it, or finding no F_MoreBean at the recorded position, returns false.
     */
    public boolean toExpand() {
        if (moreBeanPosition != -1) {
            MultiItemEntity item = getData().get(moreBeanPosition);
            if (item.getItemType() == F_MORE
                    && item instanceof F_MoreBean) {
                F_MoreBean moreBean = (F_MoreBean) item;
                if (!moreBean.isExpanded()) {
                    expand(moreBeanPosition);
                    return true;
                } else {
                    collapse(moreBeanPosition);
                }
            }
        }
        return false;
    }

    public static class F_TitleBean implements MultiItemEntity {

        public String icon, name;

        public F_TitleBean(HotelDetailBean.ServiceItem item) {
            this.icon = item.icon;
            this.name = item.name;
        }

        @Override
        public int getItemType() {
            return F_TITLE;
        }
    }

    public static class F_ContentBean implements MultiItemEntity {

        public String content;

        public F_ContentBean(String content) {
            this.content = content;
        }

        @Override
        public int getItemType() {
            return F_CONTENT;
        }
    }

    /**
     * Expandable row at level 0. Its sub-items are what expand inserts below it and what collapse
     * removes.
     */
    public static class F_MoreBean extends AbstractExpandableItem<MultiItemEntity>
            implements MultiItemEntity {

        public String content;

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public int getItemType() {
            return F_MORE;
        }
    }
}
