/*
 * Stand-in for MPAndroidChart's YAxis: range, labels and limit lines of a value axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero;
    private float axisMaximum = Float.NaN;
    private int labelCount = 6;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void resetAxisMaximum() {
        axisMaximum = Float.NaN;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** NaN when the maximum comes from the data. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
