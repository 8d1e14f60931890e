/*
 * Shows extra filter options as toggle chips and keeps the selection in selectMap. The map is
 * keyed by each option's key_name, and the chosen ids are joined by commas. convert reads the map
 * to style each chip. A click rewrites that key's entry through updateKey, rebinds all chips and
 * hands the whole map to the SelectedListener.
 */
package cn.nortetro.ota.entry.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterBean;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.widget.SelectedListener;

import java.util.HashMap;
import java.util.List;

public class ExtraFilterAdapter extends AbsRlvAdapter<FilterBean.ExtraBean> {

    private SelectedListener<HashMap<String, String>> listener;
    /**
     * For example, {"facility": "3,7"} marks the options with ids 3 and 7 under key "facility" as
     * selected.
     */
    private HashMap<String, String> selectMap = new HashMap<>();
    private int selectedColor, unSelectedColor;

    public ExtraFilterAdapter(Context context, List<FilterBean.ExtraBean> mDatas) {
        super(context, mDatas);
        unSelectedColor = ContextCompat.getColor(context, R.color.black333);
        selectedColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_list_filter;
    }

    /**
     * A null map is ignored and the current selection is kept. Otherwise the entries are copied
     * in, replacing the earlier selection.
     */
    public void updateSelectMap(HashMap<String, String> map) {
        if (map != null) {
            selectMap.clear();
            selectMap.putAll(map);
            notifyDataSetChanged();
        }
    }

    /**
     * Ids are compared whole after splitting, so id "1" does not match "12,3".
     */
    private boolean containKey(FilterBean.ExtraBean bean) {
        String ids = selectMap.get(bean.key_name);
        if (!TextUtils.isEmpty(ids)) {
            String[] arr = ids.split(",");
            for (int i = 0; i < arr.length; i++) {
                if (TextUtils.equals(arr[i], bean.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void convert(final AbsRlvAdapter.ViewHolder holder, final FilterBean.ExtraBean item) {
        final TextView tv = (TextView) holder.getView(R.id.list_filter1);
        final boolean select = containKey(item);

        if (select) {
            tv.setTextColor(selectedColor);
            tv.setBackgroundResource(R.drawable.shape_corner5orange);
        } else {
            tv.setTextColor(unSelectedColor);
            tv.setBackgroundResource(R.drawable.shape_corner5white);
        }
        tv.setText(item.name);
        tv.setOnClickListener(v -> {
            // The select flag was computed when this chip was bound. Every change calls
            // notifyDataSetChanged, so chips are rebound with the current state.
            updateKey(select, item);
            notifyDataSetChanged();
            if (listener != null) {
                // The listener receives the adapter's live map, not a copy.
                listener.select(selectMap);
            }
        });
    }

    /**
     * Removing: "3,7,9" without 7 becomes "3,9". Removing the only id stores "", which containKey
     * treats as nothing selected. Adding: "3" plus 7 becomes "3,7", and an empty or missing entry
     * becomes "7".
     */
    private void updateKey(boolean select, FilterBean.ExtraBean item) {
        String ids = selectMap.get(item.key_name);
        StringBuffer buffer = new StringBuffer();
        if (select) {
            String[] arr = ids.split(",");
            for (int i = 0; i < arr.length; i++) {
                if (!TextUtils.equals(arr[i], item.id)) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(arr[i]);
                }
            }
        } else {
            if (!TextUtils.isEmpty(ids)) {
                buffer.append(ids);
                buffer.append(",");
            }
            buffer.append(item.id);
        }
        selectMap.put(item.key_name, buffer.toString());
    }

    public void setSelectedListener(SelectedListener<HashMap<String, String>> listener) {
        this.listener = listener;
    }
}
