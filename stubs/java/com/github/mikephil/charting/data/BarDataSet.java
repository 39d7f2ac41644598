/*
 * Stand-in for MPAndroidChart's BarDataSet: bars and how they are coloured and labelled.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int[] gradientColors;
    private float formLineWidth;
    private float formSize;
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private ValueFormatter valueFormatter;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    /** Bars are filled from startColor at the top to endColor at the bottom. */
    public void setGradientColor(int startColor, int endColor) {
        gradientColors = new int[]{startColor, endColor};
    }

    /** {start, end}, or null for a plain fill. */
    public int[] getGradientColors() {
        return gradientColors;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        // Gives back the size as set, in dp; MPAndroidChart converts the set size to pixels, so
        // its getter gives pixels.
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The formatter set, or null. */
    public ValueFormatter getValueFormatter() {
        // When none is set, MPAndroidChart returns a shared default formatter; this stub gives
        // null.
        return valueFormatter;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }
}
