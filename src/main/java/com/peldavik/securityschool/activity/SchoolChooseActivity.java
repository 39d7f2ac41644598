/*
 * Lets the user pick a school from a server list and returns the chosen school's id and name to
 * the calling screen as the activity result. initUi attaches the presenter, requests the first 100
 * schools with an empty keyword, and starts a single location fix. onGetSucc receives each page,
 * keeps keyword-less results in listBean and fills the adapter. Typing in the search box is
 * debounced through mHandler into search, which restarts paging at page 1, while load-more
 * advances pageNo. The located city and listBean together drive a one-time prompt and the
 * province/city picker, and both narrow the list by city through setCities.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.base.DialogClickListener;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.CommonHandler;
import com.peldavik.securityschool.IHandler;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.DeviceBindSchoolListAdapter;
import com.peldavik.securityschool.bean.SchoolListBean;
import com.peldavik.securityschool.contract.SchoolListContract;
import com.peldavik.securityschool.dialog.LocationDialog;
import com.peldavik.securityschool.presenter.SchoolListPresenter;
import com.peldavik.securityschool.view.picker.LinkagePicker;
import com.peldavik.securityschool.view.picker.OnMoreItemPickListener;
import com.jaeger.library.StatusBarUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：学校选择
 */
@Route(path = "/device/school/list")
@Instrumented
public class SchoolChooseActivity extends BaseActivity implements SchoolListContract.View, BaseQuickAdapter.OnItemClickListener, IHandler, OnRefreshListener, OnLoadMoreListener {

    /**
     * Attached in initUi and detached in onDestroy; every list request goes through it.
     */
    private SchoolListPresenter<SchoolChooseActivity> mPresenter;

    @BindView(R.id.edit_student)
    EditText editSchool;
    @BindView(R.id.rv_student_list)
    RecyclerView rvSchoolList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;

    private DeviceBindSchoolListAdapter mAdapter;

    /**
     * Holds rows from keyword-less queries only, accumulated across pages, so search results never
     * replace it; the city picker and setCities both read from it. Stays null until the first such
     * result arrives.
     */
    private SchoolListBean listBean;
    private static final String TAG = SchoolChooseActivity.class.getSimpleName();
    /**
     * Message code for the debounced search posted from the text watcher and handled in
     * handleMessage.
     */
    private static final int MSG_SEARCH = 100;
    private CommonHandler mHandler = new CommonHandler<>(this);
    /**
     * True while the next result should start a fresh list rather than append; search resets it to
     * true.
     */
    private boolean mIsFirstLoad = true;
    int pageNo = 1;
    /**
     * Rows per request; with 100, page n covers rows (n-1)*100+1 through n*100.
     */
    int pageSize = 100;

    /**
     * Latest text in the search box, reused by load-more and by the reload button after a network
     * error.
     */
    private String mKeyword = "";
    /**
     * Filled by the location listener; null until a successful fix.
     */
    private String city;
    /**
     * Set when the location prompt is shown and never cleared here, so the prompt appears at most
     * once per activity instance.
     */
    private boolean isDialogShow;

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_school_list;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mPresenter = new SchoolListPresenter<>();
        mPresenter.onAttach(this);

        rvSchoolList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceBindSchoolListAdapter();
        rvSchoolList.setAdapter(mAdapter);

        // The first load uses an empty keyword, so its result also seeds listBean.
        mPresenter.getSchoolList("", pageNo, pageSize);

        editSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mKeyword = s.toString();
                // Each keystroke cancels the pending search and posts a new one 300 ms out, so
                // only the text left after a pause is searched: typing "a" then "ab" within 300 ms
                // sends a single request for "ab".
                if (mHandler.hasMessages(MSG_SEARCH)) { //只有短时间内多次输入时，才取消之前的搜索
                    mHandler.removeMessages(MSG_SEARCH);
                }

