package cn.nortetro.ota;

import android.util.SparseArray;

import cn.nortetro.ota.api.bean.HotelLevelBean;
import cn.nortetro.ota.api.bean.SearchItem;
import cn.nortetro.ota.utils.DateUtils;
import cn.nortetro.ota.widget.dialog.calender.DateInfo;

import java.util.Calendar;

/**
 * The search state shared by home, hotel list and detail: stay dates, keyword item, star and price.
 */
public class SelectedHelper {
    private static final SelectedHelper INSTANCE = new SelectedHelper();

    private DateInfo startDate;
    private DateInfo endDate;
    private SearchItem searchItem;
    private String levelIds;
    private String priceRange;
    private String starAndPriceRangeDesc;
    private String minPrice;
    private String maxPrice;
    private SparseArray<HotelLevelBean> levelSelect;

    private SelectedHelper() {
        release();
    }

    public static SelectedHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Resets everything; the dates go back to today and tomorrow.
     */
    public void release() {
        Calendar calendar = Calendar.getInstance();
        startDate = dateOf(calendar, "今天");
        calendar.add(Calendar.DATE, 1);
        endDate = dateOf(calendar, "明天");
        searchItem = null;
        clearPriceRangeAndLevel();
    }

    private static DateInfo dateOf(Calendar calendar, String desc) {
        DateInfo date = new DateInfo();
        date.init(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR), desc,
                DateUtils.getWeekName(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return date;
    }

    public DateInfo getStartDate() {
        return startDate;
    }

    public void setStartDate(DateInfo startDate) {
        this.startDate = startDate;
    }

    public DateInfo getEndDate() {
        return endDate;
    }

    public void setEndDate(DateInfo endDate) {
        this.endDate = endDate;
    }

    public SearchItem getSearchItem() {
        return searchItem;
    }

    /**
     * null clears the keyword.
     */
    public void setSearchItem(SearchItem searchItem) {
        this.searchItem = searchItem;
    }

    /**
     * The chosen search item's name, or "" when there is none.
     */
    public String getKeywords() {
        return searchItem == null || searchItem.name == null ? "" : searchItem.name;
    }

    /**
     * Stores the list filter values (comma-joined level ids, "min-max" price range) and the label
     * shown for them.
     */
    public void setStarAndPriceRange(String levelIds, String priceRange, String desc) {
        this.levelIds = levelIds;
        this.priceRange = priceRange;
        this.starAndPriceRangeDesc = desc;
    }

    public String getStarAndPriceRangeDesc() {
        return starAndPriceRangeDesc;
    }

    public String getPriceRangeValue() {
        return priceRange;
    }

    public String getStarValue() {
        return levelIds;
    }

    /**
     * Clears the star and price choice: range, levels, label, min and max price.
     */
    public void clearPriceRangeAndLevel() {
        setStarAndPriceRange(null, null, null);
        minPrice = null;
        maxPrice = null;
        levelSelect = null;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    /**
     * The star levels chosen in the level panel, keyed as the panel keys them.
     */
    public void setSelect(SparseArray<HotelLevelBean> levelSelect) {
        this.levelSelect = levelSelect;
    }

    /**
     * A copy, so a level panel closed without "finish" leaves the stored choice as it was.
     */
    public SparseArray<HotelLevelBean> getLeveLSelect() {
        return levelSelect == null ? null : levelSelect.clone();
    }
}
