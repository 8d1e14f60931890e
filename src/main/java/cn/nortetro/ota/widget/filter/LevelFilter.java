/*
 * Builds a panel for choosing hotel levels in a grid and a price range on a slider, seeded from
 * the SelectedHelper singleton and the given min and max. On the finish button the chosen levels
 * and prices are written back to SelectedHelper, then passed to the LevelSelectListener, then the
 * dismiss listener runs and the context is cleared. The reset button clears both the grid and the
 * slider. The slider's stops come from getList, and its range callback keeps the price label in
 * step with the thumbs.
 */
package cn.nortetro.ota.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.HotelLevelBean;
import cn.nortetro.ota.api.bean.PriceLevelBean;
import cn.nortetro.ota.entry.adapter.LeveLAdapter;
import cn.nortetro.ota.widget.PriceRangeView2;

import com.nortetro.library.utils.LogUtils;
import com.nortetro.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelFilter extends BaseFilter {

    private LeveLAdapter levelAdapter;
    private TextView priceRangeTextView;
    private LevelSelectListener selectListener;
    PriceLevelBean bean;
    PriceRangeView2 priceRangeView;

    /**
     * Price bounds as strings, seeded by the constructor and overwritten with the slider's values
     * on finish.
     */
    String min;
    String max;

    public LevelFilter(Context context, PriceLevelBean bean, String min, String max) {
        super(context);
        this.bean = bean;
        this.min = min;
        this.max = max;
    }

    @Override protected void initView(View v) {
        initLevel(v);
        initPriceRange(v);

        // Order matters: SelectedHelper is updated first, so the level set passed to the listener
        // is the one just stored, and onDestroy runs last, after both callbacks.
        v.findViewById(R.id.selectfinish).setOnClickListener(v1 -> {
            if (levelAdapter != null) {
                SparseArray<HotelLevelBean> selectTags = levelAdapter.getSelectTags();
                SelectedHelper.getInstance().setSelect(selectTags);
            }
            if (priceRangeView != null) {
                max = priceRangeView.getMaxPrice();
                min = priceRangeView.getMinPrice();
                SelectedHelper.getInstance().setMinPrice(min);
                SelectedHelper.getInstance().setMaxPrice(max);
            }
            if (selectListener != null) {
                selectListener.getSelected(min, max,
                    SelectedHelper.getInstance().getLeveLSelect());
            }
            if (listener != null) listener.onDismiss();
            onDestroy();
        });
        v.findViewById(R.id.selectreset).setOnClickListener(v1 -> reset());
    }

    public void setBackgroudColor(int color) {
        getView().setBackgroundColor(color);
    }

    private void reset() {
        if (levelAdapter != null) levelAdapter.reset();
        if (priceRangeView != null) priceRangeView.reset();
    }

    public void setListener(LevelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initLevel(View v) {
        GridView view = (GridView) v.findViewById(R.id.gv_selectlevel);
        levelAdapter = new LeveLAdapter(mContext, bean.level);
        view.setAdapter(levelAdapter);
        levelAdapter.setTags(SelectedHelper.getInstance().getLeveLSelect(), false);
    }

    private void initPriceRange(View v) {
        LogUtils.d("initPriceRange", "min " + min + "  max  " + max);
        priceRangeView = (PriceRangeView2) v.findViewById(R.id.pricerangview);
        priceRangeTextView = (TextView) v.findViewById(R.id.filter_pricerange);
        // Runs only once, after the first layout pass, because it removes itself; init is then
        // deferred a further 50 ms and is given max before min.
        priceRangeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                priceRangeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                priceRangeView.postDelayed(()->{
                    priceRangeView.init(getList(bean.price_range), max, min);
                }, 50);
            }
        });
        priceRangeView.setRangeListener(new PriceRangeView2.RangeListener() {
            @Override public void range(String min, String max) {
                // A max ending in '+' means no upper limit and a min of "0" means no lower limit,
                // and both become empty. For example, min 100 with max 300 gives ¥100-300, min 100
                // with max 500+ gives ¥100以上, min 0 with max 300 gives ¥300以下, and min 0 with max
                // 500+ gives an empty label.
                if (!TextUtils.isEmpty(max) && max.contains("+")) max = "";
                if (TextUtils.equals("0", min)) min = "";
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(min)) {
                    if (!TextUtils.isEmpty(max)) sb.append("¥" + min + "-" + max);
                    else sb.append("¥" + min + "以上");
                } else if (!TextUtils.isEmpty(max)) {
                    sb.append("¥" + max + "以下");
                }
                if (priceRangeTextView != null) priceRangeTextView.setText(sb.toString());
            }
        });
    }

    /**
     * Builds slider stops in steps of 50 from 0 up to the second-to-last source value, then adds
     * that value again with '+' as an open top. For example, 120 gives 0, 50, 100, 120, 120+,
     * while 100 gives 0, 50, 100, 100+ because an exact hit is not added twice. A null source, or
     * one of two or fewer entries, gives an empty list.
     */
    final List<String> getList(List<String> source) {
        List<String> needs = new ArrayList<>();
        if (source != null && source.size() > 2) {
            int startMin = StringUtils.toInt(source.get(source.size() - 2));
            for (int startMax = 0; startMax <= startMin; startMax += 50) {
                needs.add(startMax + "");
                // True only in the last pass of the loop, so the tail is appended exactly once.
                if (startMax + 50 > startMin) {
                    if (startMax != startMin) needs.add(startMin + "");
                    needs.add(startMin + "+");
                }
            }
        }
        return needs;
    }

    @Override public int getLayoutRes() {
        return R.layout.filter_levelpricerange;
    }

    /**
     * Receives the chosen price bounds as strings and the level selection read back from
     * SelectedHelper.
     */
    public interface LevelSelectListener {
        void getSelected(String minPrice, String maxPrice, SparseArray<HotelLevelBean> levels);
    }
}
