/*
 * Lists rooms in a RecyclerView and keeps at most one of them selected, tracked by room_id in
 * choiceRoomNum and shown on each row as a choice or unchoice icon. The selection changes in two
 * ways: setSelectedRoom from outside, or a tap on a row's flag icon. Both store the new id, pass
 * it to the String listener and redraw every row. A tap anywhere else on the row passes the whole
 * RoomBean to the detail listener instead.
 */
package cn.nortetro.ota.entry.order.extra;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.RoomBean;

import com.nortetro.library.utils.ImageLoader;
import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RoomAdapter extends BaseQuickAdapter<RoomBean, BaseViewHolder> {

    /**
     * Null until something is chosen, and "" after a tap clears the selection. TextUtils.equals
     * treats null as a normal value, so neither state matches a real room_id.
     */
    private String choiceRoomNum;//选中的房间

    private SelectedListener<RoomBean> showDetailListener;//显示房间详情

    private SelectedListener<String> listener;//选择改变了通知

    public RoomAdapter(int layoutResId, @Nullable List<RoomBean> data) {
        super(layoutResId, data);
    }

    /**
     * The id is not checked against the listed rooms, and the listener is told even when the value
     * has not changed.
     */
    public void setSelectedRoom(String roomNum) {
        choiceRoomNum = roomNum;
        if(listener!=null) listener.select(choiceRoomNum);
        notifyDataSetChanged();
    }

    public String getSelectedRoomNum() {
        return choiceRoomNum;
    }


    @Override
    protected void convert(BaseViewHolder holder, RoomBean item) {
        holder.setText(R.id.item_room_number, item.room_id);

        // The icon depends only on choiceRoomNum, so each rebind after a selection change draws
        // the current state.
        holder.setImageResource(R.id.item_room_choice_flag, TextUtils.equals(choiceRoomNum, item.room_id) ?
                R.mipmap.room_choice : R.mipmap.room_unchoice);

        holder.setOnClickListener(R.id.item_room_choice_flag, view -> {
            // Tapping the selected room clears the selection to "". Tapping any other room makes
            // it the only selected one.
            if (!TextUtils.equals(item.room_id, choiceRoomNum)) {
                choiceRoomNum = item.room_id;
                holder.setImageResource(R.id.item_room_choice_flag, R.mipmap.room_choice);
            } else {
                choiceRoomNum = "";
                holder.setImageResource(R.id.item_room_choice_flag, R.mipmap.room_unchoice);
            }
            // Setting the icon directly only updates the tapped row. A full refresh is needed so
            // the previously selected row switches back to the unchoice icon.
            notifyDataSetChanged();
            if(listener!=null) {
                listener.select(choiceRoomNum);
            }
        });

        holder.setText(R.id.item_room_desc, item.roomDescription)
                .setOnClickListener(R.id.item_room_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showDetailListener != null) showDetailListener.select(item);
                    }
                });

        // Only the first image is shown. A null or empty list passes "" to the loader.
        String url = item.img_list != null && item.img_list.size() > 0 ? item.img_list.get(0) : "";
        ImageLoader.loadAndDefault(mContext, (ImageView) holder.getView(R.id.item_room_pic), url);
    }

    public void showRoomDetailListener(SelectedListener<RoomBean> l) {
        showDetailListener = l;
    }


    public void setSelectedListener(SelectedListener<String> l){
        listener=l;
    }

}
