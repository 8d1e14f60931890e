// Small stand-in replacement of Android-PickerView's TimePickerView for this app, written from the
// app's calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a wheel for each chosen part of the date (year, month, day, hour, minute, second),
 * kept inside the given range; confirming hands the date to the listener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final Calendar current;

    private TimePickerView(Builder b) {
        builder = b;
        Context context = b.context;
        float density = context.getResources().getDisplayMetrics().density;
        current = (Calendar) b.date.clone();
        clamp();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * density);
        bar.setPadding(padding, 0, padding, 0);
        TextView cancel = barText(context, b.cancelText, b.cancelColor);
        // The title always stays empty in this stub, whereas the library's builder can give the
        // title a text.
        TextView title = barText(context, "", b.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(context, b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setWrapSelectorWheel(b.cyclic);
            wheel.setTranslationX(b.xOffsets[i] * density);
            // Only from API 29 does the platform wheel take a text size, so on older versions this
            // stub leaves the builder's contentSize unused, while the library's own wheel draws
            // its text at that size on every version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize, context.getResources().getDisplayMetrics()));
            }
            int field = FIELDS[i];
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> select(field, newValue));
            wheels[i] = wheel;
            LinearLayout cell = new LinearLayout(context);
            cell.setGravity(Gravity.CENTER);
            cell.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            cell.addView(wheel);
            if (b.centerLabel) {
                // The label stands once beside the wheel's middle instead of after each value.
                cell.addView(barText(context, b.labels[i], Color.BLACK));
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        showValues();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(b.gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            // No view was handed to show(), so the listener gets none.
            b.listener.onTimeSelect(current.getTime(), null);
            dialog.dismiss();
        });
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public void show() {
        dialog.show();
    }

    /** A wheel turned: the day is kept within the new month, and the date within the range. */
    private void select(int field, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, 1);
        }
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        showValues();
    }

    private void clamp() {
        if (current.before(builder.startDate)) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        } else if (current.after(builder.endDate)) {
            current.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
    }

    /** Each wheel offers the values the range allows given the wheels before it. */
    private void showValues() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = current.get(field);
            int min = atStart ? builder.startDate.get(field) : current.getActualMinimum(field);
            int max = atEnd ? builder.endDate.get(field) : current.getActualMaximum(field);
            atStart &= value == builder.startDate.get(field);
            atEnd &= value == builder.endDate.get(field);
            String[] shown = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                int number = field == Calendar.MONTH ? v + 1 : v;
                shown[v - min] = builder.centerLabel ? String.valueOf(number) : number + builder.labels[i];
            }
            WheelView wheel = wheels[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setDisplayedValues(shown);
            wheel.setValue(value);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "取消";
        private String submitText = "确定";
        private int contentSize = 18;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private Calendar startDate = at(1900, 0, 1, 0, 0, 0);
        private Calendar endDate = at(2100, 11, 31, 23, 59, 59);
        private Calendar date = Calendar.getInstance();
        private int gravity = Gravity.BOTTOM;
        private int titleColor = Color.BLACK;
        private int submitColor = Color.BLACK;
        private int cancelColor = Color.BLACK;
        private int[] xOffsets = new int[6];
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel;

        private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, hour, minute, second);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        }

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which wheels show: year, month, day, hour, minute, second. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        /** Text size of the wheels, in sp. */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /** true: a wheel runs on from its last value to its first. */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The date the wheels start at. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** Where the dialog sits on the screen. */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** FILL, the one type there is: the wheels' dividers run their full width. */
        public Builder setDividerType(WheelView.DividerType dividerType) {
            // The argument is ignored and the wheels keep the dividers the platform wheel draws,
            // unlike the library, whose builder stores the type so that its wheels draw FILL or
            // WRAP dividers.
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** Shifts each wheel sideways by the given dp, in the order of setType. */
        public Builder setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
            xOffsets = new int[]{year, month, day, hour, minute, second};
            return this;
        }

        /** The unit shown with each wheel's values, in the order of setType. */
        public Builder setLabel(String year, String month, String day, String hour, String minute, String second) {
            labels = new String[]{year, month, day, hour, minute, second};
            return this;
        }

        /** true: each label stands once beside its wheel; false: it follows every value. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
