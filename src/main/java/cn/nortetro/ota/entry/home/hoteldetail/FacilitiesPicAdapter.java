/*
 * Binds hotel service-image categories into a list, one row per HotelDetailBean.ServiceImg with a
 * caption and a cover image. Tapping the image reports that category's type to the
 * SelectedListener given at construction.
 */
package cn.nortetro.ota.entry.home.hoteldetail;

import android.content.Context;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelDetailBean;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.widget.SelectedListener;

import java.util.List;

public class FacilitiesPicAdapter extends AbsRlvAdapter<HotelDetailBean.ServiceImg> {

    private SelectedListener<String> listener;

    public FacilitiesPicAdapter(Context context, List<HotelDetailBean.ServiceImg> data,
                                SelectedListener<String> listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, HotelDetailBean.ServiceImg serviceImg) {
        // The caption is the name followed by the count in brackets; for example, type_name "客房"
        // with num 12 gives "客房(12张)".
        holder.setText(R.id.item_f_desc,
                String.format("%s(%s张)", serviceImg.type_name, serviceImg.num));
        ImageView img = holder.getView(R.id.item_f_img);
        ImageLoader.load(mContext, img, serviceImg.img_url);

        holder.setOnClickListener(R.id.item_f_img, (v) -> {
            // With a null listener, taps do nothing.
            if (listener != null) {
                listener.select(serviceImg.type);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_ficilities_pic;
    }
}