                Message message = Message.obtain();
                message.what = MSG_SEARCH;
                message.obj = s.toString();
                mHandler.sendMessageDelayed(message, 300);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Request code 200 must match the case in onRequestPermissionsResult; if the permission is
        // already held, location starts at once.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
        } else {
            startLocation();
        }

    }

    /**
     * 开始定位
     */
    public void startLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        // Address data is requested so the result carries a city name; only one fix is taken, and
        // mock locations are turned off.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Location starts only when the first requested permission is granted; a denial
                // leaves city null, so no location prompt appears.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        // Pull-to-refresh stays off because onRefresh is empty; only load-more paging is used.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);

        tvSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 学校列表尚未加载时无法选择城市
                if (listBean == null || listBean.getData() == null) {
                    return;
                }
                // Groups rows by province, keeping provinces in first-seen order and each
                // province's cities without duplicates: rows (A,X),(A,Y),(B,Z),(A,X) give
                // provinces [A, B] with A→[X, Y] and B→[Z].
                List<String> provinces = new ArrayList<>();
                HashMap<String, List<String>> datas = new HashMap<>();
                List<SchoolListBean.DataBean.RowsBean> rows = listBean.getData().getRows();
                for (SchoolListBean.DataBean.RowsBean bean : rows) {
                    String province = bean.getProvince();
                    if (datas.containsKey(province)) {
                        List<String> strings = datas.get(province);
                        if (!strings.contains(bean.getCity())) {
                            strings.add(bean.getCity());
                            datas.put(province, strings);
                        }
                    } else {
                        provinces.add(province);

                        List<String> cities = new ArrayList<>();
                        cities.add(bean.getCity());
                        datas.put(province, cities);
                    }

                }
                onLinkagePicker(provinces, datas);

            }
        });
    }

    /**
     * Shows a two-column province/city picker; the second column is looked up in datas by the
     * province at the chosen first index, and no third column is used. The picked city goes to
     * setCities.
     */
    public void onLinkagePicker(List<String> provinces, HashMap<String, List<String>> datas) {
        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                return provinces;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                String province = provinces.get(firstIndex);
                List<String> citys = datas.get(province);
                return citys;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                return null;
            }
        };

        LinkagePicker picker = new LinkagePicker(this, provider);
        picker.setCanLoop(false);
        picker.setLineVisible(false);
        // Opens on the first province and its first city.
        picker.setSelectedIndex(0, 0);
        picker.setSubmitTextSize(20);
        picker.setCancelTextSize(20);
        picker.setTextSize(17);
        picker.setCancelTextColor(Color.parseColor("#222222"));
        picker.setSubmitTextColor(Color.parseColor("#222222"));
        picker.setOnMoreItemPickListener(new OnMoreItemPickListener<String>() {
            @Override
            public void onItemPicked(String first, String second, String third) {
                setCities(second);
            }
        });
        picker.show();
    }

    @Override
    protected void networkDisconnected() {

    }

    /**
     * Finishes the loading indicators first. Then listBean is updated only for keyword-less
     * queries: a first load, page 1 or a missing listBean replaces it, and later pages append
     * their rows, so after pages 1 and 2 of 100 rows it holds 200.
     */
    @Override
    public void onGetSucc(String keyword, SchoolListBean mData) {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        if (TextUtils.isEmpty(keyword)) {
            if (mIsFirstLoad || pageNo == 1 || listBean == null || listBean.getData() == null || listBean.getData().getRows() == null) {
                listBean = mData;
            } else if (mData != null && mData.getData() != null && mData.getData().getRows() != null) {
                listBean.getData().getRows().addAll(mData.getData().getRows());
            }
        }

        // The first page is passed as a new list, so the adapter's list and listBean's rows, which
        // later pages also append to, are separate lists.
        if (mData != null && mData.getData() != null && !AndroidUtils.isEmpty(mData.getData().getRows())) {//查询到学校
            if (mIsFirstLoad || pageNo == 1) {
                mAdapter.setNewData(new ArrayList<SchoolListBean.DataBean.RowsBean>(mData.getData().getRows()));
            } else {
                mAdapter.addData(mData.getData().getRows());
            }
            // The location prompt is shown here or by the location listener, whichever runs once
            // both the list and the city exist; keyword results never trigger it.
            if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(city) && !isDialogShow) {
                showLocationDialog();
            }

            pageNo = mIsFirstLoad ? 1 : pageNo;
            // Load-more stays on while rows remain beyond the pages fetched: with total 250, pages
            // 1 and 2 enable it (250 > 100, 250 > 200) and page 3 turns it off (250 > 300 is
            // false).
            refreshLayout.setEnableLoadMore(mData.getData().getTotal() > pageNo * pageSize);
            // Clears the first-load flag once a page with rows arrives or a later page returns, so
            // following pages append instead of replacing.
            if (mData.getData().getRows().size() > 0 || (mData.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
                mIsFirstLoad = false;
            }
        } else {
            // An empty result clears the list and shows the hint only on a first load; an empty
            // later page leaves the rows already shown.
            if (mIsFirstLoad) { //没有查询到学校
                View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_no_student, rvSchoolList,  false);
                TextView tvEmpty = emptyView.findViewById(R.id.empty_view_text);
                tvEmpty.setText("请准确查找学校名称");
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            }
        }

    }

    /**
     * Marks the prompt as shown before building it; confirming narrows the list to the located
     * city through setCities.
     */
    private void showLocationDialog() {
        isDialogShow = true;
        LocationDialog dialog = LocationDialog.newInstance("定位", "系统监测到您当前位于" + city + "，是否查看" + city + "各个学校");
        dialog.setOnConfirmListener(new DialogClickListener() {
            @Override
            public void onClick() {
                setCities(city);
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        dialog.show(fragmentManager, "showConfirmDialog");
    }

    /**
     * 按城市筛选学校列表
     */
    private void setCities(String city) {
        // Shows only the listBean rows whose city matches exactly; if none match, the adapter
        // keeps its current rows while the label still shows the chosen city.
        tvSelectCity.setText(city);
        List<SchoolListBean.DataBean.RowsBean> newRows = new ArrayList<>();
        List<SchoolListBean.DataBean.RowsBean> rows = listBean.getData().getRows();
        for (SchoolListBean.DataBean.RowsBean bean : rows) {
            if (TextUtils.equals(city, bean.getCity())) {
                newRows.add(bean);
            }
        }
        if (newRows.size() > 0) {
            mAdapter.setNewData(newRows);
        }
    }

    /**
     * On failure, refresh and paging are both switched off and the list is replaced by a
     * no-network view. Its reload button reruns search with the last typed keyword, restarting at
     * page 1. Load-more returns only when a later onGetSucc enables it.
     */
    @Override
    public void networkError() {
        super.networkError();
        if (null != refreshLayout) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        if (rvSchoolList != null) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.item_nonet_view, rvSchoolList, false);
            emptyView.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(mKeyword);
                }

            });
            mAdapter.setEmptyView(emptyView);
            mAdapter.setNewData(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * Created in startLocation; the listener below receives its result.
     */
    private AMapLocationClient mLocationClient;//定位发起端
    private AMapLocationClientOption mLocationOption;//定位参数

    //定位监听
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 marks a successful fix. The prompt is shown only if listBean already
            // has rows and a city was found; otherwise onGetSucc shows it later.
            if (null != location) {
                if (location.getErrorCode() == 0) {
                    city = location.getCity();
                    if (listBean != null && listBean.getData() != null && listBean.getData().getRows() != null
                            && listBean.getData().getRows().size() > 0 && !TextUtils.isEmpty(city) && !isDialogShow) {
                        showLocationDialog();
                    }
                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                }
            }
        }
    };

    /**
     * Returns the tapped school's id and name under "schoolId" and "schoolName" with RESULT_OK,
     * then closes. The row is read from the adapter's current data, so positions match a filtered
     * or searched list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        SchoolListBean.DataBean.RowsBean bean = (SchoolListBean.DataBean.RowsBean) adapter.getData().get(position);
        intent.putExtra("schoolId", bean.getSchoolId());
        intent.putExtra("schoolName", bean.getSchoolName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only MSG_SEARCH is handled; its payload is the text captured when the message was
        // posted.
        if (msg.what == MSG_SEARCH) {
            search((String) msg.obj);
        }
    }

    /**
     * Restarts paging for a new keyword: the first-load flag and page 1 make the result replace
     * the list.
     */
    private void search(String keyword) {
        //根据输入框的变化搜索学校记录
        Log.i(TAG, "search: " + keyword);
        mIsFirstLoad = true;
        pageNo = 1;
        mPresenter.getSchoolList(keyword, pageNo, pageSize);
    }

    /**
     * Advances the page and requests it with the current keyword; onGetSucc appends it because the
     * first-load flag has already been cleared.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        pageNo++;
        mPresenter.getSchoolList(mKeyword, pageNo, pageSize);
    }

    /**
     * Left empty because pull-to-refresh is disabled in setListener.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

}
