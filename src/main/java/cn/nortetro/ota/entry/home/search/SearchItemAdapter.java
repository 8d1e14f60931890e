/*
 * Grid adapter for one suggestion group's items. It can cap the grid at 8 cells and reports a
 * tapped item after a short delay, once the label has turned orange.
 */
package cn.nortetro.ota.entry.home.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.SearchItem;

import com.nortetro.library.base.MBaseAdapter;
import com.nortetro.library.widget.SelectedListener;

import java.util.List;

public class SearchItemAdapter extends MBaseAdapter<SearchItem> {
    public SearchItemAdapter(Context context, List<SearchItem> data) {
        super(context, data);
    }

    /**
     * When true, getCount caps at 8. SearchAdapter changes it as a group expands or collapses.
     */
    private boolean limit;
    public void setLimit(boolean limit) {
        this.limit = limit;
    }

    @Override
    public int getCount() {
        // Example: a limit with 12 items gives 8. A limit with 5 items gives 5. No limit with 12
        // items gives 12.
        if(limit&&super.getCount()>=8){
            return 8;
        }
        return super.getCount();
    }
    @Override
    public void convert(ViewHolder h, SearchItem item, int position) {
        TextView textView = h.getView(R.id.tv_item_item_search,TextView.class);
        textView.setText(item.name);
        View line = h.getView(R.id.item_item_rearch_rline, View.class);
        // Hides the divider at positions 3, 7, 11 and so on, the last of every four cells.
        line.setVisibility(position%4==3?View.GONE:View.VISIBLE);
        // Clicking disables the label and colours it orange, then reports the pick 100 ms later. A
        // recycled cell keeps that colour and state, because convert never resets them.
        textView.setOnClickListener(v -> {
            textView.setClickable(false);
            textView.setTextColor(ContextCompat.getColor(context, R.color.orangeff9645));
            textView.postDelayed(() -> {
                if (listener != null) {
                    listener.select(item);
                }
            },100);
            textView.setClickable(false);
        });
    }

    private SelectedListener<SearchItem> listener;

    public void setSelectListener(SelectedListener<SearchItem> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_item_search;
    }
}
