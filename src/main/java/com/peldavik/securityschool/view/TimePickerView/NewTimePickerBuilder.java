package com.peldavik.securityschool.view.TimePickerView;

import android.content.Context;

import java.util.Calendar;

/**
 * Builder of the leave/trail date picker (missing from the first commit, written anew): colours,
 * the selectable range (a null end leaves it open), the initial date and which wheels show
 * (type[0..3] = year, month, day, 上午/下午; default year, month, day).
 */
public class NewTimePickerBuilder {
    final Context context;
    final NewOnTimeSelectListener listener;
    int titleBgColor;
    int cancelColor;
    int submitColor;
    Calendar startDate;
    Calendar endDate;
    Calendar date;
    boolean[] type = {true, true, true, false, false, false};

    public NewTimePickerBuilder(Context context, NewOnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public NewTimePickerBuilder setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    public NewTimePickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public NewTimePickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public NewTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public NewTimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public NewTimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public NewTimePickerView build() {
        return new NewTimePickerView(this);
    }
}
