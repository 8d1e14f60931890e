/*
 * Renders two kinds of search result row and highlights the current keyword in their text. The
 * presenter sets each item's style to STYLE1 or STYLE2, and convert dispatches on the item type to
 * the matching layout registered in the constructor. Tapping a STYLE1 row calls DealListener.back,
 * and tapping a STYLE2 row calls toDetail. Both pass a SearchItem built from the row's id, name
 * and key.
 */
package cn.nortetro.ota.entry.home.search;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.api.bean.SearchResultItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseMultiItemQuickAdapter<SearchResultItem, BaseViewHolder> {

    /**
     * The type keys passed to addItemType. An item whose type is neither value is bound by neither
     * branch of convert.
     */
    public static final int STYLE1 = 0x00000011;
    public static final int STYLE2 = 0x00000022;

    //关键字颜色
    private int keyWordsColor;
    private int priceColor;
    private String mKey;

    /**
     * Callback for row taps. With no listener set, taps do nothing.
     */
    public interface DealListener {
        //搜索页面使用
        void back(SearchItem searchHistory);

        //搜索更多页面跳转
        void toDetail(SearchItem searchHistory);
    }

    private DealListener dealListener;

    public SearchResultAdapter(@Nullable List<SearchResultItem> data) {
        super(data);
        addItemType(STYLE1, R.layout.item_search_result1);
        addItemType(STYLE2, R.layout.item_search_result2);
        // Colors for the highlighted keyword and the price are parsed once here, not on every
        // bind.
        keyWordsColor = Color.parseColor("#ff9645");
        priceColor = Color.parseColor("#fc6666");
    }

    /**
     * Does not refresh the rows. The keyword applies to rows bound after this call, so the caller
     * must set it before new data is shown.
     */
    public void updateKey(String keyWords) {
        mKey = keyWords;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultItem item) {
        if (item.getItemType() == STYLE1) {
            convertStyle1(helper, item);
        } else if (item.getItemType() == STYLE2) {
            convertStyle2(helper, item);
        }
    }

    private void convertStyle2(BaseViewHolder helper, SearchResultItem item) {
        //标题
        helper.setText(R.id.item_search_result2_title, getKeyWords(item.name));
        //评分
        StringBuffer descBuffer = new StringBuffer();
        // Builds the description as score plus "分/" then address, e.g. "4.5分/" plus the address
        // text. A score with no address leaves a trailing slash.
        if (!TextUtils.isEmpty(item.score)) {
            descBuffer.append(item.score + "分/");
        }
        if (!TextUtils.isEmpty(item.address)) {
            descBuffer.append(item.address);
        }
        helper.setText(R.id.item_search_result2_desc, getKeyWords(descBuffer.toString()));
        //价格
        if (TextUtils.isEmpty(item.price)) {
            helper.setText(R.id.item_search_result2_price, "");
        } else {
            if (TextUtils.isEmpty(item.price)) {
                helper.setText(R.id.item_search_result2_price, "");
            } else {
                // For price "128" the text is "¥128 起", 6 characters long. The color span covers
                // indexes 0–5, "¥128 ". The 18dp size span covers 1–5, "128 ", so the currency
                // sign and the final 起 keep the default size.
                SpannableString spannableString = new SpannableString("¥" + item.price + " 起");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(priceColor);
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18 , true);
                spannableString.setSpan(sizeSpan, 1, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                helper.setText(R.id.item_search_result2_price, spannableString);
            }
        }
        // The listener is set again on every bind, so a recycled row view always reports the item
        // it currently shows.
        helper.itemView.setOnClickListener(v -> {
            if (dealListener != null) {
                SearchItem searchItem = new SearchItem(item.id, item.name, item.key);
                dealListener.toDetail(searchItem);
            }
        });
    }

    public void setDealListener(DealListener dealListener) {
        this.dealListener = dealListener;
    }

    private void convertStyle1(BaseViewHolder helper, SearchResultItem item) {
        //标题关键字处理
        helper.setText(R.id.item_search_result1_title, getKeyWords(item.name));
        helper.setText(R.id.item_search_result1_type, item.key_name);
        // Only STYLE1 rows report through back. The SearchItem is the same shape the presenter
        // stores as history.
        helper.itemView.setOnClickListener(v -> {
            if (dealListener != null) {
                SearchItem searchHistory = new SearchItem(item.id, item.name, item.key);
                dealListener.back(searchHistory);
            }
        });
    }

    /**
     * Only the first exact, case-sensitive match is highlighted. For example, key "湖" in "西湖酒店"
     * gives start 1, so the span covers index 1 up to 2. With no key, or no match, the text is
     * returned plain.
     */
    private SpannableString getKeyWords(String name) {
        SpannableString ss = new SpannableString(name);
        //高亮关键字
        if (!TextUtils.isEmpty(mKey)) {
            int start = name.indexOf(mKey);
            if (start != -1) {
                ForegroundColorSpan span = new ForegroundColorSpan(keyWordsColor);
                ss.setSpan(span, start, start + mKey.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ss;
    }
}
