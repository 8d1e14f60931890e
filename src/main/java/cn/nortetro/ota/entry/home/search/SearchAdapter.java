/*
 * Renders the suggestion screen's rows as two kinds of item. A history row holds a wrapping
 * flexbox list of past picks with a delete-all button. A default group row holds a grid of items
 * whose size decides whether the title offers a "more" link, an expand/collapse toggle or nothing.
 * Every pick and every "more" tap is forwarded to the single HandleListener.
 */
package cn.nortetro.ota.entry.home.search;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nortetro.ota.App;
import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.bean.SearchListBean;

import com.nortetro.library.utils.ImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchListBean,BaseViewHolder> {
    public final int ITEM_TYPE_DEFAULF=0;
    public static final int ITEM_TYPE_HISTORY = 0x11;
    public static final int ITEM_TYPE_TITLE=0x22;
    public SearchAdapter(List<SearchListBean> data) {
        super(data);
        // Only these two types get layouts; the base adapter chooses between them by each bean's
        // item type.
        addItemType(ITEM_TYPE_HISTORY, R.layout.item_search_histroy);
        addItemType(ITEM_TYPE_DEFAULF, R.layout.item_search);
    }

    @Override
    public void convert(BaseViewHolder helper, SearchListBean item) {
        switch (helper.getItemViewType()){
            case ITEM_TYPE_HISTORY:
                convertHistory(helper,item);
                break;
            case ITEM_TYPE_DEFAULF:
                convertDefault(helper,item);
                break;
        }
    }

    private void convertDefault(BaseViewHolder helper, SearchListBean item){
        ImageView thumbView = helper.getView(R.id.iv_item_rearch_type);
        ImageLoader.load(mContext,thumbView,item.icon);
        TextView moreText = helper.getView(R.id.tv_item_rearch_handle);
        ImageView moreIv= helper.getView(R.id.iv_item_rearch_handle);
        View titleRoot = helper.getView(R.id.item_search_title_root);
        List<SearchItem> list = item.list;
        GridView gridView = helper.getView(R.id.gv_item_rearch);
        SearchItemAdapter adapter;
        // The grid's tag caches its SearchItemAdapter, so a recycled row reuses it. A first bind
        // starts with no limit. A reuse sets the limit from the bean's expanded flag and swaps in
        // the new list.
        if(gridView.getTag()==null) {
            adapter = new SearchItemAdapter(mContext, list);
            adapter.setLimit(false);
            gridView.setAdapter(adapter);
            gridView.setTag(adapter);
        }else{
            adapter = (SearchItemAdapter) gridView.getTag();
            adapter.setLimit(!item.isExpanded());
            adapter.notifyDataSetChanged(list);
        }
        if (listener != null) {
            // Set again on every bind so that a reused grid reports picks with the current group's
            // key_name.
            adapter.setSelectListener(item1 -> listener.select(item.key_name,item1));
        }
        // Three cases follow. More than 16 items, or any extra_url, caps the grid at 8 and links
        // to SearchMoreActivity. From 9 to 16 items gives a toggle. 8 or fewer gives no control.
        // Example: 20 items shows 8 plus the "more" link.
        if(item.list.size()>16||!TextUtils.isEmpty(item.extra_url)){
            moreIv.setImageResource(R.mipmap.yellow_enter);
            moreText.setText("更多");
            adapter.setLimit(true);
            moreIv.setVisibility(View.VISIBLE);
            titleRoot.setOnClickListener(v -> {
                if(listener!=null){
                    listener.toMoreActivity(item);
                }
            });
        }else if(item.list.size()>8){

            if (item.isExpanded()) {
                moreIv.setImageResource(R.mipmap.arrow_up);
                adapter.setLimit(false);
                moreText.setText("收起");
            } else {
                moreIv.setImageResource(R.mipmap.arrow_down);
                adapter.setLimit(true);
                moreText.setText("展开");
            }
            // Repeats the limit chosen just above, because it follows the same expanded flag.
            adapter.setLimit(!item.isExpanded());
            moreIv.setVisibility(View.VISIBLE);
            // The expanded state lives on the bean, so it survives recycling. Example: 12 items
            // collapsed shows 8; a tap shows all 12 and flips the label and arrow.
            titleRoot.setOnClickListener(v -> {
                SearchItemAdapter adapter1 = (SearchItemAdapter) gridView.getTag();
                    if (item.isExpanded()) {
                        moreIv.setImageResource(R.mipmap.arrow_down);
                        adapter1.setLimit(true);
                        moreText.setText("展开");
                        item.setExpanded(false);
                        adapter1.notifyDataSetChanged();
                    } else {
                        moreIv.setImageResource(R.mipmap.arrow_up);
                        adapter1.setLimit(false);
                        moreText.setText("收起");
                        item.setExpanded(true);
                        adapter1.notifyDataSetChanged();
                    }
            });
        }else{
            moreText.setText("");
            moreIv.setVisibility(View.GONE);
            // Clears any handler left on the recycled title view by a previous bind.
            titleRoot.setOnClickListener(null);
        }

    }

    private void convertHistory(BaseViewHolder helper, SearchListBean item){
        RecyclerView historyRlv = helper.getView(R.id.item_rlv_history);
        // A new wrapping row layout and history adapter are created on every bind.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        historyRlv.setLayoutManager(manager);
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(item.list);
        historyAdapter.setOnSelectListener(item1 -> {
            if (listener != null) {
                // History picks pass the item's own key, while grid picks pass the group's
                // key_name.
                listener.select(item1.key,item1);
            }
        });
        historyRlv.setAdapter(historyAdapter);
        helper.setOnClickListener(R.id.item_history_delete, v -> {
            // Deletes every stored history entry, then removes adapter position 0. This relies on
            // the history row being first.
            App.getDaoSession().getSearchItemDao().deleteAll();
            getData().remove(0);
            notifyItemRemoved(0);
        });
    }
    /**
     * May be null; every callback checks it before use.
     */
    private HandleListener listener;
    public void setListener(HandleListener listener) {
        this.listener = listener;
    }

    public interface HandleListener{
        void select(String key, SearchItem item);
        void toMoreActivity(SearchListBean item);
    }
}
