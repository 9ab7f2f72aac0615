/*
 * Builds year, month and day NumberPicker wheels, adds them to the given view when it is a
 * container, and keeps the day wheel's maximum equal to the length of the chosen month. Changing
 * the year or month wheel re-runs that range. The year bounds are static and shared by every
 * instance, and they are read only in setDate, so setStartYear and setEndYear must be called
 * before it.
 */
package com.alnevex.base.view.wheelview;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year / month / day wheels placed into a container view of the screen's layout.
 * The wheels are added to {@code root} when it is a ViewGroup.
 */
public class WheelDatePicker {

    /**
     * Swapped bounds still work, because setDate takes their min and max.
     */
    private static int startYear = 1900;
    private static int endYear = 2100;

    /** Screen height in pixels; the wheels' text size follows it. */
    public int screenHeight;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;

    public WheelDatePicker(View root) {
        yearWheel = new NumberPicker(root.getContext());
        monthWheel = new NumberPicker(root.getContext());
        dayWheel = new NumberPicker(root.getContext());
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // A LinearLayout is made horizontal, and each wheel gets zero width with weight 1, so
            // the three wheels split its width equally.
            if (root instanceof LinearLayout) {
                ((LinearLayout) root).setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout) root).addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            } else if (root instanceof ViewGroup) {
                ((ViewGroup) root).addView(wheel);
            }
        }
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        dayWheel.setMinValue(1);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearWheel.setOnValueChangedListener(dayRange);
        monthWheel.setOnValueChangedListener(dayRange);
        yearWheel.setWrapSelectorWheel(false);
    }

    public static void setStartYear(int year) {
        startYear = year;
    }

    public static void setEndYear(int year) {
        endYear = year;
    }

    /**
     * @param month 0-based, as Calendar.MONTH gives it
     */
    public void setDate(int year, int month, int day) {
        // The text size is 3% of screenHeight, so 2000 gives 60. NumberPicker.setTextSize exists
        // only from API 29, and a screenHeight of 0 keeps the default size.
        if (Build.VERSION.SDK_INT >= 29 && screenHeight > 0) {
            float textSize = screenHeight / 100f * 3;
            yearWheel.setTextSize(textSize);
            monthWheel.setTextSize(textSize);
            dayWheel.setTextSize(textSize);
        }
        yearWheel.setMinValue(Math.min(startYear, endYear));
        yearWheel.setMaxValue(Math.max(startYear, endYear));
        yearWheel.setValue(year);
        // The month wheel runs from 1 to 12, so the 0-based month is shifted up by one. The day
        // range is recomputed before the day is set, so that day 31 is not clamped against a stale
        // February maximum.
        monthWheel.setValue(month + 1);
        updateDayRange();
        dayWheel.setValue(day);
    }

    /**
     * @return the chosen date as yyyy-MM-dd
     */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d",
                yearWheel.getValue(), monthWheel.getValue(), dayWheel.getValue());
    }

    /**
     * Sets a cleared Calendar to the first of the chosen month and takes its longest day, so year
     * 2024 month 2 gives 29. NumberPicker lowers the current day when it is above the new maximum.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
