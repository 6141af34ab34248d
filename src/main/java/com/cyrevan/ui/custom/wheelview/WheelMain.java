/*
 * Builds three NumberPickers for year, month and day and puts them in place of the given view
 * group's children. Changing year or month runs updateDays, which limits the day wheel to that
 * month's length. screenheight must be set before initDateTimePicker for it to size the wheels.
 * getTime reads the current values and gives an empty string if the wheels were never built.
 */
package com.cyrevan.ui.custom.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年 / 月 / 日滚轮选择器。
 * The three wheels are built in code and added to the given view (the inflated timepicker layout,
 * which must be a ViewGroup). The day wheel follows the chosen month and year; getTime answers the
 * chosen date as yyyy-MM-dd.
 */
public class WheelMain {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private View view;
    private NumberPicker wv_year;
    private NumberPicker wv_month;
    private NumberPicker wv_day;
    /** 屏幕高度，用来决定滚轮的高度 */
    public int screenheight;

    public WheelMain(View view) {
        this.view = view;
    }

    /**
     * @param year  年
     * @param month 月，从 0 开始（Calendar.MONTH）
     * @param day   日
     */
    public void initDateTimePicker(int year, int month, int day) {
        // A view that is not a ViewGroup leaves the wheels null, so getTime returns an empty
        // string.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view;
        LinearLayout wheels = new LinearLayout(view.getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);

        wv_year = new NumberPicker(view.getContext());
        wv_year.setMinValue(START_YEAR);
        wv_year.setMaxValue(END_YEAR);
        // Years outside 1900 to 2100 are clamped, so 2150 shows as 2100.
        wv_year.setValue(Math.max(START_YEAR, Math.min(END_YEAR, year)));

        wv_month = new NumberPicker(view.getContext());
        wv_month.setMinValue(1);
        wv_month.setMaxValue(12);
        // Calendar months are 0-based, so 0 shows as 1 and 11 as 12.
        wv_month.setValue(month + 1);

        wv_day = new NumberPicker(view.getContext());
        wv_day.setMinValue(1);
        // This must run after year and month are set, because it reads them to set the day range;
        // the given day is then clamped into that range.
        updateDays();
        wv_day.setValue(Math.max(1, Math.min(wv_day.getMaxValue(), day)));

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wv_year.setOnValueChangedListener(listener);
        wv_month.setOnValueChangedListener(listener);

        // 滚轮高度约为屏幕高度的 1/4
        int height = screenheight > 0 ? screenheight / 4 : LinearLayout.LayoutParams.WRAP_CONTENT;
        wheels.addView(wv_year, new LinearLayout.LayoutParams(0, height, 1.4f));
        wheels.addView(wv_month, new LinearLayout.LayoutParams(0, height, 1f));
        wheels.addView(wv_day, new LinearLayout.LayoutParams(0, height, 1f));
        // Replaces whatever the view held, so a second call swaps in a fresh set of wheels.
        parent.removeAllViews();
        parent.addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 根据年月设置天数（大小月、闰年）
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so only year and month decide the result: February 2024
        // gives 29 and February 2100 gives 28.
        calendar.clear();
        calendar.set(Calendar.YEAR, wv_year.getValue());
        calendar.set(Calendar.MONTH, wv_month.getValue() - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The value is pulled down first, so day 31 becomes 30 when the month changes to April.
        if (wv_day.getValue() > maxDay) {
            wv_day.setValue(maxDay);
        }
        wv_day.setMaxValue(maxDay);
    }

    /**
     * @return 选中的日期，格式 yyyy-MM-dd
     */
    public String getTime() {
        if (wv_year == null) {
            return "";
        }
        return String.format(Locale.CHINA, "%04d-%02d-%02d", wv_year.getValue(), wv_month.getValue(), wv_day.getValue());
    }
}
