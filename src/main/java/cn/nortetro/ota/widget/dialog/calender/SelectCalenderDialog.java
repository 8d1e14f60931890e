/*
 * Bottom dialog for picking a check-in and check-out range. getMonthDate builds seven months of
 * MonthInfo headers with DateInfo cells. Builder.create shows the dialog, feeds that list to a
 * CalenderAdapter in a seven-column grid, and scrolls to the saved check-in month. When the
 * adapter reports a complete range, the range is stored in SelectedHelper, a CheckTimeEvent is
 * posted and the dialog closes shortly after. The static mDialog and tipRoot fields are shared by
 * the dialog and its builder.
 */
package cn.nortetro.ota.widget.dialog.calender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nortetro.ota.R;
import cn.nortetro.ota.SelectedHelper;
import cn.nortetro.ota.api.bean.InitBean;
import cn.nortetro.ota.event.CheckTimeEvent;
import cn.nortetro.ota.utils.DateUtils;
import cn.nortetro.ota.utils.Tool;
import cn.nortetro.ota.widget.PullScrollLayout;

import com.nortetro.library.utils.DimensUtils;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCalenderDialog extends Dialog {

    /**
     * The current dialog. showSelectTimeDialog reads it to refuse opening a second dialog while
     * one is showing.
     */
    private static SelectCalenderDialog mDialog;
    /**
     * The tip bubble shown above the tapped cell. It is static so that dispatchTouchEvent can
     * reach it.
     */
    static View tipRoot;

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Any touch in the dialog hides the previous tip before the touch is dispatched. The click
        // that follows can then show the tip again through showTip.
        if (tipRoot != null && tipRoot.getVisibility() == View.VISIBLE) {
            tipRoot.setVisibility(View.INVISIBLE);
        }
        return super.dispatchTouchEvent(ev);
    }

    public SelectCalenderDialog(@NonNull Context context) {
        super(context);
    }

    public SelectCalenderDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public interface SelectCalenderListener {
        void selectCalender(DateInfo stratDate, DateInfo endDate);
    }

    /**
     * Builds seven consecutive months starting with the current one. Each MonthInfo's days hold
     * padding and date cells in rows of seven.
     */
    public static List<MultiItemEntity> getMonthDate() {
        // booking_day from the stored config JSON limits how far ahead days can be booked. 30 is
        // used when no config bean is returned.
        InitBean initBean = JsonUtils.jsonToBean(SPUtils.getString("ald_config_json"), InitBean.class);
        int bookingDay = 30;
        if (initBean != null) {
            bookingDay = initBean.booking_day;
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int myDay = calendar.get(Calendar.DATE);   //今天的号数
        int todayMonthDays = DateUtils.getMonthDays(year, month);// 本月总天数
        // Counts the days from today onward. Starting at -1 makes today 0, so with bookingDay 30,
        // today and the next 30 days stay positive and every later day is stored negative.
        int fill = -1;

        int myMonth = month;
        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            int monthDays = DateUtils.getMonthDays(year, myMonth);// 本月总天数
            // Passes the month number minus one, unlike the getMonthDays call above.
            int firstDayWeek = DateUtils.getFirstDayWeek(year, myMonth - 1);
            MonthInfo monthInfo = new MonthInfo();
            monthInfo.year = year;
            monthInfo.month = myMonth;
            monthInfo.days = new ArrayList<>();
            if (myMonth == month) { //先添加本月的天数进去
                // The day number that starts today's week. If it falls inside this month, the grid
                // starts there and earlier weeks are left out. Otherwise the grid starts at day 1,
                // preceded by firstDayWeek padding cells.
                int index = myDay - DateUtils.getTodayWeek();  //本周的第一天
                if (index < 1) {
                    for (int j = 0; j < firstDayWeek; j++) {
                        DateInfo day = new DateInfo();
                        day.day = 0;
                        monthInfo.days.add(day);
                    }
                    index = 1;
                }

                for (int j = index; j < monthDays + 1; j++) {
                    DateInfo day1 = new DateInfo();
                    // Days before today are stored negative, so the adapter greys them and gives
                    // them no click handling.
                    if (j < myDay) {
                        day1.day = -j;
                    } else {
                        fill++;
                        if (fill > bookingDay) {
                            day1.day = -j;
                        } else {
                            day1.day = j;
                        }
                    }
                    if (myDay == day1.day) {
                        day1.desc = "今天";
                    } else if (myDay + 1 == day1.day) {
                        day1.desc = "明天";
                    }
                    // The weekday name comes from the cell's column, its position mod 7, so it
                    // depends on the padding lining columns up with weekdays.
                    day1.week = DateUtils.getWeekName(monthInfo.days.size() % 7);
                    day1.year = year;
                    day1.month = myMonth;

                    monthInfo.days.add(day1);
                }

            } else {
                for (int j = 0; j < firstDayWeek; j++) {
                    DateInfo day = new DateInfo();
                    day.day = 0;
                    monthInfo.days.add(day);
                }

                for (int j = 1; j < monthDays + 1; j++) {
                    DateInfo day1 = new DateInfo();
                    fill++;
                    if (fill > bookingDay) {
                        day1.day = -j;
                    } else {
                        day1.day = j;
                    }
                    day1.year = year;
                    day1.month = myMonth;
                    // When today is the last day of its month, tomorrow is day 1 of the next
                    // month, and that day gets the tomorrow label here.
                    if (i == 1 && j == 1 && todayMonthDays == myDay) {
                        day1.desc = "明天";
                    }
                    day1.week = DateUtils.getWeekName(monthInfo.days.size() % 7);
                    monthInfo.days.add(day1);
                }
            }

            // Pads the month to whole rows. For example, 33 cells give num0 4 and plus 35-33=2
            // blank cells, so the next month header starts on a fresh row.
            int num0 = monthInfo.days.size() / 7;
            int plus;
            if (num0 * 7 == monthInfo.days.size()) {
                plus = 0;
            } else {
                plus = 7 * (num0 + 1) - monthInfo.days.size();
            }
            for (int j = 0; j < plus; j++) {
                DateInfo day = new DateInfo();
                day.day = 0;
                monthInfo.days.add(day);
            }
            list.add(monthInfo);
            myMonth++;
            // Wraps from December to January of the following year.
            if (myMonth > 12) {
                year++;
                myMonth = 1;
            }
        }
        return list;
    }

    public static void showSelectTimeDialog(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        Builder builder = new Builder(activity);
        builder.create();
    }

    public static class Builder {

        private Activity mActivity;
        WindowManager.LayoutParams lp;
        private PullScrollLayout pullLayout;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        @SuppressLint("InflateParams")
        public SelectCalenderDialog create() {
            // Assigned to the static field first, because the listeners set up below read mDialog.
            mDialog = new SelectCalenderDialog(mActivity, R.style.DownToUp);
            View mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_selectcalender, null);
            mDialog.addContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            pullLayout = (PullScrollLayout) mDialogView.findViewById(R.id.scrolllayout);

            mDialogView.findViewById(R.id.selectcalender_dialog_cancel).setOnClickListener(v -> mDialog.dismiss());

            TextView mTipLabel = (TextView) mDialogView.findViewById(R.id.text);
            ImageView mTipArrow = (ImageView) mDialogView.findViewById(R.id.tips_arrow);
            tipRoot = mDialogView.findViewById(R.id.tips_root);
            RecyclerView mRecyclerview = (RecyclerView) mDialogView.findViewById(R.id.calender_rlv);
            // The month list is rebuilt each time the dialog opens, so the past and bookable days
            // follow the current date.
            List<MultiItemEntity> list = getMonthDate();

            // The initial range comes from SelectedHelper, the same store that a completed
            // selection is written back to.
            CalenderAdapter mAdapter = new CalenderAdapter(list,
                    SelectedHelper.getInstance().getStartDate(),
                    SelectedHelper.getInstance().getEndDate());
            // Expanding places each month's days right after its header. This gives the flat
            // positions that scrollToSelectPosition counts.
            mAdapter.expandAll();
            mRecyclerview.setLayoutManager(new GridLayoutManager(mActivity, 7));
            mRecyclerview.addItemDecoration(new PinnedHeaderItemDecoration.Builder(CalenderAdapter.MONTH_TYPE).create());
            mRecyclerview.setAdapter(mAdapter);
            // Headers span all seven columns so each month starts a new row; day cells take one
            // column each.
            mAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    return mAdapter.getData().get(position).getItemType() == CalenderAdapter.DAY_TYPE ? 1 : 7;
                }
            });

            scrollToSelectPosition(mRecyclerview, list);

            mAdapter.setSelectedListener(new CalenderAdapter.SelectCalenderListener() {
                @Override
                public void select(View anchor, DateInfo start, DateInfo end) {
                    int startDate = start.getTime();
                    int endDate = end.getTime();
                    // Only a complete range is saved. The dismiss is delayed 300 ms so the
                    // night-count tip stays visible briefly.
                    if (startDate != 0 && endDate != 0) {
                        SelectedHelper.getInstance().setStartDate(start);
                        SelectedHelper.getInstance().setEndDate(end);

                        EventBus.getDefault().post(new CheckTimeEvent());
                        mRecyclerview.postDelayed(mDialog::dismiss, 300);
                    }
                    // With only check-in chosen, the tip asks for the check-out date. With both
                    // chosen, it shows the night count from Tool.getDayCount.
                    String tip = "请选择离店日期";
                    if (endDate != 0) {
                        tip = "共 " + Tool.getDayCount(startDate, endDate) + " 晚";
                    }
                    showTip(anchor, mTipLabel, mTipArrow, tip);
                }
            });

            Window window = mDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DownToUp);
            pullLayout.setWillDismissListener(willDismiss -> {
                if (willDismiss) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            Display display = window.getWindowManager().getDefaultDisplay();
            lp = window.getAttributes();
            // Makes the window as wide as the display.
            lp.width = display.getWidth();
            window.setAttributes(lp);
            // Clearing the static field lets showSelectTimeDialog open a new dialog; the static tip
            // is cleared with it.
            mDialog.setOnDismissListener(dialog -> {
                mDialog = null;
                tipRoot = null;
            });

            return mDialog;
        }

        private void scrollToSelectPosition(RecyclerView recyclerView, List<MultiItemEntity> list) {
            // Matches on month number only. Seven consecutive months never repeat a month number,
            // so the first match is the only one. A check-in month of 0 matches nothing, and then
            // no scroll happens.
            int month = SelectedHelper.getInstance().getStartDate().month;
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                MultiItemEntity entity = list.get(i);
                if (entity instanceof MonthInfo) {
                    MonthInfo monthInfo = ((MonthInfo) entity);
                    if (monthInfo.month == month) {
                        recyclerView.scrollToPosition(index);
                        return;
                    }
                    // Each month takes one header position plus one position per day cell, which
                    // matches the expanded adapter list.
                    index++;
                    index += monthInfo.days.size();
                }
            }
        }

        private void showTip(View anchor, TextView label, ImageView arrow, String text) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);

            label.setText(text);
            label.setHeight((int) DimensUtils.dp2px(mActivity, 20));
            arrow.setMinimumHeight((int) DimensUtils.dp2px(mActivity, 4));
            tipRoot.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) label.getLayoutParams();
            LinearLayout.LayoutParams arrowLp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            if (arrowLp == null) {
                arrowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (lp1 == null) {
                lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            int labelWidth = DimensUtils.measureWidth(label);
            // Treats one seventh of the screen width as the width of a grid cell.
            int space = DimensUtils.getScreenWidth() / 7;
            int anchorCentre = location[0] + space / 2;
            // Centres the label over the cell and clamps it to stay 4 px inside either screen
            // edge. For example, on a 1080 px screen the cell width is 154; a cell at x 308 has
            // its centre at 385, so a 100 px label gets leftMargin 335.
            int leftMargin = anchorCentre - labelWidth / 2;
            if (leftMargin + labelWidth > DimensUtils.getScreenWidth()) {
                leftMargin = DimensUtils.getScreenWidth() - labelWidth - 4;
            } else if (leftMargin < 0) {
                leftMargin = 4;
            }
            // Places the label 23 dp above the top of the tapped cell.
            lp1.setMargins(leftMargin, location[1] - (int) DimensUtils.dp2px(mActivity, 23), 0, 0);
            label.setLayoutParams(lp1);

            int arrowWidth = DimensUtils.measureWidth(arrow);
            // The arrow is centred on the cell and not clamped, so it stays over the cell even
            // when the label has been shifted.
            int arrowLeftMargin = anchorCentre - arrowWidth / 2;
            arrowLp.setMargins(arrowLeftMargin, 0, 0, 0);
            arrow.setLayoutParams(arrowLp);
        }
    }
}
