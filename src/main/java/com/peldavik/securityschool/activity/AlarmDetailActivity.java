/*
 * Shows one alarm record on an AMap map: its device name and times, the school's electronic fence,
 * and the track of points recorded for the alarm. initUi reads the record from the launching
 * Intent, sets up the map and the fence client, requests a polygon fence built from the school's
 * rail points, then draws the track at once. Fence creation is asynchronous:
 * onGeoFenceCreateFinished collects the results into fenceList and posts to MyHandler, which
 * starts drawFence2Map to draw each fence once. Track and fence drawing share markerOption,
 * boundsBuilder and polygonPoints, and init must obtain the map before either runs.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.Const;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.AlarmList;
import com.peldavik.securityschool.bean.SchoolInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Route(path = "/alarm/info")
public class AlarmDetailActivity extends BaseTopBarActivity implements GeoFenceListener {
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_leave_name)
    TextView tvLeaveName;
    private AMap mAMap;
    /**
     * Fences already drawn, keyed by fence id; drawFence2Map skips any id found here, so a
     * repeated success callback doesn't draw the same fence twice.
     */
    private HashMap<String, GeoFence> fenceMap = new HashMap<>();
    /**
     * Gathers every converted track point and every drawn fence vertex or circle centre;
     * initElecLine builds it into the camera bounds.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    /**
     * Raw school rail points waiting to be sent to the fence client; a polygon fence needs at
     * least three, and drawFence empties the list after each fence.
     */
    private List<LatLng> polygonPoints = new ArrayList<>();
    /**
     * One options object reused for every marker: addPolygonMarker overwrites its position and
     * icon before each addMarker call.
     */
    private MarkerOptions markerOption = null;
    private GeoFenceClient fenceClient = null;
    private String TAG = AlarmDetailActivity.class.getSimpleName();
    String device_name,begin_time,end_time,leave_time;
    LatLng lastPoint;
    /**
     * Rotation in degrees for the ic_begin marker, from getAngle between the last two reversed
     * points; stays 0 when there are fewer than two points.
     */
    float brng = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the activity, so fence results
     * are handled on that thread.
     */
    private Handler handler = new MyHandler(AlarmDetailActivity.this);
    List<GeoFence> fenceList = new ArrayList<>();
    Object lock = new Object();
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarm_info;
    }

    /**
     * The toast and the early return are separate checks: a record without points still fills the
     * text views and draws the school fence, while a null record stops before any view or map
     * setup. fenceClient is created before init because init registers this activity as its
     * listener, and mMapView.onCreate must run before init asks the view for its map.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(R.string.student_info);
        AlarmList.DataBean.RowsBean dataBean = getIntent().getParcelableExtra("alarm_info");
        if (null == dataBean || null == dataBean.getPoints() || dataBean.getPoints().size() <= 0) {
            showToast("未获取到轨迹信息");
        }
        if (null == dataBean) {
            return;
        }
        device_name =  dataBean.getDeviceName();
        begin_time =dataBean.getAlarmBeginDate();
        end_time =  dataBean.getAlarmEndDate();
        leave_time = dataBean.getLeaveTime();
        tvDeviceName.setText(device_name);
        tvBeginTime.setText(begin_time);
        tvEndTime.setText(end_time);
        tvLeaveName.setText(leave_time);
        fenceClient = new GeoFenceClient(AlarmDetailActivity.this);
        mMapView.onCreate(savedInstanceState);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.defaultMarker(60);
        markerOption = new MarkerOptions().icon(bitmap)
                .draggable(true);
        init();
        // Starts the asynchronous fence request before the track is drawn; the fence reaches the
        // map only later, through the handler.
        initSchoolPoints(dataBean.getSchoolId());
        if(null!=dataBean.getPoints()&&dataBean.getPoints().size()>0){
            initElecLine(dataBean.getPoints());
        }


    }
    /**
     * Every school entry with a matching id appends its rail points to polygonPoints and requests
     * a fence; nothing happens when the list or its data is null or no id matches.
     */
    private void initSchoolPoints(long schoolId){
        if (App.getInstance().getSchoolInfo() != null && App.getInstance().getSchoolInfo().getData()!=null) {
            for (SchoolInfo.DataBean item : App.getInstance().getSchoolInfo().getData()) {
                if(item.getSchoolId()==schoolId) {
                    initElecFence(item.getElectronicRailVo().getPoints());
                }
            }
        }
    }
  /**
   * The list is reversed in place, so the caller's list changes order. Each point's latitude and
   * longitude strings are parsed and converted from GPS into the map's coordinate system. For
   * points A,B,C as received, the order becomes C,B,A: C gets the ic_end marker and becomes
   * lastPoint, and A gets the ic_begin marker rotated by getAngle(A,B). With a single point only
   * the index-0 branch runs, so one marker is added.
   */
  private void initElecLine(List<AlarmList.DataBean.RowsBean.PointsBean> points) {
        PolylineOptions polylineOptions = new PolylineOptions();
        List<BitmapDescriptor> textureList = new ArrayList<>();
        BitmapDescriptor mRedTexture = BitmapDescriptorFactory.fromResource(R.mipmap.map_arrow);
        textureList.add(mRedTexture);
        List<Integer> textureIndexs = new ArrayList<Integer>();
        textureIndexs.add(0);
        polylineOptions.setCustomTextureList(textureList);
        polylineOptions.setCustomTextureIndex(textureIndexs);
        polylineOptions.setUseTexture(true);
        polylineOptions.width(15);
        Collections.reverse(points);
        if(points.size()>=2){
            double angle =  getAngle(Double.parseDouble(points.get(points.size()-1).getLatitude()), Double.parseDouble(points.get(points.size()-1).getLongitude()),
                    Double.parseDouble(points.get(points.size()-2).getLatitude()), Double.parseDouble(points.get(points.size()-2).getLongitude()));
            brng = Float.parseFloat(String.valueOf(angle));
        }

        for (AlarmList.DataBean.RowsBean.PointsBean pointsBean : points) {
            LatLng latLng = new LatLng(Double.parseDouble(pointsBean.getLatitude()), Double.parseDouble(pointsBean.getLongitude()));
            CoordinateConverter converter = new CoordinateConverter(AlarmDetailActivity.this);
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(latLng);
            LatLng desLatLng = converter.convert();

            polylineOptions.add(desLatLng);
            if (points.indexOf(pointsBean) == 0) {
                lastPoint = desLatLng;
                addPolygonMarker(desLatLng,false);
            } else if(points.indexOf(pointsBean)==points.size()-1){
                addPolygonMarker(desLatLng,true);
            }

            boundsBuilder.include(desLatLng);
        }
        mAMap.addPolyline(polylineOptions);
        LatLngBounds bounds = boundsBuilder.build();
        // Fits the camera to the bounds gathered so far, with 150 pixels of padding; fence
        // vertices are added later from the handler, after these bounds are built.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));

    }
    /**
     * true gives ic_begin and applies brng as the rotation; false gives ic_end with no rotation.
     */
    private void addPolygonMarker(LatLng latlng,boolean begin) {
        markerOption.position(latlng);
        if(begin){
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_begin));
           Marker marker = mAMap.addMarker(markerOption);
            marker.setRotateAngle(brng);
        }else {
            markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end));
           mAMap.addMarker(markerOption);
        }
    }

    /**
     * atan2 of the absolute latitude and longitude differences gives 0 to 90 degrees; the branches
     * move it into the quadrant where b lies relative to a, and 90 is added. Example: a=(0,0),
     * b=(1,1) gives 45, first branch, result 135; b=(-1,0) gives 90, turned into 270, result 360.
     * Results run from 90 to 450, and equal points give 90.
     */
    private double getAngle(double lat_a, double lng_a, double lat_b, double lng_b) {
        double y = Math.abs(lat_a - lat_b);
        double x = Math.abs(lng_a - lng_b);
        double angle = Math.atan2(y, x);
        if (lat_b >= lat_a) {
            if (lng_b >= lng_a) {
                return 90 + (angle * 180 / Math.PI);
            } else {
                angle = Math.PI - (angle);
                return 90 + (angle * 180 / Math.PI);
            }
        } else {
            if (lng_b >= lng_a) {
                angle = 2 * Math.PI - angle;
                return 90 + (angle * 180 / Math.PI);
            } else {
                angle = Math.PI + (angle);
                return 90 + (angle * 180 / Math.PI);
            }
        }
    }

    private void resetView_polygon() {
        polygonPoints = new ArrayList<>();
    }


    /**
     * Map settings are applied once per map; zoomBy(5) is relative to the current zoom. The
     * listener must be set before addGeoFence so the result is delivered to this activity.
     */
    void init() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);
            mAMap.moveCamera(CameraUpdateFactory.zoomBy(5));
        }

        resetView_polygon();
        fenceClient.setGeoFenceListener(AlarmDetailActivity.this);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    public void networkError() {
        super.networkError();

    }

    /**
     * Appends to whatever polygonPoints already holds, then requests the fence.
     */
    void initElecFence(List<SchoolInfo.DataBean.ElectronicRailVoBean.PointsBean> pointsBeanList) {

        for (SchoolInfo.DataBean.ElectronicRailVoBean.PointsBean post : pointsBeanList) {
            LatLng latlng = new LatLng(Double.parseDouble(post.getLatitude()), Double.parseDouble(post.getLongitude()));
            polygonPoints.add(latlng);
        }
        addFence();
    }

    private void addFence() {
            addPolygonFence();
    }

    private void addPolygonFence() {
        // Fewer than three points can't form a polygon, so only a toast is shown and no fence is
        // requested.
        if (polygonPoints == null || polygonPoints.size() < 3) {
            Toast.makeText(AlarmDetailActivity.this, "参数不全", Toast.LENGTH_SHORT).show();
            return;
        }
        List<DPoint> pointList = new ArrayList<>();
        for (LatLng p : polygonPoints) {
            pointList.add(new DPoint(p.latitude, p.longitude));
        }
        fenceClient.addGeoFence(pointList, "");
    }

    /**
     * Holds lock while walking fenceList, so two overlapping runs can't draw one fence twice: the
     * later run finds its id already in fenceMap. Any Throwable raised while drawing is caught and
     * dropped, ending that run.
     */
    void drawFence2Map(){
        new Thread(){
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        if (fenceList == null || fenceList.isEmpty()) {
                            return;
                        }
                        for (GeoFence fence : fenceList) {
                            if (fenceMap.containsKey(fence.getFenceId())) {
                                continue;
                            }

                            drawFence(fence);
                            fenceMap.put(fence.getFenceId(), fence);
                        }
                    }
                }catch (Throwable e){

                }
            }
        }.start();

    }

    /**
     * Round and POI fences become circles, district and polygon fences become polygons, and other
     * types draw nothing; polygonPoints is cleared after every fence, whatever its type.
     */
    private void drawFence(GeoFence fence) {
        int type = fence.getType();
        switch (type) {
            case GeoFence.TYPE_ROUND:
            case GeoFence.TYPE_AMAPPOI:
                drawCircle(fence);
                break;
            case GeoFence.TYPE_DISTRICT:
            case GeoFence.TYPE_POLYGON:
                drawPolygon(fence);
                break;
            default:
                break;
        }
        polygonPoints.clear();
    }

    private void drawCircle(GeoFence fence) {
        LatLng center = new LatLng(fence.getCenter().getLatitude(),
                fence.getCenter().getLongitude());
        mAMap.addCircle(new CircleOptions()
                .center(center)
                .radius(fence.getRadius())
                .strokeColor(Const.STROKE_COLOR)
                .fillColor(Const.FILL_COLOR)
                .strokeWidth(5));
        boundsBuilder.include(center);
    }

    /**
     * A fence may carry several point lists; each one becomes its own polygon, and every vertex is
     * added to the shared bounds.
     */
    private void drawPolygon(GeoFence fence) {
        List<List<DPoint>> datapointList = fence.getPointList();
        if (datapointList == null || datapointList.isEmpty()) {
            return;
        }
        for (List<DPoint> pointList : datapointList) {
            List<LatLng> lst = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : pointList) {
                lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
                boundsBuilder.include(new LatLng(point.getLatitude(), point.getLongitude()));
            }
            polygonOption.addAll(lst);
            polygonOption.strokeColor(Const.STROKE_COLOR)
                    .fillColor(Const.FILL_COLOR)
                    .strokeWidth(5);
            mAMap.addPolygon(polygonOption);
        }
    }


    /**
     * On success the fences are appended to fenceList and message 0 is sent; on failure the error
     * code travels in arg1 with message 1.
     */
    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId) {
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            fenceList.addAll(geoFenceList);
           msg.obj =  customId;
            msg.what = 0;
        } else {
            msg.arg1 = errorCode;
            msg.what = 1;
        }
      handler.sendMessage(msg);
    }

    /**
     * Static, holding only a weak reference, so queued messages don't keep a finished activity
     * alive; messages that arrive after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AlarmDetailActivity> alarmDetailActivityWeakReference;

        public MyHandler(AlarmDetailActivity activity) {
            alarmDetailActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlarmDetailActivity alarmDetailActivity = alarmDetailActivityWeakReference.get();
            if (alarmDetailActivity != null) {
                switch (msg.what) {
                    case 0:
                        alarmDetailActivity.drawFence2Map();
                        break;
                    case 1:
                        int errorCode = msg.arg1;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
