/*
 * Shows a date picker with year, month, day and half-day wheels, keeping the year, month and day
 * inside start..end. The constructor clamps the initial date into that range and fills the wheels
 * top-down: year, then that year's months, then that month's days, then the half-day. Each wheel's
 * selection listener reruns the updates below it and passes in their current values, so a choice
 * survives when the new range still allows it. Every update replaces the wheel's adapter, so
 * values are read back through the adapter and never as a raw index. onSubmit builds one Calendar
 * from all four wheels.
 */
package com.peldavik.securityschool.view.TimePickerView;

import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker with a half-day wheel (missing from the first commit, written anew): year, month and
 * day wheels kept inside the range, and a 上午/下午 wheel (AmPmWheelAdapter) that offers only 下午
 * on the range's first day once that day's afternoon has begun. On submit the listener gets the
 * picked day (00:00 for 上午, 12:00 for 下午) and the half-day label.
 */
public class NewTimePickerView extends BasePickerView {
    /**
     * Bounds used when the builder gives no start or end date; they become 1900-01-01 00:00:00 and
     * 2100-12-31 23:59:59.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final NewOnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final WheelView amPmWheel;

    NewTimePickerView(NewTimePickerBuilder builder) {
        super(builder.context);
        listener = builder.listener;
        setColors(builder.titleBgColor, builder.cancelColor, builder.submitColor);
        if (builder.startDate != null) {
            // A clone, so later changes to the builder's Calendar do not move the picker's bounds.
            start = (Calendar) builder.startDate.clone();
        } else {
            start = Calendar.getInstance();
            start.set(DEFAULT_START_YEAR, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (builder.endDate != null) {
            end = (Calendar) builder.endDate.clone();
        } else {
            end = Calendar.getInstance();
            end.set(DEFAULT_END_YEAR, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        Calendar initial = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        // Clamps the initial date: with the default start, a date in 1899 opens on 1900-01-01.
        if (initial.before(start)) {
            initial = (Calendar) start.clone();
        } else if (initial.after(end)) {
            initial = (Calendar) end.clone();
        }
        // The flags at indexes 0 to 3 show the year, month, day and half-day wheels; a missing or
        // false flag hides its wheel. A hidden wheel still keeps a value, and onSubmit still reads
        // it.
        boolean[] type = builder.type;

        yearWheel = addWheel();
        yearWheel.setLabel("年");
        monthWheel = addWheel();
        monthWheel.setLabel("月");
        dayWheel = addWheel();
        dayWheel.setLabel("日");
        amPmWheel = addWheel();
        yearWheel.setVisibility(type.length > 0 && type[0] ? View.VISIBLE : View.GONE);
        monthWheel.setVisibility(type.length > 1 && type[1] ? View.VISIBLE : View.GONE);
        dayWheel.setVisibility(type.length > 2 && type[2] ? View.VISIBLE : View.GONE);
        amPmWheel.setVisibility(type.length > 3 && type[3] ? View.VISIBLE : View.GONE);

        // The year wheel's index is the year minus the start year: with start 2019 and initial
        // 2021 it is 2.
        yearWheel.setAdapter(new NumericAdapter(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(initial.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        // The order matters: months read year(), days read the month wheel, and the half-day reads
        // the day wheel, so each wheel must be filled before the next one.
        updateMonths(initial.get(Calendar.MONTH) + 1);
        updateDays(initial.get(Calendar.DAY_OF_MONTH));
        updateAmPm(initial.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1);

        // Passing the current month and day keeps them when they still fit. Otherwise setNumbers
        // clamps them, so day 31 becomes 30 when a 30-day month is chosen.
        yearWheel.setOnItemSelectedListener(index -> {
            updateMonths(selected(monthWheel));
            updateDays(selected(dayWheel));
            updateAmPm(amPm());
        });
        monthWheel.setOnItemSelectedListener(index -> {
            updateDays(selected(dayWheel));
            updateAmPm(amPm());
        });
        dayWheel.setOnItemSelectedListener(index -> updateAmPm(amPm()));
    }

    /**
     * The cast only works for wheels backed by NumericAdapter; the half-day wheel holds labels and
     * is read through amPm().
     */
    private static int selected(WheelView wheel) {
        return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    /** The half-day wheel's current value: 0 = 上午, 1 = 下午. */
    private int amPm() {
        // Compares the label instead of using the index, because when only 下午 is offered it sits
        // at index 0.
        return "下午".equals(amPmWheel.getAdapter().getItem(amPmWheel.getCurrentItem())) ? 1 : 0;
    }

    private int year() {
        return selected(yearWheel);
    }

    private void updateMonths(int month) {
        // If start is September of 2019 and the year wheel shows 2019, the months run from 9 to
        // 12. In the end year they stop at the end month.
        int min = year() == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int max = year() == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setNumbers(monthWheel, min, max, month);
    }

    private void updateDays(int day) {
        int month = selected(monthWheel);
        // clear() followed by a day-1 set leaves a clean first of the month, so getActualMaximum
        // gives that month's length, for example 29 for February 2020.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year(), month - 1, 1);
        int min = isStartMonth() ? start.get(Calendar.DAY_OF_MONTH) : 1;
        // The end day caps the list only in the end year and end month; every other month offers
        // all its days.
        int max = year() == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1
                ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setNumbers(dayWheel, min, max, day);
    }

    private boolean isStartMonth() {
        return year() == start.get(Calendar.YEAR) && selected(monthWheel) == start.get(Calendar.MONTH) + 1;
    }

    /** value 0 = 上午, 1 = 下午. */
    private void updateAmPm(int value) {
        // This is true only when the year, month and day all equal the start date's.
        boolean startDay = isStartMonth() && selected(dayWheel) == start.get(Calendar.DAY_OF_MONTH);
        // With start at 14:30 on the chosen start day, min is 1 and the wheel offers only 下午.
        int min = startDay && start.get(Calendar.HOUR_OF_DAY) >= 12 ? 1 : 0;
        AmPmWheelAdapter adapter = new AmPmWheelAdapter(min, 1);
        amPmWheel.setAdapter(adapter);
        // The inner max turns a requested 上午 into 下午 when morning is not offered. The outer max
        // keeps the index at 0 or above.
        amPmWheel.setCurrentItem(Math.max(0, adapter.indexOf(Math.max(min, value))));
    }

    private static void setNumbers(WheelView wheel, int min, int max, int value) {
        wheel.setAdapter(new NumericAdapter(min, max));
        // Clamps the value into min..max, then subtracts min to get the index: for min 9, max 12
        // and value 3, the value becomes 9 and the index 0.
        wheel.setCurrentItem(Math.max(min, Math.min(value, max)) - min);
    }

    @Override
    protected void onSubmit(View submitView) {
        String chooseTime = String.valueOf(amPmWheel.getAdapter().getItem(amPmWheel.getCurrentItem()));
        Calendar picked = Calendar.getInstance();
        // clear() zeroes the milliseconds and other fields, so the picked time is exactly
        // 00:00:00.000 or 12:00:00.000.
        picked.clear();
        picked.set(year(), selected(monthWheel) - 1, selected(dayWheel), "下午".equals(chooseTime) ? 12 : 0, 0, 0);
        Date date = picked.getTime();
        // Without a listener, submitting does nothing.
        if (listener != null) {
            listener.onTimeSelect(date, chooseTime, submitView);
        }
    }

    /** Whole numbers from min to max. */
    private static class NumericAdapter implements WheelAdapter<Integer> {
        /**
         * Both bounds are inclusive.
         */
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Counts both ends: 1900..2100 gives 201 items.
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer o) {
            // The inverse of getItem, with no range check, so a value below min gives a negative
            // index.
            return o - min;
        }
    }
}
