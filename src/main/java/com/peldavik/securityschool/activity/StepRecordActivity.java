/*
 * Shows a bar chart of recent daily step counts for students cached for the signed-in account,
 * with a popup for switching students and a panel for retrying after a network error. initUi reads
 * the cached student list and asks StudentStepPresenter for the first student's counts. The
 * presenter answers through setStudentStep, which caps the counts and derives a rounded Y-axis
 * maximum. It then calls initBarChart to style the axes and showBarChart to fill the bars. The
 * axis fields, entries and barDataSet are shared between these methods and their value formatters,
 * so initBarChart must run before showBarChart on each load.
 */
package com.peldavik.securityschool.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.StepStudentListAdapter;
import com.peldavik.securityschool.bean.StepBean;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.bean.StudentStepBean;
import com.peldavik.securityschool.contract.StudentStepContract;
import com.peldavik.securityschool.presenter.StudentStepPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/student/step")
@Instrumented
public class StepRecordActivity extends BaseActivity implements StudentStepContract.View {
    private static final String TAG = StepRecordActivity.class.getSimpleName();
    /**
     * Days requested per fetch; setStudentStep also hides the chart when fewer than this many come
     * back, and highlights the bar at x = DAYS_COUNT - 1.
     */
    private static final int DAYS_COUNT = 7;
    @BindView(R.id.barchart)
    BarChart barchart;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_dropdown)
    ImageView ivDropdown;
    @BindView(R.id.tv_today_step)
    TextView tvTodayStep;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private YAxis leftAxis;                    //左侧Y轴
    private YAxis rightAxis;                   //右侧Y轴
    /**
     * Filled by initBarChart; showBarChart sets formatters on xAxis and leftAxis, so it depends on
     * initBarChart having run first.
     */
    private XAxis xAxis;                       //X轴
    private Legend legend;                     //图例
    private LimitLine limitLine;               //限制线
    /**
     * Created and attached in initUi, then detached and nulled in onDestroy.
     */
    private StudentStepPresenter<StepRecordActivity> mPresenter;
    /**
     * Parsed from the cache in initUi; it stays null if the cache is empty or the JSON fails to
     * parse, and in that case the activity finishes.
     */
    private List<StudentList.DataBean> mStudentList;
    /**
     * Replaced each time the student selector is opened; the row click handler dismisses the
     * current one.
     */
    private PopupWindow window;
    /**
     * Index into mStudentList. It starts at the first student to match initUi's fetch, and the
     * reload button uses it.
     */
    private int mSelectedIndex = 0;
    /**
     * Shared with the bar label formatters, which compare against its last item or the highlighted
     * one; showBarChart clears and refills it on each load.
     */
    private ArrayList<BarEntry> entries = new ArrayList<>();
    /**
     * Highest capped count in the latest data. Because setStudentStep resets it to 1000, the axis
     * maximum is never below 1000.
     */
    private long step = 1000;
    /**
     * Counts above this are clamped before plotting, which also bounds the axis maximum at 100000.
     */
    private final long MAXSTEP = 100000;

    private BarDataSet barDataSet;
    /**
     * Used both for the request's end date and to find today's entry by string equality, so
     * today's count shows only when the server's dates use the same yyyyMMdd form.
     */
    SimpleDateFormat mDataFormat = new SimpleDateFormat("yyyyMMdd");
    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_step_record_layout;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        QMUIStatusBarHelper.translucent(this);
        mPresenter = new StudentStepPresenter<>();
        mPresenter.onAttach(this);
        String name = PreferenceUtils.getInstance(this).getSocialName();
        // The cache key combines the stored social name with a suffix, so each account reads its
        // own student list.
        String studentlist = ACache.get(this).getAsString(name + "_STUDENT_LIST");
        if (!TextUtils.isEmpty(studentlist)) {
            try {
                mStudentList = new Gson().fromJson(studentlist,
                        new TypeToken<List<StudentList.DataBean>>() {
                        }.getType());
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "parse studentlist failed: " + e.toString());
            }
        }
        // A missing, empty or unparsable list ends the activity after a toast. Otherwise the first
        // student is shown, and their last seven days up to today are requested.
        if (AndroidUtils.isEmpty(mStudentList)) {
            showToast("当前没有绑定学生");
            finish();
        } else {
            tvName.setText(mStudentList.get(0).getStudentName());
            mPresenter.getStudentStep(String.valueOf(mStudentList.get(0).getDeviceId()), mDataFormat.format(new Date()), DAYS_COUNT);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    @Override
    protected void networkDisconnected() {

    }

    /**
     * Swaps the content for the no-network panel; the tv_reload case in onViewClicked reverses
     * this.
     */
    @Override
    public void networkError() {
        super.networkError();
        llContent.setVisibility(View.GONE);
        llNonet.setVisibility(View.VISIBLE);
    }

    /**
     * Styles the chart and fixes the left axis to run from 0 to maxStep. It is called again on
     * every load with that load's maximum.
     */
    private void initBarChart(BarChart barChart, long maxStep) {

        /***图表设置***/
        //背景颜色
        barChart.setBackgroundColor(Color.WHITE);
        //网格
        barChart.setDrawGridBackground(false);
        //背景阴影
        barChart.setDrawBarShadow(false);
        barChart.setHighlightFullBarEnabled(false);
        //显示边框
        barChart.setDrawBorders(false);
        /***XY轴的设置***/
        //X轴设置显示位置在底部
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        //不显示右侧Y轴
        rightAxis.setEnabled(false);

        leftAxis.setStartAtZero(true);
        leftAxis.resetAxisMaximum();
        leftAxis.setAxisMaximum(maxStep);
        // Forcing exactly three labels places them at 0, maxStep/2 and maxStep, the same heights
        // as the two dashed limit lines. For example, maxStep 8000 gives labels at 0, 4000 and
        // 8000.
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawGridLines(false);

        //第一条LimitLine 限制线
        LimitLine ll1 = new LimitLine(maxStep, "");
        ll1.setLineWidth(1f);
        ll1.setLineColor(getResources().getColor(R.color.theme_yellow));
        ll1.enableDashedLine(10f, 10f, 0f);
        //第二条LimitLine 限制线
        LimitLine ll2 = new LimitLine(maxStep/2, "");
        ll2.setLineWidth(1f);
        ll2.setLineColor(getResources().getColor(R.color.theme_yellow));
        ll2.enableDashedLine(10f, 10f, 0f);
        //左侧Y轴增加限制线
        leftAxis.removeAllLimitLines();
        // Because the previous lines are removed just above, each load ends with only these two
        // dashed lines, and repeated loads do not stack old maxima.
        leftAxis.addLimitLine(ll1);
        leftAxis.addLimitLine(ll2);


        //不可拖动
        barChart.setDragEnabled(false);
        //不可缩放
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        //禁止双击放大
        barChart.setDoubleTapToZoomEnabled(false);

        // 高亮状态下(点一下) ,也总是会高亮一整条
        barChart.setHighlightPerDragEnabled(true);
        barChart.setHighlightPerTapEnabled(true);

        /***折线图例 标签 设置***/
        legend = barChart.getLegend();
        legend.setEnabled(false);

    }

    /**
     * Applies the bar fill and value-label styling; the gradient runs from shadowColor to
     * formcolor.
     */
    private void initBarDataSet(BarDataSet barDataSet, int color, int shadowColor, int formcolor) {

        barDataSet.setColor(color);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        barDataSet.setGradientColor(shadowColor, formcolor);

        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(16);
        barDataSet.setValueTextColor(getResources().getColor(R.color.theme_yellow));


    }

    /**
     * Builds one bar per StepBean with x equal to its list index, so the X formatter can map an
     * axis value back to that day's label by index.
     */
    public void showBarChart(final List<StepBean> dateValueList, String Title, int color, int shadowColor, int formcolor) {
        entries.clear();
        for (int i = 0; i < dateValueList.size(); i++) {
            BarEntry barEntry = new BarEntry(i, dateValueList.get(i).getStep());
            entries.add(barEntry);
        }

        // 每一个BarDataSet代表一类柱状图
        barDataSet = new BarDataSet(entries, Title);


        initBarDataSet(barDataSet, color, shadowColor, formcolor);


        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Granularity 1 on the X axis keeps values whole, so the cast picks the bar's own
                // day.
                return dateValueList.get((int) value).getDate();
            }
        });
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels are shown in thousands: 0 gives "0", 500 gives "0.5K", 3000 gives "3K"
                // and 3500 gives "3.5K".
                if (value == 0) {
                    return "0";
                } else if (value == 500) {
                    return "0.5K";
                } else if (value % 1000 == 0) {
                    return (int) value / 1000 + "K";
                } else {
                    return value / 1000 + "K";
                }
            }
        });
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setTextSize(13);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                // Until a bar is tapped, only the bar whose x matches the last entry shows its
                // number; every other bar gets an empty label.
                if (entries.get(entries.size() - 1).getX() == barEntry.getX()) {
                    return "" + (int) barEntry.getY();
                }
                return "";

            }
        });
        barDataSet.setHighLightAlpha(70);

        BarData data = new BarData(barDataSet);
        //修改柱子宽度
        barchart.setData(data);
        // getBarData returns the data just set, so the width applies to this load. A width of 0.6
        // of the one-unit spacing leaves gaps between bars.
        barchart.getBarData().setBarWidth(0.6f);

    }

    @OnClick({R.id.iv_back, R.id.iv_nonet_back, R.id.ll_select_student, R.id.tv_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_select_student:
                // The selector is a focusable popup with a transparent background. Picking a row
                // records the index, updates the name and refetches that student's days, then
                // closes the popup.
                View view_student = LayoutInflater.from(this).inflate(R.layout.dialog_select_student, null, false);
                RecyclerView rv = view_student.findViewById(R.id.rv_select_student);
                rv.setLayoutManager(new LinearLayoutManager(this));
                StepStudentListAdapter adapter = new StepStudentListAdapter();
                rv.setAdapter(adapter);
                adapter.setNewData(mStudentList);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        mSelectedIndex = position;
                        tvName.setText(mStudentList.get(position).getStudentName());
                        mPresenter.getStudentStep(String.valueOf(mStudentList.get(position).getDeviceId()),
                                mDataFormat.format(new Date()), DAYS_COUNT);
                        window.dismiss();
                    }
                });
                window = new PopupWindow(view_student, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setOutsideTouchable(true);
                window.showAsDropDown(ivDropdown, DisplayUtil.dip2px(this, -40), 10);
                break;
            case R.id.tv_reload:
                // Restores the content panel hidden by networkError and repeats the request for
                // the currently selected student.
                llNonet.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                mPresenter.getStudentStep(String.valueOf(mStudentList.get(mSelectedIndex).getDeviceId()),
                        mDataFormat.format(new Date()), DAYS_COUNT);
                break;
            case R.id.iv_nonet_back:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setStudentStep(StudentStepBean data) {
        // Anything short of DAYS_COUNT days hides the chart and leaves the previous today count on
        // screen.
        if (data == null || data.getData() == null || data.getData().size() < DAYS_COUNT) {
            barchart.setVisibility(View.INVISIBLE);
            return;
        }
        barchart.setVisibility(View.VISIBLE);
        // Resetting to 1000 on each load keeps a previous student's larger count from inflating
        // this chart's axis.
        step = 1000;
        List<StepBean> dataList = new ArrayList<>();
        String todayStr = mDataFormat.format(new Date());
        for (int i = 0; i < data.getData().size(); i++) {
            // Clamping writes back into the response objects, so the plotted values and today's
            // shown count are the capped ones.
            if (data.getData().get(i).getStepCount() > MAXSTEP) {
                data.getData().get(i).setStepCount(MAXSTEP);
            }
            if (step < data.getData().get(i).getStepCount()) {
                step = data.getData().get(i).getStepCount();
            }
            // tvTodayStep is only updated when an entry's date string equals today's.
            if (todayStr.equals(data.getData().get(i).getDate())) {
                tvTodayStep.setText(String.valueOf(data.getData().get(i).getStepCount()));
            }
            // The date converted by dateToWeek becomes the X-axis label for that bar.
            dataList.add(new StepBean(data.getData().get(i).getStepCount(), DateUtils.dateToWeek(data.getData().get(i).getDate())));
        }

        // Y轴最大值：一万步以下按千向上取整，否则按万向上取整
        long max = 0;
        // Worked values: 7350 gives (7 + 1) * 1000 = 8000; 9000 stays 9000; 23456 gives (2 + 1) *
        // 10000 = 30000; the 100000 cap stays 100000.
        if (step < 10000) {
            if (step % 1000 == 0) {
                max = step;
            } else {
                max = (step / 1000 + 1) * 1000;
            }
        } else {
            if (step % 10000 == 0) {
                max = step;
            } else {
                max = (step / 10000 + 1) * 10000;
            }
        }
        initBarChart(barchart, max);
        showBarChart(dataList, "", Color.parseColor("#aaFFC560"), Color.parseColor("#aaFFC560"), Color.parseColor("#99FF9A38"));

        // On a tap, the label formatter is replaced so the bar at the highlight's x shows its
        // count instead of the last bar.
        barchart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                barDataSet.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getBarLabel(BarEntry barEntry) {

                        if (entries.get((int) h.getX()).getX() == barEntry.getX()) {
                            return "" + (int) barEntry.getY();
                        }
                        return "";

                    }
                });
            }

            @Override
            public void onNothingSelected() {

            }
        });

        try {
            // Highlights x = 6 in data set 0, the seventh bar. Any exception from the chart here
            // is only printed.
            barchart.highlightValue(DAYS_COUNT - 1f, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


}
