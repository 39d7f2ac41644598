/*
 * Shows one device's location trail for a single day on an AMap map. initUi reads DEVICE_ID,
 * attaches the presenter and requests today's trail, and the presenter answers through
 * onGetTrailSuccess or onGetTrailFailed. A non-empty answer draws an arrow-textured polyline, fits
 * the camera to it and adds a clickable point overlay whose taps fill the info panel. Every day
 * change (previous, next, picker) runs the same sequence: hide the panel, move
 * currentDateTimeMillis, update the next button and label, clear old drawings, request the new
 * day. MapView lifecycle calls are forwarded from the activity's own lifecycle methods.
 */
package com.peldavik.securityschool.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.TrailBean;
import com.peldavik.securityschool.contract.TrailContract;
import com.peldavik.securityschool.presenter.TrailPresenter;
import com.peldavik.securityschool.utils.MapUtils;
import com.peldavik.securityschool.view.TimePickerView.NewOnTimeSelectListener;
import com.peldavik.securityschool.view.TimePickerView.NewTimePickerBuilder;
import com.peldavik.securityschool.view.TimePickerView.NewTimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/trail/info")
@Instrumented
public class TrailActivity extends BaseTopBarActivity implements TrailContract.View {

    private String TAG = TrailActivity.class.getSimpleName();
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_pre_day)
    TextView tvPreDay;
    @BindView(R.id.tv_current_day)
    TextView tvCurrentDay;
    @BindView(R.id.tv_next_day)
    TextView tvNextDay;
    @BindView(R.id.ll_current_day)
    LinearLayout llCurrentDay;
    @BindView(R.id.iv_selection)
    ImageView ivSelection;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_longitude)
    TextView tvLongitude;
    @BindView(R.id.tv_latitude)
    TextView tvLatitude;
    @BindView(R.id.error_info)
    ViewGroup errorInfo;

    @BindView(R.id.close)
    TextView close;

    private AMap mAMap;
    /**
     * Collects every drawn point so the camera can fit them all; removeOldMarkersAndLines replaces
     * it, otherwise bounds from earlier days would stay in the fit.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Heading in degrees from getAngle, set only when a trail has at least two points.
     */
    float brng = 0;
    /**
     * The yyyyMMdd form is sent to the presenter as the day key and compared in checkNextBtn; the
     * dashed form below is only for the date label.
     */
    SimpleDateFormat mServerDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat mDisplayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private long deviceId;
    private TrailPresenter<TrailActivity> mPresenter;
    /**
     * Any instant inside the selected day; only its calendar date matters, since it is always
     * formatted before being sent or shown.
     */
    private long currentDateTimeMillis;
    /**
     * trailLines and markerList keep what was added to the map so removeOldMarkersAndLines can
     * take it off again.
     */
    private List<Polyline> trailLines = new ArrayList<>();
    private List<Marker> markerList = new ArrayList<>();
    MultiPointOverlay multiPointOverlay;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_trail;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.trail_info);
        // A missing extra gives device id 0, which is still sent to the presenter.
        deviceId = getIntent().getLongExtra("DEVICE_ID", 0);
        mPresenter = new TrailPresenter<>();
        mPresenter.onAttach(this);
        currentDateTimeMillis = System.currentTimeMillis();
        mPresenter.getTrail(deviceId, mServerDateFormat.format(new Date(currentDateTimeMillis)));
        tvCurrentDay.setText(mDisplayDateFormat.format(new Date(currentDateTimeMillis)));
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        init();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                errorInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A single texture at index 0 makes the whole 15-wide line use the arrow image. The list is
     * reversed in place, so the caller's list, passed on to drawPoints, is reversed as well. Each
     * point goes through MapUtils.convert with its own coordinate type before joining both the
     * line and boundsBuilder. The camera then animates to the bounds with 150 px padding.
     */
    private void initElecLine(List<TrailBean.DataBean.PointListBean> points) {
        PolylineOptions polylineOptions = new PolylineOptions();
        List<BitmapDescriptor> textureList = new ArrayList<BitmapDescriptor>();
        BitmapDescriptor mapTexture = BitmapDescriptorFactory.fromResource(R.mipmap.map_arrow);
        textureList.add(mapTexture);
        // 按照点的顺序，将textureList中的纹理索引依次构建迭代器
        List<Integer> textureIndexs = new ArrayList<Integer>();
        textureIndexs.add(0);
        // 使用上面的纹理索引，对经纬度点构成的线条进行纹理映射
        polylineOptions.setCustomTextureList(textureList);
        polylineOptions.setCustomTextureIndex(textureIndexs);
        polylineOptions.setUseTexture(true);
        polylineOptions.width(15);
        Collections.reverse(points);
        if (points.size() >= 2) {
            // After the reversal the last two entries are the first two received; the angle runs
            // from the last entry to the one before it.
            double angle = getAngle(points.get(points.size() - 1).getLatitude(), points.get(points.size() - 1).getLongitude(), points.get(points.size() - 2).getLatitude(), points.get(points.size() - 2).getLongitude());
            brng = Float.parseFloat(String.valueOf(angle));
        }
        for (TrailBean.DataBean.PointListBean pointsBean : points) {
            LatLng result = MapUtils.convert(this, pointsBean.getCoordinate(), new LatLng(pointsBean.getLatitude(), pointsBean.getLongitude()));
            polylineOptions.add(result);
            boundsBuilder.include(result);
        }
        trailLines.add(mAMap.addPolyline(polylineOptions));
        LatLngBounds bounds = boundsBuilder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }

    /**
     * Absolute differences make atan2 return 0 to π/2, and the signs choose the quadrant. For
     * a=(0,0): b=(1,1) gives π/4, 45°, result 135; b=(1,-1) gives 3π/4, 225; b=(-1,-1) gives 5π/4,
     * 315; b=(-1,1) gives 7π/4, 405. Adding 90 is not reduced modulo 360, so results run from 90
     * to 450.
     */
    private double getAngle(double lat_a, double lng_a, double lat_b, double lng_b) {
        double y = Math.abs(lat_a - lat_b);
        double x = Math.abs(lng_a - lng_b);
        double angleCal = Math.atan2(y, x);//用反三角函数求弧度
        if (lat_b >= lat_a) {
            // Both differences are non-negative here, so the first-quadrant angle is kept
            // unchanged.
            if (lng_b >= lng_a) {

            } else {
                angleCal = Math.PI - angleCal;
            }

        } else if (lng_b >= lng_a) {
            angleCal = 2 * Math.PI - angleCal;

        } else {
            angleCal = Math.PI + angleCal;
        }
        angleCal = angleCal * 180 / Math.PI;//将弧度转换为角度
        angleCal = angleCal + 90;
        return angleCal;
    }

    /**
     * The null check makes setup run once; zoomBy(5) is relative, so repeating it would zoom
     * further on each call.
     */
    void init() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);
            mAMap.moveCamera(CameraUpdateFactory.zoomBy(5));
        }
    }

    @Override
    protected void initData() {
        mMapView.onResume();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View v) {

    }

    @Override
    public void networkError() {
        super.networkError();
    }

    @OnClick({R.id.iv_selection, R.id.ll_current_day, R.id.tv_current_day, R.id.tv_next_day, R.id.tv_pre_day})
    public void onViewClicked(View view) {
        // The picker icon, the date row and the date text all open the same date picker.
        switch (view.getId()) {
            case R.id.iv_selection:
            case R.id.ll_current_day:
            case R.id.tv_current_day:
                try {
                    // The picker range runs from a fixed start literal to now, with now
                    // preselected; ParseException can only come from that literal and is just
                    // printed.
                    Date startTimeDate = mServerDateFormat.parse("20180101");
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTimeInMillis(startTimeDate.getTime());
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTimeInMillis(System.currentTimeMillis());

                    NewTimePickerView tpv = new NewTimePickerBuilder(this, new NewOnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, String hours, View v) {
                            errorInfo.setVisibility(View.GONE);
                            tvCurrentDay.setText(mDisplayDateFormat.format(date));
                            // A picked date follows the same steps as the day buttons, and the
                            // button state is checked before the old drawings are cleared.
                            currentDateTimeMillis = date.getTime();
                            checkNextBtn();
                            removeOldMarkersAndLines();
                            mPresenter.getTrail(deviceId, mServerDateFormat.format(date));
                        }
                    }).setTitleBgColor(getResources().getColor(R.color.white)).setCancelColor(getResources().getColor(R.color.font_org))
                            .setSubmitColor(getResources().getColor(R.color.font_org)).setRangDate(calendarStart, calendarEnd).setDate(calendarEnd).build();
                    // The cast through Object lets the instanceof check compile; a Dialog is shown
                    // through VdsAgent.showDialog, anything else through its own show.
                    if ((Object) tpv instanceof Dialog) {
                        VdsAgent.showDialog((Dialog) (Object) tpv);
                    } else {
                        tpv.show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_pre_day:
                errorInfo.setVisibility(View.GONE);
                // Going back one day subtracts 86,400,000 ms and keeps the clock time of the old
                // instant. Formatting the Long works because DateFormat.format(Object) accepts a
                // Number as epoch millis.
                currentDateTimeMillis = currentDateTimeMillis - TimeUnit.DAYS.toMillis(1);
                checkNextBtn();
                tvCurrentDay.setText(mDisplayDateFormat.format(new Date(currentDateTimeMillis)));
                removeOldMarkersAndLines();
                mPresenter.getTrail(deviceId, mServerDateFormat.format(currentDateTimeMillis));
                break;
            case R.id.tv_next_day:
                errorInfo.setVisibility(View.GONE);
                currentDateTimeMillis = currentDateTimeMillis + TimeUnit.DAYS.toMillis(1);
                // Moving forward from yesterday lands on today, so checkNextBtn disables the
                // button after this single step.
                checkNextBtn();
                tvCurrentDay.setText(mDisplayDateFormat.format(new Date(currentDateTimeMillis)));
                removeOldMarkersAndLines();
                mPresenter.getTrail(deviceId, mServerDateFormat.format(currentDateTimeMillis));
                break;
        }
    }

    @Override
    public void onGetTrailSuccess(TrailBean rsp) {
        // A null response, missing data or empty point list draws nothing; after a day change the
        // old drawings are already gone, so the map stays empty.
        if (rsp != null && rsp.getData() != null && !AndroidUtils.isEmpty(rsp.getData().getPointList())) {
            showLoading();
            // initElecLine reverses the shared list before drawPoints reads it, so the overlay and
            // its click lookup see the reversed order.
            initElecLine(rsp.getData().getPointList());
            drawPoints(rsp.getData().getPointList());
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        // Closing any open dialog first leaves mProgressDialog referring to a single dialog.
        hideLoading();
        mProgressDialog = UiTools.showLoaddingDialog(this);
    }

    @Override
    public void onGetTrailFailed() {
        // A failure only shows a toast; drawings cleared for the new day are not restored.
        showToast("查询轨迹信息失败，请稍后重试");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed once, before super.onDestroy unbinds the views, and the
        // reference dropped so later calls cannot reach it.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
        if (mAMap != null) {
            mAMap = null;
        }
        // The presenter is detached only after super.onDestroy, and the field is nulled so the
        // view is not held after destruction.
        if (mPresenter != null) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * The next button is disabled and grey (#999999) when the selected day's yyyyMMdd string
     * equals today's or the instant lies after now; otherwise it is enabled and dark (#222222).
     */
    void checkNextBtn() {
        Date dt1 = new Date(currentDateTimeMillis);
        String timeToday = mServerDateFormat.format(new Date());
        String timeCurrent = mServerDateFormat.format(new Date(currentDateTimeMillis));
        if (timeToday.equals(timeCurrent) || dt1.after(new Date())) {
            tvNextDay.setEnabled(false);
            tvNextDay.setTextColor(Color.parseColor("#999999"));
        } else {
            tvNextDay.setEnabled(true);
            tvNextDay.setTextColor(Color.parseColor("#222222"));
        }
    }

    /**
     * This clears markers, polylines and the point overlay, starts a fresh bounds builder, then
     * clears the map cache. It needs mAMap, which init sets during initUi.
     */
    private void removeOldMarkersAndLines() {
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
        if (trailLines != null) {
            for (Polyline polyline : trailLines) {
                polyline.remove();
            }
            trailLines.clear();
        }
        if (multiPointOverlay != null) {
            multiPointOverlay.remove();
        }
        boundsBuilder = new LatLngBounds.Builder();

        mAMap.removecache();
    }

    /**
     * One MarkerOptions is reused: only its position changes, and each addMarker call adds a
     * separate marker that is kept in markerList for later removal.
     */
    private void drawMarkers(List<TrailBean.DataBean.PointListBean> points) {
        MarkerOptions markerOption = new MarkerOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.point);
        markerOption.icon(bitmapDescriptor);
        markerOption.draggable(false);
        for (int i = 0; i < points.size(); i++) {
            LatLng result = MapUtils.convert(this, points.get(i).getCoordinate(), new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
            markerOption.position(result);
            markerList.add(mAMap.addMarker(markerOption));
        }
    }

    /**
     * The 0.5/0.5 anchor centres the icon on each point. The tap listener maps an item back to its
     * point by converting every point again and comparing latitude and longitude exactly. The
     * first match wins, so for duplicate positions the earliest entry in the list is shown. The
     * listener returns false.
     */
    private void drawPoints(final List<TrailBean.DataBean.PointListBean> points) {
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.point);
        overlayOptions.icon(bitmapDescriptor);
        overlayOptions.anchor((float) 0.5, (float) 0.5);
        multiPointOverlay = mAMap.addMultiPointOverlay(overlayOptions);
        List<MultiPointItem> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            LatLng result = MapUtils.convert(this, points.get(i).getCoordinate(), new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
            MultiPointItem multiPointItem = new MultiPointItem(result);
            list.add(multiPointItem);
        }
        multiPointOverlay.setItems(list);
        multiPointOverlay.setEnable(true);
        mAMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Log.i("amap ", "onPointClick");
                int size = points.size();
                for (int i = 0; i < size; i++) {
                    LatLng result = MapUtils.convert(TrailActivity.this, points.get(i).getCoordinate(), new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude()));
                    if (result.latitude == pointItem.getLatLng().latitude && result.longitude == pointItem.getLatLng().longitude) {
                        showPointInfo(points.get(i));
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * A timestamp of 0 leaves the time text empty. The type field shows the coordinate string, and
     * latitude and longitude are shown raw, before MapUtils.convert.
     */
    private void showPointInfo(TrailBean.DataBean.PointListBean point) {
        if (point != null) {
            errorInfo.setVisibility(View.VISIBLE);
            String timeStr = "";
            long timeFromSrv = point.getTimestamp();
            if (0 != timeFromSrv) {
                timeStr = DateUtils.formatDate(new Date(timeFromSrv), "yyyy-MM-dd HH:mm:ss");
            }
            tvTime.setText(timeStr);
            tvType.setText(point.getCoordinate());
            tvLongitude.setText(String.valueOf(point.getLongitude()));
            tvLatitude.setText(String.valueOf(point.getLatitude()));
        }
    }

}
