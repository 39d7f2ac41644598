/*
 * Stand-in for MPAndroidChart's AxisBase: the settings X and Y axes share.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    boolean drawGridLines = true;
    float granularity = 1f;
    ValueFormatter valueFormatter;
    final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set, or null. */
    public ValueFormatter getValueFormatter() {
        // Null until set here; MPAndroidChart instead builds and returns a default formatter.
        return valueFormatter;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
