/*
 * Renders the wrapping strip of album tabs and tracks which tab is selected by its type key.
 * Binding a row, clicking a row and setSelectTag all pass the selected tab's rows to the
 * SelectedListener, which the activity uses to fill the photo grid. The listener must be set
 * before setSelectTag or the first binding, or the first selection reaches no one.
 */
package cn.nortetro.ota.entry.home.hotelalbum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AlbumTypeAdapter extends AbsRlvAdapter<AblumFakeTypeBean> {

    /**
     * Type key of the selected tab; empty until a tab is chosen.
     */
    private String type;

    public AlbumTypeAdapter(Context context, List<AblumFakeTypeBean> datas) {
        super(context, datas);
    }

    private SelectedListener<List<MultiItemEntity>> listener;

    @Override
    public int getLayoutRes() {
        return R.layout.item_album_type;
    }

    @Override
    public void convert(ViewHolder VH, AblumFakeTypeBean ablumFakeTypeBean) {
        TextView view = VH.getView(R.id.item_album_textview);
        view.setText(ablumFakeTypeBean.title);
        // When nothing is selected yet, the first row bound becomes the selection and its rows are
        // sent out, so the grid fills without a click.
        if (TextUtils.isEmpty(type)) {
            type = ablumFakeTypeBean.type;
            if (listener != null) {
                listener.select(ablumFakeTypeBean.list);
            }
        }
        if (TextUtils.equals(type, ablumFakeTypeBean.type)) {
            view.setBackgroundResource(R.drawable.shape_orange_allcorner);
            view.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundResource(R.drawable.shape_bg_allcorner);
            view.setTextColor(mContext.getResources().getColor(R.color.black333));
        }
        // Clicking the current tab does nothing. Clicking another tab redraws every row to move
        // the highlight, then sends that tab's rows.
        view.setOnClickListener(v -> {
            if (!TextUtils.equals(type, ablumFakeTypeBean.type)) {
                type = ablumFakeTypeBean.type;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.select(ablumFakeTypeBean.list);
                }
            }
        });
    }

    /**
     * An empty tag, or one that matches no tab, leaves the choice to the first-bound rule in
     * convert. Only the first matching tab is used.
     */
    public void setSelectTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (AblumFakeTypeBean bean : mDatas) {
            if (TextUtils.equals(tag, bean.type)) {
                type = bean.type;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.select(bean.list);
                }
                break;
            }
        }
    }

    public void setOnSelected(SelectedListener<List<MultiItemEntity>> listener) {
        this.listener = listener;
    }
}
