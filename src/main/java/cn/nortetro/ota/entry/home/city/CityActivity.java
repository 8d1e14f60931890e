/*
 * Shows a city picker: a pinned-header list with sections for current location, recent, hot and
 * open cities, a letter index that jumps to a section, and a search box whose matches appear in a
 * second list over the main one. The presenter fills it through loadData, loadIndex,
 * updateCurrentCity and searhResult. A tap on a city row in either list goes to choose, which
 * hands the city back under the "data" extra and closes. The city passed in under "data" is marked
 * in both lists.
 */
package cn.nortetro.ota.entry.home.city;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.CityList;
import cn.nortetro.ota.base.BaseActivity;

import com.nortetro.library.widget.LetterIndex;
import com.nortetro.library.widget.ShapeDrawable;
import com.nortetro.library.widget.headlistview.PinnedHeaderListView;

import java.util.List;

public class CityActivity extends BaseActivity<CityPresenter> implements ICityContract.IView, LetterIndex.OnTouchingLetterChangedListener, TextWatcher {
    private CityListAdapter cityListAdapter;

    @BindView(R.id.city_search)
    EditText citySearchEdit;
    @BindView(R.id.iv_choicecity_clear)
    View clearView;

    @BindView(R.id.city_letterindex)
    LetterIndex letterIndex;
    @BindView(R.id.city_listview)
    PinnedHeaderListView cityListView;

    @BindView(R.id.city_search_root)
    RelativeLayout citySearchRoot;
    @BindView(R.id.city_search_listview)
    ListView searchListView;

    @Override
    protected CityPresenter getPresenter() {
        return new CityPresenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    protected void initData() {
        // Gives the search box container a rounded grey fill drawn in code.
        citySearchRoot.setBackground(new ShapeDrawable.Builder().setCornerRadius(15).setSolid("#ededed").create());
        letterIndex.setOnTouchingLetterChangedListener(this);
        citySearchEdit.addTextChangedListener(this);
        // While focused the field is left-aligned with no hint; on losing focus it returns to the
        // centred hint only when empty, so typed text keeps its left alignment.
        citySearchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                citySearchEdit.setGravity(Gravity.LEFT);
                citySearchEdit.setHint("");
            } else if (TextUtils.isEmpty(citySearchEdit.getText().toString())) {
                citySearchEdit.setGravity(Gravity.CENTER);
                citySearchEdit.setHint("酒店/地名/关键词");
            }
        });
        // The adapter and its placeholder location row must exist before getCity, whose answer
        // goes to loadData.
        intAdapter();
        mPresenter.getCity();
    }

    private void intAdapter() {
        // Starts with no sections; updateLocationCity then puts the location section at index 0
        // with the "定位中" placeholder, whose empty area code makes choose return no city if it is
        // tapped.
        cityListAdapter = new CityListAdapter(null);
        CityBean cityBean = new CityBean();
        cityBean.setName("定位中");
        cityBean.setArea_code("");
        cityListAdapter.updateLocationCity(cityBean);
        cityListView.setAdapter(cityListAdapter);
        cityListAdapter.setSelectListener(this::choose);
        // The caller's current city, if any, is marked in the list; a missing extra gives null,
        // which the adapter treats as no choice.
        CityBean out = (CityBean) getIntent().getSerializableExtra("data");
        cityListAdapter.setChoiceCity(out);
    }

    private void choose(CityBean selected) {
        Intent intent = new Intent();
        // Only a city with an area code is returned as "data" and recorded in history; tapping a
        // placeholder with an empty area code still ends with RESULT_OK but carries no extra.
        if (selected != null && !TextUtils.isEmpty(selected.getArea_code())) {
            intent.putExtra("data", selected);
            mPresenter.dealHistory(selected);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String key = s.toString();
        // Emptying the text hides the search list and the clear button, showing the full list
        // again; any non-empty text runs a new search on every change.
        if (TextUtils.isEmpty(key)) {
            clearView.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
        } else {
            clearView.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.VISIBLE);
            mPresenter.search(key);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s, int position) {
        // The letters come from loadIndex, and getIndex maps each to the flat position of that
        // section's header, an offset that counts the location section above it.
        if (cityListAdapter != null)
            cityListView.setSelection(cityListAdapter.getIndex(s));
    }

    @Override
    public void loadIndex(List<CityList> data) {
        // One index entry per loaded section, in the same order; the location section that the
        // adapter adds itself is not among them.
        String[] Items = new String[data.size()];
        for (int i = 0; i < data.size(); i++)
            Items[i] = data.get(i).index;
        letterIndex.setIndexItems(Items);
        letterIndex.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadData(List<CityList> datas) {
        // Builds the adapter if it does not exist yet, so updateList always has the location
        // section to keep at the top.
        if (cityListAdapter == null)
            intAdapter();
        cityListAdapter.updateList(datas);
    }

    @Override
    public void searhResult(List<CityBean> data) {
        // The matches show as one section of the open cities, chosen like any other city.
        CityList result = new CityList();
        result.index = "开通城市";
        result.list = data;
        CityListAdapter searchAdapter = new CityListAdapter(result);
        // A fresh adapter on every search, so each keystroke replaces the previous matches; the
        // caller's city is marked just as in the main list.
        searchAdapter.setChoiceCity((CityBean) getIntent().getSerializableExtra("data"));
        searchAdapter.setSelectListener(this::choose);
        searchListView.setAdapter(searchAdapter);
    }

    @Override
    public void updateCurrentCity(CityBean data) {
        // Replaces the single row of the location section, which the adapter keeps at index 0.
        if (cityListAdapter != null)
            cityListAdapter.updateLocationCity(data);
    }


    @OnClick({R.id.city_back, R.id.iv_choicecity_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_choicecity_clear:
                // Emptying the field triggers afterTextChanged, which hides the search list and
                // this button.
                citySearchEdit.setText("");
                break;
            case R.id.city_back:
                finish();
                break;
        }
    }
}
