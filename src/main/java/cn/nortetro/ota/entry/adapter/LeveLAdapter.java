/*
 * Shows hotel levels as rounded chips and keeps the chosen ones in a SparseArray keyed by list
 * position. A click toggles that position. In single-choice mode, choosing a chip clears the
 * others. In multi-choice mode, level_id "0" acts as "all": choosing it clears the others, and
 * choosing another level drops it. setTags installs an outside array and the mode; getSelectTags
 * and reset act on that same array.
 */
package cn.nortetro.ota.entry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.HotelLevelBean;

import com.nortetro.library.base.MBaseAdapter;
import com.nortetro.library.widget.ShapeDrawable;

import java.util.List;

public class LeveLAdapter extends MBaseAdapter<HotelLevelBean> {

    /**
     * Keys are list positions, so the selection follows list order rather than level ids.
     */
    private SparseArray<HotelLevelBean> tags = new SparseArray<>();
    private boolean singlechoice;

    private ShapeDrawable unCheckDrawable = new ShapeDrawable.Builder().setCornerRadius(100).setSolid(Color.WHITE).setStroke(1, Color.parseColor("#d0d0d0")).create();
    private ShapeDrawable checkDrawable = new ShapeDrawable.Builder().setCornerRadius(100).setSolid(Color.WHITE).setStroke(1, Color.parseColor("#ff9645")).create();

    public LeveLAdapter(Context context, List<HotelLevelBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_level_textview;
    }

    public void reset() {
        tags.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(MBaseAdapter.ViewHolder holder, final HotelLevelBean item, final int position) {
        TextView tv = (TextView) holder.getView(R.id.tv_item);
        tv.setText(item.level_name);
        if (tags == null || tags.get(position) == null) {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackground(unCheckDrawable);
        } else {
            tv.setTextColor(Color.parseColor("#ff9645"));
            tv.setBackground(checkDrawable);
        }
        tv.setOnClickListener(v -> {
            if (tags.get(position) != null) {
                tags.remove(position);
            } else {
                boolean all = TextUtils.equals(item.level_id, "0");
                if (singlechoice) {
                    tags.clear();
                } else if (all) {//选中全部,删除其他
                    tags.clear();
                } else {
                    // The "all" entry is looked for only at key 0. For example, {0: all} followed
                    // by a click on position 2 becomes {2}, while {2, 3} followed by a click on
                    // "all" becomes {0}.
                    HotelLevelBean bean = tags.get(0);
                    if (bean != null && TextUtils.equals(bean.level_id, "0")) {
                        tags.remove(0);
                    }
                }
                tags.put(position, item);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * The given array is held by reference, so reset and later clicks change the caller's array
     * too. Null clears the current selection instead.
     */
    public void setTags(SparseArray<HotelLevelBean> array, boolean single) {
        if (array != null) {
            tags = array;
        } else {
            tags.clear();
        }
        singlechoice = single;
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy.
     */
    public SparseArray<HotelLevelBean> getSelectTags() {
        return tags;
    }
}
