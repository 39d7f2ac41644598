/*
 * Stand-in for MPAndroidChart's BarChart: keeps the data and axis settings and draws plain bars
 * (fill or gradient), the X labels under them, the left-axis labels and limit lines, and each bar's
 * label where the data set's formatter gives one. A tap or highlightValue selects a bar and tells
 * the listener. No zooming, dragging, grid, borders, shadows, legend or description: their switches
 * are ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class BarChart extends View {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis is kept only for its settings and is never drawn here, while the library
     * draws it unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private BarData data;
    private Highlight highlight;
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTapEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the bar at x in the given data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        BarEntry entry = entryAt(dataSetIndex, x);
        select(entry == null ? null : new Highlight(entry.getX(), dataSetIndex), entry);
    }

    private void select(Highlight h, BarEntry entry) {
        highlight = h;
        if (listener != null) {
            if (h == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    private BarEntry entryAt(int dataSetIndex, float x) {
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSets().size()) {
            return null;
        }
        for (BarEntry entry : data.getDataSets().get(dataSetIndex).getEntries()) {
            if (entry.getX() == x) {
                return entry;
            }
        }
        return null;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // Plot area and value ranges, worked out on each draw and used by taps.
    private float plotLeft;
    private float plotTop;
    private float plotRight;
    private float plotBottom;
    private float xMin;
    private float xMax;
    private float yMax;

    private boolean layoutPlot() {
        // Here a chart with no data stays blank, where the library shows its no-data text. An
        // empty first data set also blanks the whole chart, even when other sets hold entries.
        if (data == null || data.getDataSets().isEmpty() || data.getDataSets().get(0).getEntries().isEmpty()) {
            return false;
        }
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float dataMax = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                dataMax = Math.max(dataMax, entry.getY());
            }
        }
        xMin -= 0.5f;
        xMax += 0.5f;
        // With no axis maximum set, the top is exactly the largest value, so the highest bar
        // touches the plot's top edge. The library adds its default top spacing above the data
        // instead.
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? dataMax : axisLeft.getAxisMaximum();
        if (yMax <= 0f) {
            yMax = 1f;
        }
        float leftLabelWidth = 0f;
        if (axisLeft.isEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            for (int i = 0; i < axisLeft.getLabelCount(); i++) {
                leftLabelWidth = Math.max(leftLabelWidth, paint.measureText(leftLabel(i)));
            }
            leftLabelWidth += dp(6);
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getFontSpacing() + dp(4) : 0f;
        paint.setTextSize(dp(data.getDataSets().get(0).getValueTextSize()));
        float valueHeight = paint.getFontSpacing() + dp(4);
        plotLeft = getPaddingLeft() + leftLabelWidth;
        plotRight = getWidth() - getPaddingRight() - dp(8);
        plotTop = getPaddingTop() + valueHeight;
        plotBottom = getHeight() - getPaddingBottom() - xLabelHeight;
        return plotRight > plotLeft && plotBottom > plotTop;
    }

    private String leftLabel(int i) {
        int count = Math.max(2, axisLeft.getLabelCount());
        // Labels split 0 to yMax evenly: yMax 100 with 5 labels gives 0, 25, 50, 75 and 100. The
        // library picks rounded steps unless the label count is forced.
        float value = yMax * i / (count - 1);
        ValueFormatter formatter = axisLeft.getValueFormatter();
        return (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(value);
    }

    private float px(float x) {
        return plotLeft + (x - xMin) / (xMax - xMin) * (plotRight - plotLeft);
    }

    private float py(float y) {
        return plotBottom - y / yMax * (plotBottom - plotTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutPlot()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        paint.setPathEffect(null);

        if (axisLeft.isEnabled()) {
            paint.setTextSize(dp(axisLeft.getTextSize()));
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            int count = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float y = py(yMax * i / (count - 1));
                canvas.drawText(leftLabel(i), plotLeft - dp(6), y + paint.getTextSize() / 3, paint);
            }
        }

        float halfWidth = data.getBarWidth() / 2;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (BarEntry entry : set.getEntries()) {
                float left = px(entry.getX() - halfWidth);
                float right = px(entry.getX() + halfWidth);
                // The axis always starts at 0 here, so a negative value becomes an empty bar at
                // the baseline. The library extends the axis below zero and draws such bars
                // downward.
                float top = py(Math.max(0f, entry.getY()));
                int[] gradient = set.getGradientColors();
                if (gradient != null) {
                    paint.setShader(new LinearGradient(0, top, 0, plotBottom, gradient[0], gradient[1], Shader.TileMode.CLAMP));
                } else {
                    paint.setShader(null);
                    paint.setColor(set.getColor());
                }
                canvas.drawRect(left, top, right, plotBottom, paint);
                paint.setShader(null);
                if (highlight != null && highlight.getDataSetIndex() == s && highlight.getX() == entry.getX()) {
                    paint.setColor(Color.argb(set.getHighLightAlpha(), 0, 0, 0));
                    canvas.drawRect(left, top, right, plotBottom, paint);
                }
            }
        }

        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(dp(line.getLineWidth()));
            paint.setPathEffect(line.getDashPathEffect());
            float y = py(line.getLimit());
            canvas.drawLine(plotLeft, y, plotRight, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);

        paint.setTextAlign(Paint.Align.CENTER);
        List<BarEntry> first = data.getDataSets().get(0).getEntries();
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setColor(xAxis.getTextColor());
            ValueFormatter formatter = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter() : DEFAULT_FORMATTER;
            for (BarEntry entry : first) {
                canvas.drawText(formatter.getFormattedValue(entry.getX()), px(entry.getX()),
                        plotBottom + dp(2) + paint.getTextSize(), paint);
            }
        }
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setColor(set.getValueTextColor());
            ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_FORMATTER;
            for (BarEntry entry : set.getEntries()) {
                String label = formatter.getBarLabel(entry);
                if (label != null && !label.isEmpty()) {
                    canvas.drawText(label, px(entry.getX()), py(Math.max(0f, entry.getY())) - dp(4), paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && layoutPlot()) {
            float x = xMin + (event.getX() - plotLeft) / (plotRight - plotLeft) * (xMax - xMin);
            BarEntry tapped = null;
            float halfWidth = data.getBarWidth() / 2;
            // Only the first data set is searched for the tapped bar here, while the library looks
            // through every data set for the nearest value.
            for (BarEntry entry : data.getDataSets().get(0).getEntries()) {
                if (Math.abs(entry.getX() - x) <= halfWidth) {
                    tapped = entry;
                }
            }
            // Tapping the bar that is already selected selects it again here and reports it once
            // more, while the library clears the selection on such a tap.
            select(tapped == null ? null : new Highlight(tapped.getX(), 0), tapped);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
