/*
 * Binds MessageItem rows into item_message views and turns a row tap into navigation. convert
 * fills in the title, content and creation time, and shows the enter arrow only when href is
 * non-empty. It sets a click listener that picks the target screen from the item's type string and
 * passes href along. For type "4", the listener first parses href's query into filter pairs with
 * getFilter; any other type does nothing on a tap.
 */
package cn.nortetro.ota.entry.mine.message;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterKeyValue;
import cn.nortetro.ota.api.bean.MessageItem;
import cn.nortetro.ota.entry.extra.H5Activity;
import cn.nortetro.ota.entry.home.hotellist.HotellistActivity;
import cn.nortetro.ota.entry.order.detail.OrderDetailActivity;
import cn.nortetro.ota.entry.order.extra.SeeEvaluateActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageItem , BaseViewHolder> {

    public MessageAdapter(@Nullable List<MessageItem> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageItem item) {
        helper.setText(R.id.item_message_title, item.title)
                .setText(R.id.item_message_content, item.content)
                .setText(R.id.item_message_create, item.create_time)
                .setVisible(R.id.item_message_enter,!TextUtils.isEmpty(item.href));

        //type：2：订单详情  3：H5页面  4：酒店列表  5：评价
        helper.itemView.setOnClickListener(v -> {
            // item.type must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (item.type) {
                case "2":
                    OrderDetailActivity.start(mContext,item.href);
                    break;
                case "3":
                    H5Activity.start(mContext,item.href,item.title);
                    break;
                case "4":
                    HotellistActivity.start(mContext,getFilter(item.href));
                    break;
                case "5":
                    SeeEvaluateActivity.start(mContext,item.href);
                    break;
            }
        });
    }

    private ArrayList<FilterKeyValue> getFilter(String href) {
        // The 19 is the length of "Hotel/select_hotel?", so "x/Hotel/select_hotel?city=10&star=3"
        // becomes "city=10&star=3". If the marker is missing, indexOf returns -1 and the cut
        // starts at index 18.
        href = href.substring(href.indexOf("Hotel/select_hotel?") + 19);
        // The example yields the pieces "city=10" and "star=3".
        String[] list = href.split("&");
        if (list != null && list.length > 0) {
            ArrayList<FilterKeyValue> filterList = new ArrayList<>();
            for (String str : list) {
                //name=10
                String[] arr = str.split("=");
                if (arr != null && arr.length > 1) {
                    // The value goes first and the key second: "city=10" gives ("10", "city").
                    // "city=" and "city" are skipped because split drops trailing empty strings
                    // and leaves one element; "a=b=c" keeps only "b".
                    FilterKeyValue key = new FilterKeyValue(arr[1], arr[0]);
                    filterList.add(key);
                }
            }
            return filterList;
        }

        return null;
    }
}
