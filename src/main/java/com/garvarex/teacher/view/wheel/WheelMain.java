/*
 * Builds three NumberPickers in one weighted row inside the given container, and keeps the day
 * wheel's range in step with the chosen year and month. initDateTimePicker must run before
 * getTime, since it creates the wheels; each call replaces the container's previous children.
 * Changes to year or month recompute the days, so the day wheel itself needs no listener.
 */
package com.garvarex.teacher.view.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date wheels (year, month, day) placed into the given container view. Months are zero-based in
 * initDateTimePicker, as in java.util.Calendar; getTime() returns "yyyy-MM-dd". Only dates are
 * picked: all callers pass hasTime false.
 */
public class WheelMain {

    private final ViewGroup view;
    private LinearLayout row;
    private int START_YEAR = 1900;
    private int END_YEAR = 2100;
    private NumberPicker wvYear;
    private NumberPicker wvMonth;
    private NumberPicker wvDay;

    public WheelMain(View view, boolean hasTime) {
        this.view = (ViewGroup) view;
    }

    public void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /** Builds the wheels showing the given date; month is 0 to 11. */
    public void initDateTimePicker(int year, int month, int day) {
        // Clears earlier wheels so that repeated calls don't stack rows.
        view.removeAllViews();
        row = new LinearLayout(view.getContext());
        view.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wvYear = wheel(START_YEAR, END_YEAR, year);
        // Shown one-based, so Calendar month 0 appears as 1.
        wvMonth = wheel(1, 12, month + 1);
        // Starts at 31 so any day is accepted before updateDays narrows the range.
        wvDay = wheel(1, 31, day);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(fixDays);
        wvMonth.setOnValueChangedListener(fixDays);
        updateDays();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(row.getContext());
        // Keeps focus off the picker's inner edit field, so no keyboard opens and values change
        // only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Zero width with weight 1 splits the row evenly among the three wheels.
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so the date set next alone decides the month's
        // length.
        c.clear();
        c.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        // NumberPicker clamps a value above the new maximum. For example, day 31 followed by a
        // switch to February 2023 shows 28.
        wvDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public String getTime() {
        // Locale.US keeps ASCII digits; year 2023, month 2 and day 5 become "2023-02-05".
        return String.format(Locale.US, "%04d-%02d-%02d", wvYear.getValue(), wvMonth.getValue(), wvDay.getValue());
    }
}
