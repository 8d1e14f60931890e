/*
 * Shows one past search as a rounded, pill-shaped label inside the history row. A tap on the label
 * forwards that SearchItem to the listener that has been set, if any.
 */
package cn.nortetro.ota.entry.home.search;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.SearchItem;

import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.ShapeDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchItem,BaseViewHolder>{
    public SearchHistoryAdapter(@Nullable List<SearchItem> data) {
        super(R.layout.item_search_history_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        TextView historyText = helper.getView(R.id.item_search_history);
        historyText.setText(item.name);
        // A new background drawable is built on each bind, filled with the bg colour and given a
        // corner radius of 100.
        historyText.setBackground(new ShapeDrawable.Builder()
                .setSolid(ContextCompat.getColor(mContext,R.color.bg))
                .setCornerRadius(100)
                .create());
        historyText.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if (listener != null) {
                listener.select(item);
            }
        });
    }
    /**
     * Set by SearchAdapter each time it binds the history row.
     */
    SelectedListener<SearchItem> listener;

    public void setOnSelectListener(SelectedListener<SearchItem> listener) {
        this.listener = listener;
    }
}
