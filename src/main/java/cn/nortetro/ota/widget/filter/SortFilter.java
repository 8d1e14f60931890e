/*
 * Shows sort options as a single list in which one option, held by id in mSortTag, is highlighted.
 * A tap moves the highlight and reports the option to the selected listener at once. It then asks
 * the host to close the panel 100 ms later, and ignores further taps during that wait.
 */
package cn.nortetro.ota.widget.filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.FilterKeyValue;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.widget.SelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SortFilter extends BaseFilter {
    private List<FilterKeyValue> list = new ArrayList<>();
    private SelectedListener<FilterKeyValue> mSelectedListener;
    private String mSortTag;

    /**
     * @param sorts 用以显示排序信息的列表
     */
    public SortFilter(Context context, List<FilterKeyValue> sorts, String sortTag) {
        super(context);
        if (sorts != null) list.addAll(sorts);
        mSortTag = sortTag;
    }

    @Override
    protected void initView(View v) {
        // The layout's root view must itself be the RecyclerView, because it is cast directly.
        RecyclerView view = (RecyclerView) v;
        view.setLayoutManager(new LinearLayoutManager(mContext));
        view.setAdapter(new SortAdapter(mContext, list));
    }

    public void setSelectedListener(SelectedListener<FilterKeyValue> selected) {
        mSelectedListener = selected;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.recyclerview;
    }

    /**
     * Shared by every row, so one tap blocks taps on all rows until the delayed task runs.
     */
    private boolean clickable = true;

    public class SortAdapter extends AbsRlvAdapter<FilterKeyValue> {
        public SortAdapter(Context context, List<FilterKeyValue> datas) {
            super(context, datas);
        }

        @Override
        public void convert(ViewHolder holder, FilterKeyValue filterKeyValue) {
            TextView view = (TextView) holder.getView(R.id.filter_sort_tv);
            view.setText(filterKeyValue.name);
            // With no sort tag given, the first row bound takes the highlight as the default,
            // normally the top option.
            if (TextUtils.isEmpty(mSortTag)) mSortTag = filterKeyValue.id;
            if (TextUtils.equals(mSortTag, filterKeyValue.id)) {
                view.setTextColor(mContext.getResources().getColor(R.color.orangeff9645));
                holder.getView(R.id.filter_sort_flag).setVisibility(View.VISIBLE);
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.black333));
                holder.getView(R.id.filter_sort_flag).setVisibility(View.INVISIBLE);
            }
            holder.getConvertView().setOnClickListener(v -> {
                // Taps during the 100 ms wait are ignored, so rapid repeat taps cannot report a
                // choice twice or dismiss twice.
                if (clickable) {
                    clickable = false;
                    mSortTag = filterKeyValue.id;
                    notifyDataSetChanged();
                    if (mSelectedListener != null) mSelectedListener.select(filterKeyValue);
                    view.postDelayed(()->{
                        clickable = true;
                        // Dismissal waits for the delayed task, which runs after the highlight
                        // redraw has been requested.
                        if (listener != null) listener.onDismiss();
                    }, 100);
                }
            });
            holder.getConvertView().setBackgroundResource(R.drawable.item_bg);
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_filter_sort;
        }
    }
}
