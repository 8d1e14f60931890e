/*
 * Shows room-description strings in a RecyclerView, one item_roomdesc row per string, putting each
 * string into the row's roomdesc_textview.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import android.content.Context;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.nortetro.library.base.AbsRlvAdapter;

import java.util.List;

public class RoomDescAdapter extends AbsRlvAdapter<String> {

    public RoomDescAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public void convert(ViewHolder viewHolder, String descList) {
        ((TextView) viewHolder.getView(R.id.roomdesc_textview)).setText(descList);
    }

    @Override
    public int getLayoutRes() {
        // Each row uses this layout, which must contain roomdesc_textview, since convert casts
        // that view to TextView.
        return R.layout.item_roomdesc;
    }
}
