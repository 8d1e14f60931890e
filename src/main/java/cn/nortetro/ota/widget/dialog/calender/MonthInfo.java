/*
 * A month header item whose days list is returned as its sub-items, so expanding the adapter
 * inserts the day cells right after the header. toString supplies the header text in the form
 * year年month月.
 */
package cn.nortetro.ota.widget.dialog.calender;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MonthInfo extends AbstractExpandableItem<DateInfo> implements MultiItemEntity {


   public List<DateInfo> days;
    public int month;
    public int year;

    @Override
    public String toString() {
        return String.format("%s年%s月", year, month);
    }

    @Override
    public List<DateInfo> getSubItems() {
        return days;
    }


    @Override
    public int getItemType() {
        return CalenderAdapter.MONTH_TYPE;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
