/*
 * Feeds the pinned-header city list: each CityList is a section whose index string is its header
 * and whose type picks the row layout. Location and normal sections show one text row per city;
 * history and hot-city sections show a single row holding a grid of all their cities. Once
 * updateLocationCity has run, section 0 is the location section, and updateList keeps it there
 * while replacing the rest. initIndex turns the sections into flat list positions for the letter
 * index, and every city click goes to the one SelectedListener.
 */
package cn.nortetro.ota.entry.home.city;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.CityBean;
import cn.nortetro.ota.api.bean.CityList;

import com.nortetro.library.widget.SelectedListener;
import com.nortetro.library.widget.headlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends SectionedBaseAdapter {
    /**
     * Section type codes compared with CityList.type; getItemView uses them to choose the row
     * builder.
     */
    public static final int NORMAL_TYPE = 0, LOCATION_TYPE = 1, HISTORY_TYPE = 2, HOTCITY_TYPE = 3;
    private ArrayList<CityList> list = new ArrayList<>();
    private CityBean choiceCityBean;
    /**
     * Maps a section's index string to the flat list position of its header; filled by initIndex.
     */
    private HashMap<String, Integer> letterList = new HashMap<>();
    private SelectedListener<CityBean> listener;

    public CityListAdapter(CityList data) {
        if (data != null) {
            list.add(data);
        }
    }

    public void updateLocationCity(CityBean cityBean) {
        // An existing location section keeps its slot and only swaps its single city, so the
        // offsets in letterList stay valid without a rebuild.
        if (list.size() > 0 && list.get(0).type == LOCATION_TYPE) {
            List<CityBean> list = this.list.get(0).list;
            list.clear();
            list.add(cityBean);
        } else {
            CityList locationCity = new CityList();
            locationCity.index = "当前位置";
            locationCity.type = LOCATION_TYPE;
            locationCity.list = new ArrayList<>();
            locationCity.list.add(cityBean);
            // Inserting at 0 shifts every later section, so the header offsets are rebuilt.
            list.add(0, locationCity);
            initIndex();
        }
        notifyDataSetChanged();
    }

    public void updateList(List<CityList> cityLists) {
        // keep the current-location section, drop the rest
        if (list.size() > 1) {
            CityList locationCity = list.get(0);
            list.clear();
            // Every old section is dropped except section 0 when it is the location section. With
            // one section or none nothing is removed, so a lone location section from
            // updateLocationCity survives the first load.
            if (locationCity.type == LOCATION_TYPE)
                list.add(locationCity);
        }
        list.addAll(cityLists);
        initIndex();
        notifyDataSetChanged();
    }

    public void setChoiceCity(CityBean cityBean) {
        choiceCityBean = cityBean;
        notifyDataSetChanged();
    }

    public int getIndex(String index) {
        // Returns the header position that initIndex stored for this index string.
        return letterList.get(index);
    }

    private void initIndex() {
        // Each section takes one position for its header plus its rows: a single row for history
        // and hot-city grids, one per city otherwise. With a one-city location section, a history
        // section and an open-city section of 20, the headers sit at 0, 2 and 4.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            // Keys are overwritten, not cleared, so an index string seen again takes its newest
            // position.
            letterList.put(list.get(i).index, count);
            if (list.get(i).type == HOTCITY_TYPE || list.get(i).type == HISTORY_TYPE)
                count++;
            else
                count += list.get(i).list.size();
            count++;
        }
    }

    @Override
    public CityBean getItem(int section, int position) {
        return list.get(section).list.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return list.size();
    }

    @Override
    public int getCountForSection(int section) {
        int sectionType = list.get(section).type;
        // History and hot-city sections always report one row, the grid, whatever their city
        // count.
        if (sectionType == HOTCITY_TYPE || sectionType == HISTORY_TYPE)
            return 1;
        return list.get(section).list.size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        int sectionType = list.get(section).type;
        if (sectionType == NORMAL_TYPE)
            convertView = getNormalView(section, position, convertView, parent, sectionType);
        else if (sectionType == LOCATION_TYPE)
            convertView = getLocationView(section, position, convertView, parent, sectionType);
        else if (sectionType == HISTORY_TYPE)
            convertView = getHotView(section, position, convertView, parent, sectionType);
        else if (sectionType == HOTCITY_TYPE)
            convertView = getHotView(section, position, convertView, parent, sectionType);
        return convertView;
    }

    private View getHotView(int section, int position, View convertView, ViewGroup parent, int sectionType) {
        // The tag each row builder sets holds its section type; a recycled view is kept here only
        // if it was a history or hot-city grid, which share one layout.
        if (convertView == null || (int) convertView.getTag() == NORMAL_TYPE || (int) convertView.getTag() == LOCATION_TYPE) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_hotcity, null);
            convertView.setTag(sectionType);
        }
        GridView gridView = convertView.findViewById(R.id.gv_choicecity_hotcity);
        // A new grid adapter is built on every bind, with the section's cities and the current
        // choice.
        HotCityAdapter hotCityAdapter = new HotCityAdapter(parent.getContext(), list.get(section).list, choiceCityBean);
        gridView.setAdapter(hotCityAdapter);
        hotCityAdapter.setOnItemClickListener(data -> {
            if (listener != null)
                listener.select(data);
        });
        return convertView;
    }


    private boolean isChoiceCity(CityBean data) {
        if (choiceCityBean == null || data == null)
            return false;
        // Both name and area code must match, so a same-named city under another code is not
        // marked.
        return TextUtils.equals(choiceCityBean.getName(), data.getName()) && TextUtils.equals(choiceCityBean.getArea_code(), data.getArea_code());
    }

    private View getLocationView(int section, int position, View convertView, ViewGroup parent, int sectionType) {
        // Only a recycled location row is reused; any other view is replaced by a freshly inflated
        // location layout.
        if (convertView == null || (int) convertView.getTag() != LOCATION_TYPE) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_citylocation, null);
            convertView.setTag(sectionType);
        }
        TextView tvCityItem = convertView.findViewById(R.id.tv_cityname);
        CityBean cityBean = getItem(section, position);
        // The location row shows the address, or the name of a placeholder that has none ("定位中").
        tvCityItem.setText(TextUtils.isEmpty(cityBean.getAddress()) ? cityBean.getName() : cityBean.getAddress());
        convertView.setOnClickListener(v -> {
            if (listener != null)
                listener.select(cityBean);
        });
        return convertView;
    }

    private View getNormalView(int section, int position, View convertView, ViewGroup parent, int sectionType) {
        if (convertView == null || (int) convertView.getTag() != NORMAL_TYPE) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, null);
            convertView.setTag(sectionType);
        }
        TextView tvCityItem = convertView.findViewById(R.id.tv_cityname);
        CityBean cityBean = getItem(section, position);
        tvCityItem.setText(cityBean.getName());
        convertView.setOnClickListener(v -> {
            if (listener != null)
                listener.select(cityBean);
        });
        // Both branches set colour and flag, because a recycled row may still show another city's
        // highlight.
        if (sectionType == NORMAL_TYPE && isChoiceCity(cityBean)) {
            tvCityItem.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.orangeff9645));
            convertView.findViewById(R.id.iv_citychoice_flag).setVisibility(View.VISIBLE);
        } else {
            tvCityItem.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black333));
            convertView.findViewById(R.id.iv_citychoice_flag).setVisibility(View.GONE);
        }
        // The divider is hidden under the last row of each section.
        if (position == getCountForSection(section) - 1)
            convertView.findViewById(R.id.line_city).setVisibility(View.GONE);
        else
            convertView.findViewById(R.id.line_city).setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views are reused whatever section they showed before; only the text is reset.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cityindex_, null);
        }
        TextView tvLetterItem = convertView.findViewById(R.id.tv_cityletter);
        tvLetterItem.setText(list.get(section).index);
        return convertView;
    }


    public void setSelectListener(SelectedListener<CityBean> selectListener) {
        this.listener = selectListener;
    }
}
