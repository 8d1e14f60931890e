/*
 * Runs the search screen, which switches between two modes. With empty input it shows suggestion
 * groups and history in rlvSearch. With typed text it asks the presenter for results and shows
 * them in resultRlv. A pick from either list, or from SearchMoreActivity, goes through deal(): the
 * item is saved to history, stored in SelectedHelper and posted on EventBus. Opening a result's
 * detail page keeps this screen open.
 */
package cn.nortetro.ota.entry.home.search;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.bean.SearchListBean;
import cn.nortetro.ota.api.bean.SearchResultItem;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.entry.home.hoteldetail.HotelDetailActivity;

import com.nortetro.library.utils.SoftKeyBoardListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity<SearchPresenter> implements ISearchContract.IView, SearchAdapter.HandleListener,
        SearchResultAdapter.DealListener {
    @BindView(R.id.search_edit)
    EditText searchEdit;
    @BindView(R.id.rlv_search)
    RecyclerView rlvSearch;
    @BindView(R.id.rlv_searchlist)
    RecyclerView resultRlv;
    private SearchAdapter searchAdapter;
    private SearchResultAdapter resultAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // A network-error retry re-runs the search for whatever text is in the box at that moment.
        setNoDataImageRes(R.mipmap.wusousuojieguo_icon);
        setNetErrListener(() -> mPresenter.search(searchEdit.getText().toString().trim()));
        // Called with null so that the result adapter and its RecyclerView exist before any
        // search; the null list leaves resultRlv INVISIBLE.
        loadSearch(null,"");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text switches to search mode: the suggestions are hidden and the empty
                // layout is shown until results arrive. The visibility check makes the switch
                // happen once, while the search itself runs on every edit.
                if(s!=null&&s.length()>0){
                    if(rlvSearch.getVisibility()!= View.GONE){
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        rlvSearch.setVisibility(View.GONE);
                    }
                    mPresenter.search(s.toString().trim());
                }else{
                    // Runs only on the change from search mode back to empty input. That clears
                    // the shared selection and reloads suggestions, but only if they are missing
                    // (see load()).
                    if(rlvSearch.getVisibility()!= View.VISIBLE) {
                        rlvSearch.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);
                        resultRlv.setVisibility(View.INVISIBLE);
                        clearSearch();
                        load();
                    }
                }
            }
        });
        // Hiding the soft keyboard also drops focus from the search box.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                searchEdit.clearFocus();
            }
        });
    }

    @Override
    public boolean emptyLoading() {
        // True while the empty layout is showing, which afterTextChanged arranges for as long as
        // the input is non-empty.
        return mEmptyLayout.getVisibility()==View.VISIBLE;

    }

    @Override
    protected SearchPresenter getPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void initData() {
        // A "data" extra, for example "hotel", is put into the box. That fires afterTextChanged
        // and starts a search, so suggestions are not loaded. Without the extra, suggestions load
        // straight away.
        String str = getIntent().getStringExtra("data");
        if(!TextUtils.isEmpty(str)){
            searchEdit.setText(str);
            searchEdit.requestFocus();
        }else{
            load();
        }
    }

    private void load(){
        // Fetches history and suggestion groups only when none are shown yet, so leaving search
        // mode several times does not refetch a populated list.
        if(searchAdapter==null||searchAdapter.getData().size()==0) {
            mPresenter.loadHistory();
            mPresenter.loadData();
        }
    }

    @Override
    public void loadData(List<SearchListBean> list) {
        load(list);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#f7f7f7");
    }

    @Override
    public void loadSearch(List<SearchResultItem> list,String keyword) {
        // The first call creates the adapter with its keyword and listener. Later calls update the
        // keyword and then the data, so rows bind with the new keyword.
        if(resultAdapter==null){
            resultAdapter = new SearchResultAdapter(list);
            resultAdapter.updateKey(keyword);
            resultAdapter.setDealListener(this);
            resultRlv.setLayoutManager(new LinearLayoutManager(this));
            resultRlv.setAdapter(resultAdapter);
            bindRecyclerView(resultRlv);
        }else{
            resultAdapter.updateKey(keyword);
            resultAdapter.replaceData(list);
        }
        // Null or empty results hide the list but keep its space (INVISIBLE), unlike rlvSearch,
        // which uses GONE.
        resultRlv.setVisibility(list!=null&&list.size()>0?View.VISIBLE:View.INVISIBLE);
    }

    private void load(List<SearchListBean> list) {
        // Same lazy set-up as the result list: built on the first delivery, refilled after that.
        if(searchAdapter==null){
            searchAdapter = new SearchAdapter(list);
            rlvSearch.setLayoutManager(new LinearLayoutManager(this));
            rlvSearch.setAdapter(searchAdapter);
            searchAdapter.setListener(this);
        }else{
            searchAdapter.replaceData(list);
        }
    }


    @OnClick(R.id.search_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
        }
    }

    /**
     * Posts a new SearchItem that carries over only the previous selection's key, and clears the
     * selection held in SelectedHelper.
     */
    private void clearSearch(){
        SearchItem item = new SearchItem();
        SearchItem selected =  SelectedHelper.getInstance().getSearchItem();
        if(selected!=null){
            item.key = selected.key;
        }
        SelectedHelper.getInstance().setSearchItem(null);
        EventBus.getDefault().post(item);
    }
    /**
     * Request code used to recognise the result of SearchMoreActivity.
     */
    public static final int MORE_FLAG = 111;


    @Override
    public void select(String key, SearchItem item) {
        item.key=key;
        back(item);
    }

    @Override
    public void toMoreActivity(SearchListBean item) {
        Intent intent = new Intent(this,SearchMoreActivity.class);
        intent.putExtra("data",item);
        startActivityForResult(intent,MORE_FLAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for MORE_FLAG. The picked item comes from the "data" extra and
        // the group key from SearchMoreActivity.KEY.
        if(resultCode == RESULT_OK&&MORE_FLAG==requestCode){
            SearchItem item = data.getParcelableExtra("data");
            if(item!=null) {
                String key = data.getStringExtra(SearchMoreActivity.KEY);
                select(key,item);
            }
        }
    }

    private void deal(SearchItem item){
        // The order is: record in history, then store the item as the current selection, then
        // broadcast it.
        mPresenter.dealHistory(item);
        //更新搜索界面内容
        SelectedHelper.getInstance().setSearchItem(item);

        EventBus.getDefault().post(item);
    }

    @Override
    public void toDetail(SearchItem item) {
        // Opens the hotel detail page by the item's id and leaves this screen in place.
        HotelDetailActivity.start(this,item.id);
    }

    @Override
    public void back(SearchItem item) {
        // Records and broadcasts the pick before closing, so listeners get it while this activity
        // is finishing.
        deal(item);
        finish();
    }
}
