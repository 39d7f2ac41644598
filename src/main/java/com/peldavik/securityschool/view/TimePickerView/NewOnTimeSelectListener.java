/*
 * Callback receiving a picked Date, a chooseTime string and a View.
 */
package com.peldavik.securityschool.view.TimePickerView;

import android.view.View;

import java.util.Date;

public interface NewOnTimeSelectListener {
    void onTimeSelect(Date date, String chooseTime, View v);
}
