/*
 * Shows the full list for one suggestion group, opened from SearchActivity with the group as
 * "data". If the group has no extra_url, its own list is shown. Otherwise a sub-index is fetched,
 * and a side menu of IndexBean tabs switches the list shown. Tapping an item marks it, then after
 * 10 ms returns the item and the group key_name with RESULT_OK.
 */
package cn.nortetro.ota.entry.home.search;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.IndexBean;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.bean.SearchListBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.widget.SelectedListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchMoreActivity extends BaseActivity {
    @BindView(R.id.recyclerview_more)
    RecyclerView recyclerview;
    @BindView(R.id.recyclerview_more_menu)
    RecyclerView recyclerview_menu;
    @BindView(R.id.searchmore_title)
    TextView searchmoreTitle;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_searchmore;
    }

    @Override
    protected void initData() {
        // keyName is kept so the result can tell SearchActivity which group the pick came from.
        SearchListBean item = getIntent().getParcelableExtra("data");
        searchmoreTitle.setText(item.title);
        keyName = item.key_name;
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        if(TextUtils.isEmpty(item.extra_url)) {
            updateAdapter(item.list);
        }else{
            loadData(item.extra_url);
        }
    }

    SearchMoreAdapter adapter;
    String keyName;
    private void updateAdapter(List<SearchItem> data){
        // The first call creates the adapter and its click handler. Later calls, made on tab
        // switches, only replace the list.
        if(adapter==null){
            adapter = new SearchMoreAdapter(data);
            recyclerview.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    // The tapped row is marked by name first; the result is sent 10 ms later.
                    adapter.setSelect(adapter.getData().get(position).name);
                    recyclerview.postDelayed(() -> {
                        SearchItem item = adapter.getData().get(position);
                        Intent intent = new Intent();
                        intent.putExtra("data",item);
                        intent.putExtra(KEY,keyName);
                        setResult(RESULT_OK,intent);
                        finish();
                    },10);
                }
            });
        }else{
            // The adapter takes the tab's own list; refilling the one it holds would overwrite
            // the first tab's items.
            adapter.updateList(data, false);
        }
    }
    /**
     * Extra name for the group key; SearchActivity reads it in onActivityResult.
     */
    public static final String KEY = "key_";

    private void loadData(String url){
        // The loading indicator is hidden in onNext.
        showLoading();
        HttpHelper.convert(HttpHelper.getInitService().getSubIndex("https://api.app.example/api_v2/"+url))
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListsBean<IndexBean>>() {
                    @Override
                    public void onNext(ListsBean<IndexBean> s) {
                        hideLoading();
                        // A null response or null list leaves the menu hidden and the item list
                        // empty.
                        if(s!=null&&s.list!=null){
                            loadView(s.list);
                        }
                    }
                });
    }

    private void loadView(List<IndexBean> list){
        // The menu becomes visible only once data has arrived, so groups without extra_url never
        // show it.
        recyclerview_menu.setVisibility(View.VISIBLE);
        recyclerview_menu.setLayoutManager(new LinearLayoutManager(this));
        MemuAdapter adapter = new MemuAdapter(list);
        recyclerview_menu.setAdapter(adapter);
        // Each tab selection feeds that tab's items into updateAdapter.
        adapter.setSelectedListener(this::updateAdapter);
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this,R.color.orangeff9645);
    }

    @Override
    protected BasePresenter getPresenter() {
        // This screen has no presenter; the base class gets null.
        return null;
    }

    @OnClick(R.id.searchmore_back)
    public void onViewClicked() {finish();}

    public class MemuAdapter extends BaseQuickAdapter<IndexBean, BaseViewHolder> {
        public MemuAdapter(@Nullable List<IndexBean> data) {
            super(R.layout.item_filtername, data);
        }
        /**
         * The index of the selected tab. It stays empty until the first row binds.
         */
        public String currentTag ;

        @Override
        protected void convert(BaseViewHolder helper, IndexBean item) {

            // The first row to bind becomes the selected tab and pushes its list. That is how the
            // item list first fills when data comes from extra_url.
            if(TextUtils.isEmpty(currentTag)){
                currentTag=item.index;
                if(listener!=null){
                    listener.select(item.list);
                }
            }
            TextView tv = helper.getView(R.id.item_filter_type);
            View root = helper.itemView;
            tv.setText(item.index);

            // The selected tab is orange on white; the others are dark text on the bg colour.
            if(TextUtils.equals(currentTag,item.index)){
                tv.setTextColor(mContext.getResources().getColor(R.color.orangeff9645));
                root.setBackgroundColor(Color.WHITE);
            }else{
                tv.setTextColor(mContext.getResources().getColor(R.color.black333));
                root.setBackgroundColor(mContext.getResources().getColor(R.color.bg));
            }
            root.setOnClickListener(v -> {
                // Tapping the selected tab does nothing. Any other tab becomes selected, all tabs
                // rebind to redraw their highlight, and the list switches.
                if(!TextUtils.equals(currentTag,item.index)){
                    currentTag=item.index;
                    MemuAdapter.this.notifyDataSetChanged();
                    if(listener!=null){
                        listener.select(item.list);
                    }
                }
            });
        }

        private SelectedListener<List<SearchItem>> listener;
        public void setSelectedListener(SelectedListener<List<SearchItem>> listener){
            this.listener = listener;
        }
    }
}
