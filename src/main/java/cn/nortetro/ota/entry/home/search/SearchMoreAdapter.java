/*
 * Lists search items as tags and shows a check flag on the tag whose name matches the current
 * selection. The selection is kept in the adapter and set through setSelect.
 */
package cn.nortetro.ota.entry.home.search;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.SearchItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchMoreAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> {

    private String name;
    public SearchMoreAdapter(@Nullable List<SearchItem> data) {
        super(R.layout.item_searchmore, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        helper.setText(R.id.item_search_more_tag, item.name);
        // setGone shows the flag when the argument is true and hides it otherwise.
        // TextUtils.equals also treats two nulls as equal, so before any selection an item with a
        // null name would show the flag.
        helper.setGone(R.id.item_search_more_flag, TextUtils.equals(item.name, name));
    }

    public void setSelect(String name){
        this.name = name;
        // Every row is rebound, because the old and new selected rows can be anywhere in the list.
        notifyDataSetChanged();
    }
}
