/*
 * Stand-in for MPAndroidChart's ValueFormatter: turns axis values and bar values into label text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** An empty label is not drawn. */
    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }
}
