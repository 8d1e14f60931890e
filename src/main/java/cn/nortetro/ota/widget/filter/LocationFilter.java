/*
 * Shows location choices in up to three linked columns: categories on the left, optional groups in
 * the middle and selectable values on the right. The panel works on mSelectMap, a copy of the
 * caller's selection keyed by each category's key_name. Choosing a category feeds the middle and
 * right columns through FilterListener, and choosing a group feeds the right column. A tap on a
 * value updates mSelectMap and redraws all three columns so their marker icons follow. Finish
 * hands mSelectMap to the select listener and dismisses, while reset empties every key's selection
 * and returns to the first category.
 */
package cn.nortetro.ota.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterBean;
import cn.nortetro.ota.api.bean.FilterKeyValue;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.widget.SelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LocationFilter extends BaseFilter {
    /**
     * Columns from left to right: categories, groups, values.
     */
    private RecyclerView rlv1;
    private RecyclerView rlv2;
    private RecyclerView rlv3;

    /**
     * Copy of the constructor's locations, shown in the category column.
     */
    private List<FilterBean.FilterInner> list = new ArrayList<>();
    private FilterAdapter filterAdapter;
    private FilterAdapter2 filterAdapter2;
    private FilterAdapter3 filterAdapter3;
    /**
     * Divider beside the group column, hidden and shown together with it.
     */
    private View rightLine;
    private SelectedListener<HashMap<String, List<FilterKeyValue>>> mlistener;

    /**
     * @param locations 用以显示位置信息的列表
     */
    public LocationFilter(Context context, List<FilterBean.FilterInner> locations,
        HashMap<String, List<FilterKeyValue>> selectMap) {
        super(context);
        if (locations != null) list.addAll(locations);
        // selectMap must not be null. The value lists are copied too, so edits in column 3 reach
        // the caller only through "完成"; a panel closed without it leaves the caller's lists as
        // they were.
        for (String key : selectMap.keySet()) {
            List<FilterKeyValue> chosen = selectMap.get(key);
            mSelectMap.put(key, chosen == null ? null : new ArrayList<>(chosen));
        }
    }

    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor fills it, although it is declared below it. Keys are category key_name values,
     * and a null value means nothing is chosen for that key.
     */
    HashMap<String, List<FilterKeyValue>> mSelectMap = new HashMap<>();

    /**
     * Returns the live map itself, so later taps in the value column still change what a caller
     * received.
     */
    public HashMap<String, List<FilterKeyValue>> getSelectMap() {
        return mSelectMap;
    }

    @Override
    protected void initView(View v) {
        rlv1 = (RecyclerView) v.findViewById(R.id.filter_location1);
        rlv1.setLayoutManager(new LinearLayoutManager(mContext));
        rlv2 = (RecyclerView) v.findViewById(R.id.filter_location2);
        rlv2.setLayoutManager(new LinearLayoutManager(mContext));
        rightLine = v.findViewById(R.id.filter2_rightline);
        rlv3 = (RecyclerView) v.findViewById(R.id.filter_location3);
        rlv3.setLayoutManager(new LinearLayoutManager(mContext));
        // Hands over the panel's own map rather than a copy, then asks the host to close the
        // panel.
        v.findViewById(R.id.selectfinish).setOnClickListener(v1 -> {
            updateSearchInfo();
            if (mlistener != null) mlistener.select(getSelectMap());
            if (listener != null) listener.onDismiss();
        });
        v.findViewById(R.id.selectreset).setOnClickListener(v1 -> reset());
        // Must follow the view lookups above, because it attaches adapters to all three columns.
        loadData();
    }

    public void setSelectLisener(SelectedListener<HashMap<String, List<FilterKeyValue>>> listener) {
        mlistener = listener;
    }

    private void reset() {
        // Sets each value to null but keeps the keys. Replacing the value of an existing key is
        // not a structural change, so putting while iterating does not fail. The category reset
        // then rebuilds the other columns from the now empty selection.
        Iterator<String> iterator = mSelectMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            mSelectMap.put(key, null);
        }
        filterAdapter.reset();
    }

    private void loadData() {
        // The value and group adapters start empty and are created first, because the category
        // listener below drives both of them.
        filterAdapter3 = new FilterAdapter3(mContext, null);
        rlv3.setAdapter(filterAdapter3);

        /*  实例化二级Adapter*/
        filterAdapter2 = new FilterAdapter2(mContext, null);
        rlv2.setAdapter(filterAdapter2);

        /* 实例化一级Adapter*/
        filterAdapter = new FilterAdapter(mContext, list);
        rlv1.setAdapter(filterAdapter);

        /* 为控件设定监听 */
        filterAdapter.setSelectedListener(new FilterListener() {
            @Override public void select(FilterBean.FilterInner inner, List<FilterKeyValue> selects,
                boolean multiple, String key) {
                // If the first group has an empty index, the category is treated as ungrouped: the
                // group column is hidden and that group's values go straight to the value column.
                // Only the first group decides this for the whole category.
                List<FilterBean.FilterInner2> list = inner.value;
                // A category with no groups leaves the other columns as they were.
                if (list.size() > 0) {
                    if (TextUtils.isEmpty(list.get(0).index)) {
                        rlv2.setVisibility(View.GONE);
                        rightLine.setVisibility(View.GONE);
                        filterAdapter3.init(multiple, selects, key, list.get(0).list, false);
                    } else {
                        rightLine.setVisibility(View.VISIBLE);
                        rlv2.setVisibility(View.VISIBLE);
                        // The stored selection, a cleared current group and the new listener are
                        // all set before the groups are handed over, so the next bind picks a
                        // group afresh and sends it to the value column.
                        filterAdapter2.initSelect(selects, key);
                        filterAdapter2.reset();
                        filterAdapter2.setSelectListener(
                            new SelectedListener<List<FilterKeyValue>>() {
                                @Override public void select(List<FilterKeyValue> data) {
                                    // Reads the map at the moment a group is chosen, so a list
                                    // created by an earlier value tap in this category is reused.
                                    filterAdapter3.init(multiple, mSelectMap.get(key), key, data,
                                        false);
                                }
                            });
                        filterAdapter2.updateList(inner.value, false);
                    }
                }
            }
        });
    }

    /**
     * Two values count as the same only when both id and name match; a null id or name matches
     * only another null.
     */
    private boolean containsKey(List<FilterKeyValue> selects, FilterKeyValue filterKeyValue) {
        if (list == null || selects == null) return false;
        for (FilterKeyValue filter : selects) {
            if (TextUtils.equals(filter.id, filterKeyValue.id) &&
                TextUtils.equals(filter.name, filterKeyValue.name)) return true;
        }
        return false;
    }

    private void updateSearchInfo() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.filter_location;
    }

    /**
     * 一级位置筛选
     */
    public interface FilterListener {
        void select(FilterBean.FilterInner filterInner, List<FilterKeyValue> selects,
            boolean mutiple, String key);
    }

    /**
     * Category column. Categories are told apart by title, and currentTag holds the title of the
     * one shown.
     */
    public class FilterAdapter extends AbsRlvAdapter<FilterBean.FilterInner> {
        private FilterListener listener;
        private String currentTag;

        public FilterAdapter(Context context, List<FilterBean.FilterInner> datas) {
            super(context, datas);
        }

        /**
         * Goes back to the first category, re-feeds the other columns and redraws the markers;
         * with no categories it does nothing.
         */
        public void reset() {
            if (mDatas != null && mDatas.size() > 0) {
                init(mDatas.get(0), 0);
                notifyDataSetChanged();
            }
        }

        /**
         * init can run inside convert, and the scroll is posted 10 ms later instead of running
         * there.
         */
        private void init(FilterBean.FilterInner filterInner, int pos) {
            currentTag = filterInner.title;
            callListener(filterInner);
            rlv1.postDelayed(()->{
                rlv1.scrollToPosition(pos);
            }, 10);
        }

        /**
         * Acts only while no category is current, which in practice means on the first bind: it
         * shows the first category holding a selection, or else the first category.
         */
        private void initTag() {
            if (mDatas != null && mDatas.size() > 0 && TextUtils.isEmpty(currentTag)) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (hasChoice(mDatas.get(i))) {
                        init(mDatas.get(i), i);
                        return;
                    }
                }
                init(mDatas.get(0), 0);
            }
        }

        @Override
        public void convert(ViewHolder holder, FilterBean.FilterInner filterInner) {
            initTag();
            TextView textView = (TextView) holder.getView(R.id.item_filter_type);
            View flag = holder.getView(R.id.item_filter_icon);
            View convertView = holder.getConvertView();
            textView.setText(filterInner.title);
            // The current category gets orange text on white, and the others get black text on the
            // background colour.
            if (TextUtils.equals(currentTag, filterInner.title)) {
                textView.setTextColor(mContext.getResources().getColor(R.color.orangeff9645));
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.black333));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg));
            }
            if (hasChoice(filterInner)) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.INVISIBLE);
            }
            convertView.setOnClickListener(v -> {
                // A tap on the category already shown does nothing, so its columns keep their
                // state.
                if (!TextUtils.equals(currentTag, filterInner.title)) {
                    currentTag = filterInner.title;
                    notifyDataSetChanged();
                    callListener(filterInner);
                }
            });
        }

        /**
         * True when any value in any group of the category matches the stored selection for its
         * key_name; a missing entry or null list gives false.
         */
        private boolean hasChoice(FilterBean.FilterInner filterInner) {
            List<FilterKeyValue> selects = mSelectMap.get(filterInner.key_name);
            if (selects != null) {
                List<FilterBean.FilterInner2> tList = filterInner.value;
                for (int i = 0; i < tList.size(); i++) {
                    List<FilterKeyValue> uList = tList.get(i).list;
                    if (uList != null) {
                        for (int j = 0; j < uList.size(); j++) {
                            if (containsKey(selects, uList.get(j))) return true;
                        }
                    }
                }
            }
            return false;
        }

        private void callListener(FilterBean.FilterInner filterInner) {
            List<FilterKeyValue> selects = mSelectMap.get(filterInner.key_name);
            if (listener != null) {
                // A select_type of "1" means single choice; any other value, null included,
                // enables multiple choice.
                listener.select(filterInner, selects,
                   ! TextUtils.equals("1", filterInner.select_type), filterInner.key_name);
            }
        }

        public void setSelectedListener(FilterListener listener) {
            this.listener = listener;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_filtername;
        }
    }

    /**
     * Group column. hasSelectLabels is a snapshot of the category's selection, used for the
     * markers and for the first choice of group.
     */
    public class FilterAdapter2 extends AbsRlvAdapter<FilterBean.FilterInner2> {
        private String currentTag;
        private SelectedListener<List<FilterKeyValue>> listener;
        private List<FilterKeyValue> hasSelectLabels;

        /**
         * Clearing the tag makes the next bind choose a group again through initTag.
         */
        public void reset() {
            currentTag = null;
        }

        private String mKey;

        public void initSelect(List<FilterKeyValue> hasSelectLabels, String key) {
            this.hasSelectLabels = hasSelectLabels;
            mKey = key;
        }

        public FilterAdapter2(Context context, List<FilterBean.FilterInner2> datas) {
            super(context, datas);
        }

        @Override
        public void convert(ViewHolder holder, FilterBean.FilterInner2 inner2) {
            initTag();
            holder.setVisible(R.id.item_filter_underline, true);
            TextView type = (TextView) holder.getView(R.id.item_filter_type);
            View flag = holder.getView(R.id.item_filter_icon);
            View convertView = holder.itemView;
            // The group's index is both its label and its identity.
            type.setText(inner2.index);
            if (TextUtils.equals(currentTag, inner2.index)) {
                type.setTextColor(mContext.getResources().getColor(R.color.orangeff9645));
            } else {
                type.setTextColor(mContext.getResources().getColor(R.color.black333));
            }
            if (hasChoice(inner2)) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.INVISIBLE);
            }
            convertView.setOnClickListener(v -> {
                if (! TextUtils.equals(currentTag, inner2.index)) {
                    currentTag = inner2.index;
                    notifyDataSetChanged();
                    // Tapping another group refills the value column with that group's values
                    // through the listener set in loadData.
                    if (listener != null) listener.select(inner2.list);
                }
            });
        }

        /*
        回调
         */
        public void setSelectListener(SelectedListener<List<FilterKeyValue>> listener) {
            this.listener = listener;
        }

        /**
         * Re-reads the selection from the map before redrawing, because a value tap may have put a
         * new list under this key.
         */
        public void notifyDataSetChange() {
            this.hasSelectLabels = mSelectMap.get(mKey);
            this.notifyDataSetChanged();
        }

        /**
         * With no current group, it picks the first group holding a selection, scrolls to it and
         * reports it, or else falls back to the first group. Either way, the value column is
         * refilled through the listener.
         */
        private void initTag() {
            if (TextUtils.isEmpty(currentTag) && mDatas.size() > 0) {
                if (hasSelectLabels != null) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (hasChoice(mDatas.get(i))) {
                            currentTag = mDatas.get(i).index;
                            int finalI = i;
                            rlv2.postDelayed(()->{
                                rlv2.scrollToPosition(finalI);
                            }, 10);
                            if (listener != null) listener.select(mDatas.get(i).list);
                            return;
                        }
                    }
                }
                currentTag = mDatas.get(0).index;
                if (listener != null) listener.select(mDatas.get(0).list);
            }
        }

        /**
         * True when any value of the group is in the snapshot; with no snapshot it is false.
         */
        private boolean hasChoice(FilterBean.FilterInner2 filterInner2) {
            if (hasSelectLabels != null) {
                List<FilterKeyValue> list = filterInner2.list;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (containsKey(hasSelectLabels, list.get(i))) return true;
                    }
                }
            }
            return false;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_filtername;
        }
    }

    /**
     * 选择区域的适配器
     */
    public class FilterAdapter3 extends AbsRlvAdapter<FilterKeyValue> {
        /*
        是否多选
         */
        private boolean mutiple;
        /**
         * Once stored in mSelectMap, this is the map's own list, so edits here change the map's
         * entry in place.
         */
        private List<FilterKeyValue> selects;
        private String mKey;

        public FilterAdapter3(Context context, List<FilterKeyValue> datas) {
            super(context, datas);
        }

        public void init(boolean mutiple, List<FilterKeyValue> choices, String mKey,
            List<FilterKeyValue> data, boolean append) {
            this.mutiple = mutiple;
            // A null selection is replaced by a fresh empty list, which reaches mSelectMap only on
            // the first tap.
            selects = choices == null ? new ArrayList<>() : choices;
            this.mKey = mKey;
            super.updateList(data, append);
        }

        /**
         * Compares by id and name through containsKey, not by object identity.
         */
        private boolean choice(FilterKeyValue keyValue) {
            return selects != null && containsKey(selects, keyValue);
        }

        @Override
        public void convert(ViewHolder holder, FilterKeyValue filterKeyValue) {
            TextView view = (TextView) holder.getView(R.id.filter_sort_tv);
            view.setText(filterKeyValue.name);
            if (choice(filterKeyValue)) {
                holder.getView(R.id.filter_sort_flag).setVisibility(View.VISIBLE);
                view.setTextColor(mContext.getResources().getColor(R.color.orangeff9645));
            } else {
                holder.getView(R.id.filter_sort_flag).setVisibility(View.INVISIBLE);
                view.setTextColor(mContext.getResources().getColor(R.color.black333));
            }
            // Multiple choice toggles the tapped value. Single choice also toggles it, but
            // choosing a new value clears the list first, so at most one value stays chosen and
            // tapping the chosen one leaves none.
            holder.getConvertView().setOnClickListener(v -> {
                if (mutiple) {
                    if (choice(filterKeyValue)) {//已选择 则去掉该选择
                        selects.remove(filterKeyValue);
                        // Putting the list back is needed when init created it fresh; otherwise it
                        // is already the map's entry.
                        mSelectMap.put(mKey, selects);//保存
                    } else {//未选择
                        selects.add(filterKeyValue);
                        mSelectMap.put(mKey, selects);
                    }
                } else {
                    if (choice(filterKeyValue)) {//单选条件下选择
                        selects.remove(filterKeyValue);
                        mSelectMap.put(mKey, selects);//保存
                    } else {//未选择
                        selects.clear();
                        selects.add(filterKeyValue);
                        mSelectMap.put(mKey, selects);
                    }
                }
                // All three columns are redrawn so the category and group markers follow the new
                // selection, and the group column re-reads the map first.
                notifyDataSetChanged();
                filterAdapter.notifyDataSetChanged();
                filterAdapter2.notifyDataSetChange();
            });
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_filter_sort;
        }
    }

}
