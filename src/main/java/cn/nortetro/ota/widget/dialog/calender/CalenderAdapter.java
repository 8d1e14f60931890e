/*
 * Renders a calendar list of month headers and day cells, and turns taps on day cells into a
 * check-in/check-out range. Each day cell is coloured by comparing its getTime() integer against
 * two private DateInfo copies that hold the current range, where 0 means unset. A tap goes through
 * handle, which updates those copies and reports the range to the registered listener.
 * notifyDataSetChanged then rebinds every cell so the colours follow the new range. Once a
 * check-out day is chosen, later taps are ignored.
 */
package cn.nortetro.ota.widget.dialog.calender;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.nortetro.ota.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CalenderAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are the adapter's own working copies of the range. init copies field values into them,
     * so taps change only these objects and never the DateInfo instances passed to the
     * constructor.
     */
    private DateInfo tempStartDate = new DateInfo();
    private DateInfo tempEndDate = new DateInfo();
    private int oldColor = Color.parseColor("#999999");
    private int selectColor = Color.parseColor("#fd964e");
    private int selectColor2 = Color.parseColor("#ffefcc");
    private int weekDayColor = Color.parseColor("#fc3415");
    /**
     * Set to false once a check-out day is chosen. Only the constructor sets it to true, so the
     * adapter accepts a single complete selection for its lifetime.
     */
    private boolean clickable;

    /**
     * Registers a layout for each item type. Items are routed by getItemType, which is MONTH_TYPE
     * for MonthInfo and DAY_TYPE for DateInfo.
     */
    public CalenderAdapter(List<MultiItemEntity> data, DateInfo initialStart, DateInfo initialEnd) {
        super(data);
        addItemType(MONTH_TYPE, R.layout.item_calender_month_title);
        addItemType(DAY_TYPE, R.layout.item_calender_day);

        tempStartDate.init(initialStart);
        tempEndDate.init(initialEnd);
        clickable = true;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (item.getItemType() == MONTH_TYPE) {
            if (item instanceof MonthInfo) {
                holder.setText(R.id.tv_month, item.toString());
            }

        } else { // 其余均是二级
            if (item instanceof DateInfo) {
                convertDay(holder, (DateInfo) item);
            }
        }
    }

    private void convertDay(BaseViewHolder helper, DateInfo item) {
        View root = helper.getView(R.id.item_day_root);
        TextView dayName = helper.getView(R.id.item_day_name);
        // A day of 0 marks a padding cell with no text. Negative days are real days that are shown
        // by their absolute value but cannot be booked.
        if (item.day == 0) {
            dayName.setText("");
        } else {
            dayName.setText(item.getDay());
        }
        TextView dayDesc = helper.getView(R.id.item_day_desc);
        dayDesc.setVisibility(View.GONE);

        // Non-positive days get no click listener, so they can never reach handle.
        if (item.day < 1) {
            if (item.day < 0) {
                dayName.setTextColor(oldColor);
            }
            root.setOnClickListener(null);
            root.setBackgroundColor(Color.WHITE);
        } else {
            int itemDate = item.getTime();
            int startDate = tempStartDate.getTime();
            int endDate = tempEndDate.getTime();

            if (TextUtils.equals("周六", item.week) || TextUtils.equals("周日", item.week)) {
                dayName.setTextColor(weekDayColor);
            } else {
                dayName.setTextColor(Color.BLACK);
            }

            // The lambda captures the item bound to this cell. The rebind afterwards redraws every
            // visible cell against the updated range.
            root.setOnClickListener(view -> {
                if (clickable) {
                    handle(item, root);
                    notifyDataSetChanged();
                }
            });

            root.setVisibility(View.VISIBLE);
            //没有选定时间
            if (startDate == 0) {
                root.setBackgroundColor(Color.WHITE);
            } else { //选定了具体时间
                // startDate is already known to be non-zero here, so this only tests whether a
                // check-out day is also set.
                if (startDate != 0 && endDate != 0) {
                    if (itemDate == startDate) {
                        root.setBackgroundColor(selectColor);
                        dayName.setTextColor(Color.WHITE);
                        dayDesc.setText("入住");
                        dayDesc.setVisibility(View.VISIBLE);
                    } else if (itemDate == endDate) {
                        dayName.setTextColor(Color.WHITE);
                        dayDesc.setText("离店");
                        dayDesc.setVisibility(View.VISIBLE);
                        root.setBackgroundColor(selectColor);
                    } else if (itemDate > startDate && itemDate < endDate) {
                        root.setBackgroundColor(selectColor2);
                    } else {
                        root.setBackgroundColor(Color.WHITE);
                    }
                } else {
                    if (itemDate == startDate) {
                        dayName.setTextColor(Color.WHITE);
                        dayDesc.setText("入住");
                        dayDesc.setVisibility(View.VISIBLE);
                        root.setBackgroundColor(selectColor);
                    } else {
                        root.setBackgroundColor(Color.WHITE);
                    }
                }
            }
        }
    }

    /**
     * 未选入住日期、点击早于入住日期或入住离店都已选定时，重新选定入住日期并清空离店日期；
     * 只选了入住日期时，点击之后的日期选定离店日期
     *
     * @param item 点击的日期
     * @param v    点击的视图
     */
    private void handle(DateInfo item, View v) {
        int itemDate = item.getTime();
        int startDate = tempStartDate.getTime();
        int endDate = tempEndDate.getTime();
        // When both ends are set, every tapped day satisfies one of these clauses, so any tap
        // restarts the range. When only check-in S is set, a day before S restarts the range,
        // tapping S falls to the early return below, and a later day reaches the check-out branch.
        if (startDate == 0 || itemDate < startDate || (endDate > 0 && itemDate > endDate)
                || (startDate <= itemDate && endDate >= itemDate)) {
            tempStartDate.init(item);
            // Zeroing these fields makes tempEndDate.getTime() return 0, which is the unset marker
            // tested by convertDay and by the dialog's listener.
            tempEndDate.year = 0;
            tempEndDate.month = 0;
            tempEndDate.day = 0;
            if (listener != null) {
                listener.select(v, tempStartDate, tempEndDate);
            }
            notifyDataSetChanged();
            return;
        }

        if (startDate != 0 && startDate == itemDate) {
            return;
        }

        // Reached only for a day later than startDate while no check-out is set.
        if (startDate != 0 && startDate != itemDate && endDate == 0) {
            tempEndDate.init(item);
            clickable = false;
            if (listener != null) {
                listener.select(v, tempStartDate, tempEndDate);
            }
        }
    }

    /**
     * Optional; handle checks it for null before reporting.
     */
    private SelectCalenderListener listener;

    public void setSelectedListener(SelectCalenderListener listener) {
        this.listener = listener;
    }

    public interface SelectCalenderListener {
        void select(View anchor, DateInfo start, DateInfo end);
    }

    /**
     * Item type keys shared by DateInfo and MonthInfo getItemType, the dialog's span lookup and
     * its pinned-header decoration.
     */
    public static final int DAY_TYPE = 1111;
    public static final int MONTH_TYPE = 1112;
}
