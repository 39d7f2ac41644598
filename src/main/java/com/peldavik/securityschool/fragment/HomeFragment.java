package com.peldavik.securityschool.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.CircleImageView;
import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.trace.TraceListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.base.DialogClickListener;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.DateUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.Const;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.activity.LoginActivity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.activity.RouteNavigationActivity;
import com.peldavik.securityschool.adapter.SchoolListAdapter;
import com.peldavik.securityschool.bean.BackgroundToForegroundEvent;
import com.peldavik.securityschool.bean.CostPayStudentBean;
import com.peldavik.securityschool.bean.DeviceChangeEvent;
import com.peldavik.securityschool.bean.DeviceModel;
import com.peldavik.securityschool.bean.GetPayInfo;
import com.peldavik.securityschool.bean.ManageStudentEvent;
import com.peldavik.securityschool.bean.PayBean;
import com.peldavik.securityschool.bean.PushCmdToDeviceRsp;
import com.peldavik.securityschool.bean.SOSList;
import com.peldavik.securityschool.bean.SchoolInfo;
import com.peldavik.securityschool.bean.StudentList;
import com.peldavik.securityschool.bean.StudentLocation;
import com.peldavik.securityschool.bean.SyncNewVersion;
import com.peldavik.securityschool.contract.SchoolContract;
import com.peldavik.securityschool.dialog.ConnectFailDialog;
import com.peldavik.securityschool.dialog.DeviceStatusDialog;
import com.peldavik.securityschool.dialog.NewCommonDialog;
import com.peldavik.securityschool.dialog.SelectStudentDialog;
import com.peldavik.securityschool.dialog.SimpleDialog;
import com.peldavik.securityschool.dialog.StudentChargeDialog;
import com.peldavik.securityschool.presenter.HomePresenter;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.securityschool.utils.DownloadUtil;
import com.peldavik.securityschool.utils.HMFUtils;
import com.peldavik.securityschool.utils.InstallApkUtil;
import com.peldavik.securityschool.utils.LogUtils;
import com.peldavik.securityschool.utils.MapUtils;
import com.peldavik.securityschool.view.NewVersionDialog;
import com.peldavik.securityschool.view.WeiboMoreView.MoreWindow;
import com.peldavik.securityschool.view.floatView.FloatingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for HomePresenter and as the listener for geofence creation, the map's location
 * source, the location client and trace correction, so all of these callbacks land in this one
 * object and share its fields.
 */
@Instrumented
public class HomeFragment extends BaseFragment implements GeoFenceListener, LocationSource,
    AMapLocationListener, SchoolContract.View, TraceListener {

  /**
   * Ten seconds in milliseconds. It is both the quick polling period after a location command and
   * the delay before the remote monitor result is queried.
   */
  private static final int QUICK_POLLINF_INTERVAL = 10000;

  /**
   * Message codes for MyHandle. MSG_DRAWFENCE_TO_MAP is 0, the default what of a fresh Message, so
   * a message whose what is never set is handled as a draw request.
   */
  private static final int MSG_DRAWFENCE_TO_MAP = 0;
  private static final int MSG_FOCUS_ON_STUDENT = 3;

  private static String TAG = HomeFragment.class.getSimpleName();

  /**
   * Used both for the geofence client's PendingIntent and for the receiver filter, so the two
   * match and fence events reach mGeoFenceReceiver.
   */
  private static final String GEOFENCE_BROADCAST_ACTION = "com.example.geofence.polygon";
  @BindView(R.id.map) TextureMapView mMapView;
  @BindView(R.id.tv_tel) TextView tvCall;
  @BindView(R.id.tv_monitor) TextView tvWatch;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.iv_gps_reset) ImageView gifImageView;
  @BindView(R.id.ll_device_status) LinearLayout llDeviceStatus;
  @BindView(R.id.tv_alarm_time) TextView tvAlarmTime;
  @BindView(R.id.tv_device_on_line) TextView tvDeviceOnLine;
  @BindView(R.id.iv_device_mode) ImageView ivDeviceMode;
  @BindView(R.id.iv_device_signal) ImageView ivDeviceSignal;
  @BindView(R.id.iv_sos) ImageView ivSOS;
  @BindView(R.id.iv_add) ImageView ivAdd;
  @BindView(R.id.tv_left) TextView tvLeft;
  @BindView(R.id.cl_contact) ConstraintLayout clContact;
  @BindView(R.id.iv_fx) ImageView ivFx;
  @BindView(R.id.iv_more) ImageView ivMore;
  @BindView(R.id.ll_monitor_call) ViewGroup llMonitorCall;
  @BindView(R.id.geofence_map) FrameLayout geofenceMap;
  //导航悬浮按钮
  @BindView(R.id.icon) ImageView ivNavigation;

  Unbinder unbinder;

  /**
   * Created lazily by activate and released by deactivate, which sets it back to null.
   */
  private AMapLocationClient mlocationClient;
  private HomePresenter<HomeFragment> mPresenter;
  private AMap mAMap;
  /**
   * Fixed first page of ten, used by every SOS list request in this class.
   */
  int pageNo = 1;
  int pageSize = 10;
  private long userId;
  /**
   * Index of the selected school in mSchoolInfo.getData() and in mSchoolMap. It is reset to 0 by a
   * device change event and set by changeSchool.
   */
  private int currentStudent = 0;
  private SchoolInfo mSchoolInfo;
  /**
   * Stops getDataFail from stacking login-expired dialogs; it is cleared only when the user taps
   * the re-login action.
   */
  private boolean isShowDialog;
  private boolean hasShowDialog;
  /**
   * Disk cache holding each school's fence JSON under the school name and its student list under
   * that name plus _STUDENT_LIST.
   */
  private ACache mCache;

  /**
   * Set by a device change event so the next successful setData broadcasts a school list refresh;
   * setData then clears it.
   */
  private boolean isDeviceDelete = false;
  /**
   * Overlays on the map. removeMarkers clears markers, circles and trace lines on every location
   * response, while elecSchools is cleared by setData.
   */
  private List<Polyline> traceLines = new ArrayList<>();
  private List<Polygon> elecSchools = new ArrayList<>();
  private List<Circle> circleList = new ArrayList<>();

  /**
   * Entries are appended by drawPolygon in draw order and cleared only in setData.
   */
  private List<List<LatLng>> mSchoolMap = new ArrayList<>(); //各学校围栏的坐标点
  /**
   * Scratch list of the points of the fence being registered; initElecFence clears and refills it
   * for each school.
   */
  private List<LatLng> polygonPoints = new ArrayList<>();
  private List<Marker> markerList = new ArrayList<>();

  /**
   * Shared bounds builder. setData, the focus message, locateCenter and changeSchool each replace
   * it with a fresh builder before use, so points from an earlier computation do not widen new
   * bounds.
   */
  private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
  private LatLng mAbnormalLatLng; //异常标记点
  private LatLng mNormalLatLng; //正常标记点

  /**
   * Used as both the maximum zoom and the zoom for focusing on one point, so a focus shows the
   * closest view the map allows.
   */
  private static final float ZOOM = 17.5f;

  //pop窗口
  private PopupWindow window;
  /**
   * Name of the selected school. It stays null until setData or changeSchool sets it, because init
   * uses a local variable of the same name.
   */
  private String schoolName;
  private GeoFenceClient fenceClient = null;
  /**
   * Wall-clock time of the last location request made by the polling runnable; the starting 0
   * makes the first run request at once.
   */
  private long syncDataTime = 0L;

  /**
   * Created when the fragment is constructed, so it runs on that thread's looper. Polling, fence
   * drawing, focus and download messages all go through it.
   */
  private Handler handler = new MyHandle(this);

  /**
   * Fences already drawn, keyed by fence id, so repeated draw requests skip fences that are
   * already on the map.
   */
  private HashMap<String, GeoFence> fenceMap = new HashMap<>();
  /**
   * True once the camera has moved to the current student's marker. It then stops the fence focus
   * message from pulling the camera away; changeSchool clears it.
   */
  private boolean isFocusOnStudent = false;
  private String mSchoolAreaJson;
  /**
   * Monitor guarding setData, the student focus in onGetLocationSuccess and the fence focus
   * message, so the selected index and focus fields are read together.
   */
  private final Object object = new Object();
  /**
   * School index to focus next, or -1 for none. The notification broadcast sets it to 0, and a
   * focus on the current student's marker resets it.
   */
  private int focusSchoolPosition = -1;
  /**
   * Rounds of quick polling done so far; quick mode ends after six rounds, about a minute at ten
   * seconds each.
   */
  private int mQuickSyncCount = 0;
  /**
   * True from a successful location command until every location is latest, six rounds pass, or a
   * request fails.
   */
  private boolean isRunningQuickSync = false;
  /**
   * Last converted position per student id, written only for devices whose SIM is enabled. It is
   * read by navigation and by the manage-student focus.
   */
  ArrayMap<Long, LatLng> mStudentLocation = new ArrayMap<>();
  private List<StudentList.DataBean> mStudentList;
  /**
   * Rebuilt from each location response and handed to the device status dialog.
   */
  private List<DeviceModel> mDeviceList = new ArrayList<>();
  /**
   * Set by BackgroundToForegroundEvent and consumed by the next onResume that finds the home page
   * showing.
   */
  private boolean mIsBackToForeground = false;
  /**
   * Time the last location command was sent; resetLocation refuses another within one minute of
   * it.
   */
  private long mLastClickLocationBtnTime;
  //更多按钮的弹窗
  private MoreWindow mMoreWindow;
  /**
   * Latest phone position from the map's my-location layer. It stays null until setUpMap enables
   * that layer and a fix arrives.
   */
  private Location mParentLocation;
  /**
   * Total filled by getCostPayStudentSuccess; onResume reads it to choose between re-asking the
   * costs and a normal resume.
   */
  private double voiceTotalCost;   //监听功能费用

  @Override protected int getLayoutResId() {
    return R.layout.activity_geofence_new;
  }

  /**
   * The order matters: the geofence client must exist before init registers its PendingIntent, and
   * the map view must get onCreate before init asks it for the map. The saved school name and
   * alarm time are shown from preferences straight away, before the server replies.
   */
  @Override
  protected void initUi(Bundle savedInstanceState) {
    fenceClient = new GeoFenceClient(getContext());
    mMapView.onCreate(savedInstanceState);
    userId = PreferenceUtils.getInstance(getContext()).getUserId();
    tvAlarmTime.setText(PreferenceUtils.getInstance(getContext()).getSocialTime());
    tvLeft.setText(PreferenceUtils.getInstance(getContext()).getSocialName());
    mCache = ACache.get(getContext());
    init();
    initFloatView();
  }

  /**
   * The floating navigation icon starts startNavigation; the click is also reported to VdsAgent.
   */
  private void initFloatView() {
    ivNavigation.setOnClickListener(new View.OnClickListener() {
      @Instrumented @Override public void onClick(View view) {
        VdsAgent.onClick(this, view);
        startNavigation();
      }
    });
  }

  /**
   * Builds the map once, then draws what the cache holds so the screen has content while requests
   * run. The cached student list decides whether the call and monitor row shows; corrupt JSON is
   * logged and the cache entry is blanked so the next start does not fail the same way. Then the
   * cached fence of the last school is registered, the presenter is attached, school data,
   * students and costs are requested, and a location command is attempted.
   */
  void init() {
    if (mAMap == null) {
      mAMap = mMapView.getMap();
      // Caps zoom-in at 17.5; zoomBy(6) then steps in from the map's default starting view.
      mAMap.setMaxZoomLevel(ZOOM);
      mAMap.getUiSettings().setRotateGesturesEnabled(false);
      mAMap.getUiSettings().setZoomControlsEnabled(false);
      mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
      mAMap.moveCamera(CameraUpdateFactory.zoomBy(6));

      // Keeps the newest phone position for navigation; it fires only while the my-location layer
      // is on.
      mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
        @Override public void onMyLocationChange(Location location) {
          mParentLocation = location;
        }
      });
    }
    resetView_polygon();
    // One receiver serves both the fence action and the notification action; onDestroy unregisters
    // it.
    IntentFilter filter = new IntentFilter();
    filter.addAction(GEOFENCE_BROADCAST_ACTION);
    filter.addAction("cn.hmf.securityschool.intent.NOTIFICATION_RECEIVED");
    getBaseActivity().registerReceiver(mGeoFenceReceiver, filter);
    //创建一个pendingIntent
    fenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
    fenceClient.setGeoFenceListener(this);
    //设置地理围栏的触发行为：进入和离开
    fenceClient.setActivateAction(3);

    // This local shadows the field schoolName, which stays null here.
    String schoolName = PreferenceUtils.getInstance(getContext()).getSocialName();

    // Fence JSON that setData saved for this school, or null if none was saved.
    mSchoolAreaJson = mCache.getAsString(schoolName);

    String studentListJson = mCache.getAsString(schoolName + "_STUDENT_LIST");

    if (!TextUtils.isEmpty(studentListJson)) {
      try {
        mStudentList = new Gson().fromJson(studentListJson,
            new TypeToken<List<StudentList.DataBean>>() {
            }.getType());
        // Shows the call and monitor row when at least one cached student has the FIND_TA
        // supplier.
        showAdvanceFunction(
            AndroidUtils.isNotEmpty(getFindItCardStudentList(mStudentList)));
      } catch (JsonSyntaxException e) {
        Log.e(TAG, "parse studentlist failed: " + e.toString());
        mCache.put(schoolName + "_STUDENT_LIST", "");
      }
    }

    if (mSchoolAreaJson != null && !TextUtils.isEmpty(mSchoolAreaJson)) {
      SchoolInfo.DataBean.ElectronicRailVoBean message =
          new Gson().fromJson(mSchoolAreaJson, SchoolInfo.DataBean.ElectronicRailVoBean.class);
      if (message != null) {
        // Registers the cached fence; the drawing comes later through the geofence create
        // callback.
        initElecFence(message.getPoints());
      }
    }

    // The presenter must be attached before the requests below, because their replies call back
    // into this view.
    mPresenter = new HomePresenter<>();
    mPresenter.onAttach(this);
    checkNewVersion();
    mPresenter.getData(userId);
    mPresenter.getStudentList(userId);
    mPresenter.getCostPayStudent(userId);

    resetLocation(false);//进入主界面时刷新设备位置
  }

  /**
   * Asks for the newest parent Android build; the reply lands in getNewVersionSuccess.
   */
  private void checkNewVersion() {
    mPresenter.getNewVersion("PARENT", "ANDROID");
  }

  /**
   * The map view keeps its own state, so it gets the same outState.
   */
  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  @Override public void onResume() {
    super.onResume();

    // Above 30, the costs are asked again instead of the rest of resume: the answer shows the
    // arrears dialog while they are still owed. Map resume, SOS refresh and polling do not run.
    if (voiceTotalCost > 30) {
      mPresenter.getCostPayStudent(userId);
    } else {
      //查询是否欠费
      mPresenter.getPayInfo(userId);
      Log.e(TAG, "HomeFragment onResume");
      // The map view must be resumed along with the fragment to render.
      mMapView.onResume();

      MainActivity mainActivity = (MainActivity) getActivity();
      if (mainActivity != null) {
        int checkPosition = mainActivity.getViewPagerCurrentItem();
        Log.e(TAG, "ViewPager checkPosition:" + checkPosition);
        // Polling and the map dot start only while page Constants.PAGE_HOME is showing.
        if (checkPosition == Constants.PAGE_HOME) {
          if (mPresenter != null) {
            // Refreshes the SOS icon each time the home page resumes.
            mPresenter.getSOS(pageNo, pageSize, userId);
          }

          // After a return from the background a fresh location command is tried instead of plain
          // polling. resetLocation does nothing while the refresh animation runs or within a
          // minute of the last command.
          if (mIsBackToForeground) {
            Log.e(TAG, "mIsBackToForeground");
            resetLocation(false);
          } else {
            startPollingLocation();
          }
          // Cleared so later resumes poll normally.
          mIsBackToForeground = false;
          // Turns the my-location layer back on; onPause turned it off.
          setUpMap();
        }
      }
    }
  }

  /**
   * Only sets the flag; the next onResume on the home page acts on it.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(
      BackgroundToForegroundEvent event) {
    mIsBackToForeground = true;
  }

  /**
   * Called on page switches. A visible page polls and shows the phone position; a hidden page
   * stops polling and quick sync and drops the location layer. The map may not exist yet, hence
   * the null check.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    Log.e(TAG, "HomeFragment isVisibleToUser:" + isVisibleToUser);
    if (isVisibleToUser) {
      startPollingLocation();
      setUpMap();
    } else {
      stopPollingLocation();
      if (mAMap != null) {
        mAMap.setMyLocationEnabled(false);
      }
    }
  }

  /**
   * Removing first keeps a single copy of the runnable queued, and posting runs it on the next
   * loop instead of after an interval.
   */
  private void startPollingLocation() {
    handler.removeCallbacks(syncDataRunnable);
    handler.post(syncDataRunnable);
  }

  /**
   * Also ends any quick sync and resets the refresh animation, so a later start begins in regular
   * mode.
   */
  private void stopPollingLocation() {
    handler.removeCallbacks(syncDataRunnable);
    isRunningQuickSync = false;
    mQuickSyncCount = 0;
    stopGif();
  }

  /**
   * The location layer and polling stop before the map view pauses, so no updates target a paused
   * map.
   */
  @Override public void onPause() {
    super.onPause();
    Log.e(TAG, "onPause");
    stopPollingLocation();
    if (mAMap != null) {
      mAMap.setMyLocationEnabled(false);
    }
    mMapView.onPause();
  }

  /**
   * 重置view_polygon
   */
  private void resetView_polygon() {

    polygonPoints = new ArrayList<>();
  }

  /**
   * 在地图上绘制围栏
   *
   * @param fence 绘制的地理围栏对象
   */
  private void drawFence(GeoFence fence) {

    // Only fence types 1 and 3 are drawn, both as polygons; other types are ignored.
    switch (fence.getType()) {
      case 1:
      case 3:
        drawPolygon(fence);
        break;
      default:
        break;
    }
  }

  /**
   * 绘制多边形围栏
   *
   * @param fence fence
   */
  private void drawPolygon(GeoFence fence) {
    // Each inner list is one ring. Each ring becomes a map polygon, is appended to mSchoolMap and
    // widens boundsBuilder.
    List<List<DPoint>> pointList = fence.getPointList();
    if (pointList == null || pointList.isEmpty()) {
      return;
    }
    for (int i = 0; i < pointList.size(); i++) {
      List<DPoint> subList = pointList.get(i);
      List<LatLng> lst = new ArrayList<LatLng>();
      PolygonOptions polygonOption = new PolygonOptions();
      for (DPoint point : subList) {
        lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
        boundsBuilder.include(new LatLng(point.getLatitude(), point.getLongitude()));
      }
      polygonOption.addAll(lst);
      // mSchoolMap gets one entry per ring, so a fence with several rings takes several positions
      // in the index used for schools.
      mSchoolMap.add(lst);
      polygonOption.strokeColor(Const.STROKE_COLOR)
          .fillColor(Const.FILL_COLOR)
          .strokeWidth(5);
      // Runs on the mapExecutors thread, called from mapRunnable under lock.
      elecSchools.add(mAMap.addPolygon(polygonOption));
    }

    LogUtils.d("drawPolygon run");
  }

  /**
   * Guards fenceList, fenceMap, mSchoolMap and elecSchools between the draw thread and the
   * clearing in setData.
   */
  final Object lock = new Object();
  /**
   * A single thread, so draw runs never overlap and are handled in the order they were queued.
   */
  ExecutorService mapExecutors = Executors.newSingleThreadExecutor();

  /**
   * Draws each fence not yet in fenceMap, then asks the handler to focus the selected school
   * unless the camera is already on a student. Any throwable is caught and logged, so nothing is
   * thrown out of the task.
   */
  Runnable mapRunnable = new Runnable() {
    @Override public void run() {
      try {
        synchronized (lock) {
          if (fenceList == null) {
            return;
          }
          if (fenceList.isEmpty()) {
            return;
          }
          for (GeoFence fence : fenceList) {
            // Skips fences already drawn, so a repeated draw message adds no duplicate polygons.
            if (!fenceMap.containsKey(fence.getFenceId())) {
              drawFence(fence);
              fenceMap.put(fence.getFenceId(), fence);
            }
          }

          // The camera move is done by the handler, not on this executor thread.
          if (!isFocusOnStudent) {
            Message msg = Message.obtain();
            msg.what = MSG_FOCUS_ON_STUDENT;
            handler.sendMessage(msg);
          }
        }
      } catch (Throwable e) {
        Log.e(TAG, e.toString());
      }
    }
  };

  /**
   * Hands drawing to the background executor; MyHandle calls it on a draw message.
   */
  void drawFence2Map() {
    mapExecutors.execute(mapRunnable);
  }

  /**
   * 根据围栏坐标点创建地理围栏
   *
   * @param lst lst
   */
  void initElecFence(List<SchoolInfo.DataBean.ElectronicRailVoBean.PointsBean> lst) {
    // Coordinates arrive as strings, and a non-numeric value makes Double.parseDouble throw
    // NumberFormatException. The points are converted to map coordinates and passed to
    // addPolygonFence.
    polygonPoints.clear();
    for (SchoolInfo.DataBean.ElectronicRailVoBean.PointsBean pointsBean : lst) {
      LatLng latLng = new LatLng(Double.parseDouble(pointsBean.getLatitude()),
          Double.parseDouble(pointsBean.getLongitude()));
      polygonPoints.add(latLng);
    }
    addPolygonFence();
  }

  /**
   * A polygon needs at least three points; with fewer, a short toast shows and no fence is
   * registered. Creation is asynchronous and reported to onGeoFenceCreateFinished with the empty
   * custom id given here.
   */
  private void addPolygonFence() {
    if (polygonPoints == null || polygonPoints.size() < 3) {
      VdsAgent.showToast(Toast.makeText(getContext(), "参数不全", Toast.LENGTH_SHORT));
      return;
    }
    List<DPoint> pointList = new ArrayList<DPoint>();
    for (LatLng latLng : polygonPoints) {
      pointList.add(new DPoint(latLng.latitude, latLng.longitude));
    }

    fenceClient.addGeoFence(pointList, "");
  }

  /**
   * Every located student gets a circle. An SOS counts only if it was raised within the last five
   * minutes. An SOS from 3 minutes ago (180000 < 300000 ms) gets the blinking SOS marker and a
   * fresh SOS list; one from 6 minutes ago gets the normal marker. The position is kept as the
   * last abnormal or normal point for locateCenter.
   */
  private void addPolygonMarker(LatLng latlng, String name, boolean sos, int powerLevel,
      String portrait, long locationTimestamp, long sosTimestamp, boolean fake) {
    MarkerOptions markerOption = new MarkerOptions();
    markerOption.position(latlng);
    markerOption.draggable(false);
    addCircle(latlng);
    if (sos && (System.currentTimeMillis() - sosTimestamp < TimeUnit.MINUTES.toMillis(5))) {
      mAbnormalLatLng = latlng;
      getIconList(name, portrait, markerOption);
      mPresenter.getSOS(pageNo, pageSize, userId);
    } else {
      mNormalLatLng = latlng;
      getBitmapView(fake, name, powerLevel, portrait, markerOption, locationTimestamp);
    }
  }

  /**
   * Builds two copies of the SOS info window that differ only in their badge; the marker cycles
   * through them with period 15. The portrait is loaded with disk and memory caching off. On load
   * or failure, both views become icons and the marker is added; the failure path uses the default
   * head.
   */
  @SuppressLint({ "SetTextI18n", "InflateParams" }) private void getIconList(String name, String portrait,
      final MarkerOptions markerOption) {
    final View infoWindow1 = getLayoutInflater().inflate(R.layout.alert_info_window,
        null);
    final View infoWindow2 = getLayoutInflater().inflate(R.layout.alert_info_window,
        null);
    TextView titleUi1 = infoWindow1.findViewById(R.id.title);
    titleUi1.setText(name + "正发出SOS求救");
    TextView titleUi2 = infoWindow2.findViewById(R.id.title);
    titleUi2.setText(name + "正发出SOS求救");
    ImageView imageView1 = infoWindow1.findViewById(R.id.badge);
    imageView1.setImageResource(R.mipmap.ic_bj1);
    ImageView imageView2 = infoWindow2.findViewById(R.id.badge);
    imageView2.setImageResource(R.mipmap.ic_bj2);

    final CircleImageView studentHead1 = infoWindow1.findViewById(R.id.iv_head);
    final CircleImageView studentHead2 = infoWindow2.findViewById(R.id.iv_head);
    RequestOptions requestOptions =
        RequestOptions.bitmapTransform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true);
    RequestBuilder<Bitmap> lRequestBuilder =
        Glide.with(App.getInstance()).asBitmap().load(portrait).apply(requestOptions);
    SimpleTarget locationTarget = new SimpleTarget<Bitmap>() {
      @Override public void onLoadFailed(@android.support.annotation.Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        studentHead1.setImageResource(R.mipmap.ic_student_head);
        studentHead2.setImageResource(R.mipmap.ic_student_head);
        final BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromView(infoWindow1);
        final BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromView(infoWindow2);
        ArrayList<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
        list.add(bitmapDescriptor1);
        list.add(bitmapDescriptor2);
        markerOption.icons(list);
        markerOption.period(15);
        if (mAMap != null) {
          markerList.add(mAMap.addMarker(markerOption));
        }
      }

      @Override
      public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {

        studentHead1.setImageBitmap(resource);
        studentHead2.setImageBitmap(resource);
        final BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory.fromView(infoWindow1);
        final BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromView(infoWindow2);
        ArrayList<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
        list.add(bitmapDescriptor1);
        list.add(bitmapDescriptor2);
        markerOption.icons(list);
        markerOption.period(15);
        if (mAMap != null) {
          markerList.add(mAMap.addMarker(markerOption));
        }
      }
    };
    lRequestBuilder.into(locationTarget);
  }

  /**
   * Drawn under the marker with no stroke, and kept in circleList so removeMarkers can take it
   * off.
   */
  private void addCircle(LatLng latLng) {

    final CircleOptions options = new CircleOptions().center(latLng)
        .radius(35f)
        .fillColor(Const.LOCATION_CIRCLE)
        .strokeWidth(0f);
    circleList.add(mAMap.addCircle(options));
  }

  /**
   * For a fake position the badge stays but is invisible with no start margin. Power -1 removes
   * the badge; otherwise it shows the power number. Power below 10, which includes -1, triggers an
   * SOS list refresh. The marker is added only when the portrait loads. onLoadFailed adds nothing,
   * so that student has no marker until the next response.
   */
  @SuppressLint({ "SetTextI18n", "InflateParams" }) private void getBitmapView(boolean fake,
      String name, int powerLevel, String portrait, final MarkerOptions markerOption, long timestmap) {
    final View infoWindow =
        getLayoutInflater().inflate(R.layout.normal_info_window, null);
    TextView imageView = infoWindow.findViewById(R.id.badge);
    imageView.setText(powerLevel + "");
    if (fake) {
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setMarginStart(0);
      imageView.setLayoutParams(layoutParams);
      imageView.setVisibility(View.INVISIBLE);
    } else if (-1 == powerLevel) {
      imageView.setVisibility(View.GONE);
    } else {
      imageView.setVisibility(View.VISIBLE);
    }

    if (powerLevel < 10) {
      mPresenter.getSOS(pageNo, pageSize, userId);
    }
    TextView titleUi = infoWindow.findViewById(R.id.title);
    // The title reads name · interval, with the interval part coloured by getTitle.
    titleUi.setText(getTitle(name, HMFUtils.getFormatInterval(timestmap)));
    final CircleImageView studentHead = infoWindow.findViewById(R.id.iv_head);
    final View finalInfoWindow = infoWindow;
    if (getActivity() != null) {
      // Glide's into must be called on the main thread, so the request is started there.
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
          RequestBuilder<Bitmap> lRequestBuilder =
              Glide.with(App.getInstance()).asBitmap().load(portrait).apply(requestOptions);
          SimpleTarget locationTarget = new SimpleTarget<Bitmap>() {
            @Override public void onLoadFailed(@android.support.annotation.Nullable Drawable errorDrawable) {
              super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
              studentHead.setImageBitmap(resource);
              final BitmapDescriptor bitmapDescriptor =
                  BitmapDescriptorFactory.fromView(finalInfoWindow);
              markerOption.icon(bitmapDescriptor).draggable(false);
              if (mAMap != null) {
                markerList.add(mAMap.addMarker(markerOption));
              }
            }
          };
          lRequestBuilder.into(locationTarget);
        }
      });
    }
  }

  /**
   * Colours everything from the separator on. For name A and interval x the string is "A · x", and
   * the span runs from index 1 to its length, 5.
   */
  private SpannableString getTitle(String name, String other) {
    String tmp = " · " + other;
    String str = name + tmp;
    SpannableString spannableString = new SpannableString(str);
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFA000"));
    spannableString.setSpan(colorSpan, str.indexOf(tmp), spannableString.length(),
        SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
    return spannableString;
  }

  /**
   * Fences reported by the geofence client. Each successful create appends to it, setData clears
   * it, and mapRunnable reads it under lock.
   */
  List<GeoFence> fenceList = new ArrayList<GeoFence>();

  /**
   * Called by the geofence client once per addGeoFence. On success the new fences are appended and
   * a draw message is posted. On error what keeps its default 0, equal to MSG_DRAWFENCE_TO_MAP, so
   * a draw of the existing list still runs.
   */
  @Override public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode,
      String customId) {
    Log.d(TAG, "onGeoFenceCreateFinished, errorCode: " + errorCode + ",customId：" + customId);
    Message msg = Message.obtain();
    if (errorCode == 0) {//判断围栏是否创建成功
      fenceList.addAll(geoFenceList);
      msg.obj = customId;
      msg.what = MSG_DRAWFENCE_TO_MAP;
    } else {
      LogUtils.d("geofenceCreateError run");
    }

    handler.sendMessage(msg);
    LogUtils.d("geoFenceCreateFinished run");
  }

  //AMapLocationListener
  @SuppressLint("MissingSuperCall") @Override public void onLocationChanged(
      AMapLocation location) {
    // Results of the one-shot location client are only reported to VdsAgent and logged. The phone
    // position used elsewhere comes from the map's my-location callback.
    VdsAgent.onLocationChanged(this, location);
    Log.d(TAG, "AMapLocationListener onLocationChanged: " + location);
  }

  /**
   * 激活定位
   */
  @Override
  public void activate(OnLocationChangedListener onLocationChangedListener) {
    Log.d(TAG, "activate: ");
    // A client is built only when none exists, so repeated activate calls start no second client;
    // deactivate releases it.
    if (mlocationClient == null) {
      mlocationClient = new AMapLocationClient(getContext());
      AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
      //设置定位监听
      mlocationClient.setLocationListener(this);
      //设置为高精度定位模式
      mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      //设置为单次定位
      mLocationOption.setOnceLocation(true);
      mlocationClient.setLocationOption(mLocationOption);
      mlocationClient.startLocation();
    }
  }

  /**
   * 停止定位
   */
  @Override
  public void deactivate() {
    Log.d(TAG, "deactivate: ");
    // Stopping comes before onDestroy, and the field is nulled so the next activate builds a fresh
    // client.
    if (mlocationClient != null) {
      mlocationClient.stopLocation();
      mlocationClient.onDestroy();
    }
    mlocationClient = null;
  }

  /**
   * Registered here and unregistered in onDestroy, so events reach the fragment even while its
   * view is destroyed.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  /**
   * Moves to the stored position of App's current student. Nothing happens if that student has not
   * been located yet or the map is gone.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ManageStudentEvent event) {
    LatLng latLng = mStudentLocation.get(App.getInstance().getCurrentStudentId());

    if (latLng != null && mAMap != null) {
      mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
    }
  }

  /**
   * Goes back to the first school and fetches schools and students again. isDeviceDelete makes the
   * next setData broadcast a school list refresh.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onDeviceChangeEventMainThread(
      DeviceChangeEvent deviceChangeEvent) {
    currentStudent = 0;
    isDeviceDelete = true;
    mPresenter.getData(userId);
    mPresenter.getStudentList(userId);
  }

  // The map view is destroyed here, before super.onDestroyView unbinds the views; onPause has
  // already stopped the polling chain.
  @Override public void onDestroyView() {
    if (mMapView != null) {
      mMapView.onDestroy();
      mMapView = null;
    }
    super.onDestroyView();
  }

  /**
   * Detaches the floating view from the activity and ends the EventBus subscription. Unregistering
   * a receiver that is not registered throws IllegalArgumentException, so that call is wrapped and
   * only logged.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    Log.i(TAG, "onDestroy");
    FloatingView.get().detach(getActivity());
    EventBus.getDefault().unregister(this);
    try {
      getBaseActivity().unregisterReceiver(mGeoFenceReceiver);
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
    // Stops the polling chain.
    handler.removeCallbacks(syncDataRunnable);
    if (mAMap != null) {
      mAMap = null;
    }
    if (AndroidUtils.checkNotNull(mPresenter)) {
      mPresenter.onDetach();
      mPresenter = null;
    }
  }

  /**
   * With no schools, it routes to device binding in a new task and stops polling. Otherwise the
   * view must be bound and the selected index must exist: with two schools, currentStudent 1
   * passes (2 - 1 >= 1), while 2 fails and the reply is ignored. Each school's fence is registered
   * again, labels and preferences follow the selected school, and student locations are requested.
   */
  @Override public void setData(SchoolInfo schoolInfo) {

    synchronized (object) {
      if (schoolInfo != null && schoolInfo.getData() != null) {

        if (schoolInfo.getData().size() == 0) {
          //跳转设备绑定
          start("/device/bind",
              Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          handler.removeCallbacks(syncDataRunnable);
        } else if (!AndroidUtils.checkNull(tvAlarmTime)
            && schoolInfo.getData().size() - 1 >= currentStudent) {

          // A fresh builder, so bounds from earlier fences are discarded.
          boundsBuilder = new LatLngBounds.Builder();

          mSchoolInfo = schoolInfo;

          App.getInstance().setSchoolInfo(schoolInfo);
          // The old polygons, point lists and fences are dropped first, under the drawing's lock,
          // so a refresh (or the cached fence's draw) does not stack outlines on the map.
          synchronized (lock) {
            mSchoolMap.clear();
            for (Polygon polygon : elecSchools) {
              polygon.remove();
            }
            elecSchools.clear();
            fenceList.clear();
            fenceMap.clear();
          }
          // One fence per school, registered in list order; drawing follows later through the
          // geofence callback.
          for (SchoolInfo.DataBean item : schoolInfo.getData()) {
            initElecFence(item.getElectronicRailVo().getPoints());
          }
          tvAlarmTime.setText("");

          tvAlarmTime.append(schoolInfo.getData()
              .get(currentStudent)
              .getAlarmVo()
              .getBeginTime());
          tvAlarmTime.append("-");
          tvAlarmTime.append(schoolInfo.getData()
              .get(currentStudent)
              .getAlarmVo()
              .getEndTime());

          tvLeft.setText(schoolInfo.getData().get(currentStudent).getSchoolName());
          schoolName = schoolInfo.getData().get(currentStudent).getSchoolName();
          // The selected school's fence is cached under its name, so init can draw it on the next
          // start before the server answers. A serialization failure is printed and the rest
          // continues.
          try {
            mSchoolAreaJson =
                new Gson().toJson(schoolInfo.getData().get(currentStudent).getElectronicRailVo());
            mCache.put(schoolName, mSchoolAreaJson);
          } catch (Exception e) {
            e.printStackTrace();
          }
          PreferenceUtils.getInstance(getContext()).setSocialName(schoolName);
          // Now that the school name is known, the student list is cached too, which covers a list
          // reply that came before the name was set.
          if (mStudentList != null) {
            mCache.put(schoolName + "_STUDENT_LIST", new Gson().toJson(mStudentList));
          }
          PreferenceUtils.getInstance(getContext())
              .setSocialTime(schoolInfo.getData()
                  .get(currentStudent)
                  .getAlarmVo()
                  .getBeginTime()
                  + "-"
                  + schoolInfo.getData().get(currentStudent).getAlarmVo().getEndTime());
          PreferenceUtils.getInstance(getContext())
              .setSocialId(schoolInfo.getData().get(currentStudent).getSchoolId());
          // Needs a context to send the broadcast; the flag stays set if there is none.
          if (isDeviceDelete && getContext() != null) {
            Intent intent = new Intent("cn.hmf.securityschool.intent.REFRESH_SCHOOL_LIST");
            getContext().sendBroadcast(intent);
            isDeviceDelete = false;
          }
          // Locations are requested last, after fences and labels are in place.
          requestStudentLocation();
        }
      }
    }
  }

  /**
   * Each response first removes every marker, circle and trace line. Each device point is
   * converted by MapUtils.convert according to its coordinate tag. A device matched to a student
   * gets a marker, a DeviceModel entry and a stored position. Devices not matched to any student
   * get no marker but still widen the bounds.
   */
  @Override public void onGetLocationSuccess(StudentLocation studentData) {
    removeMarkers();
    mDeviceList.clear();
    if (studentData != null && !AndroidUtils.isEmpty(studentData.getData())) {
      for (StudentLocation.DataBean data : studentData.getData()) {
        if (data != null) {
          //可以进行坐标转换处理，如果是高德不转，其他转换
          if (data.getLatitude() == -1 || data.getLongitude() == -1) {
            //经纬度为-1时，使用手机位置代替
            data.setCoordinate("AMAP");
            // The tag above is set even when no phone position exists, and then the -1 values
            // stay.
            if (mAMap != null && mAMap.getMyLocation() != null) {
              data.setLatitude(mAMap.getMyLocation().getLatitude());
              data.setLongitude(mAMap.getMyLocation().getLongitude());
              data.setFake(true);
            }
          }

          LatLng result = MapUtils.convert(getContext(), data.getCoordinate(),
              new LatLng(data.getLatitude(), data.getLongitude()));
          StudentList.DataBean studentInfo = getStudentInfo(data.getId());
          if (studentInfo != null) {
            studentInfo.setTel(data.getTel());
            addPolygonMarker(result, studentInfo.getStudentName(), data.isSos(), data.getPower(),
                studentInfo.getPortrait(), data.getLocationTimestamp(), data.getSosTimestamp(),data.isFake());
            // A pending focus request, set for example by the notification broadcast, is served
            // when this device belongs to App's current student. isFocusOnStudent then keeps the
            // fence focus from moving the camera off the student.
            if (focusSchoolPosition != -1) {
              if (App.getInstance().getCurrentStudentId() == studentInfo.getStudentId()) {
                synchronized (object) {
                  isFocusOnStudent = true;
                  focusSchoolPosition = -1;
                  if (mAMap != null) {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(result, ZOOM));
                  }
                }
              }
            }

            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setStudentId(studentInfo.getStudentId());
            deviceModel.setStudentName(studentInfo.getStudentName());
            deviceModel.setSupplier(studentInfo.getSupplier());
            deviceModel.setDeviceId(data.getId());
            deviceModel.setGsm(data.getGsm());
            deviceModel.setOnline(data.isOnline());
            deviceModel.setSimEnabled(data.isSimEnabled());
            deviceModel.setTel(data.getTel());
            mDeviceList.add(deviceModel);

            // A device with its SIM disabled opens the SIM-disabled screen and returns at once.
            // The remaining devices, the status row and the quick-sync check are skipped.
            if (!data.isSimEnabled()) {
              Bundle bundle = new Bundle();
              bundle.putString("STUDENT_NAME", studentInfo.getStudentName());
              start("/logout/sim/disable", bundle);
              return;
            } else {
              mStudentLocation.put(studentInfo.getStudentId(), result);
            }
          }
          boundsBuilder.include(result);
        }
      }
      // The status row counts only the devices processed above.
      showDeviceOnlineStatus(mDeviceList);

      // In quick mode the response ends polling when every device is latest, with a success toast
      // and centering. After six rounds without that, it ends with a retry toast. Otherwise
      // polling keeps the quick interval.
      if (isRunningQuickSync) {
        if (isAllLatested(studentData)) {
          Log.e(TAG, "all location update success");
          showToast("位置更新成功");
          isRunningQuickSync = false;
          mQuickSyncCount = 0;
          stopGif();
          locateCenter();
        } else if (mQuickSyncCount >= 6) {
          isRunningQuickSync = false;
          Log.e(TAG, "location update failed");
          mQuickSyncCount = 0;
          stopGif();
          showToast("暂无最新位置，请稍后重试");
          locateCenter();
        }
      }
    }
  }

  /**
   * Quick mode ends on failure. A failure in regular mode shows nothing, and polling goes on.
   */
  @Override public void onGetLocationFailed() {
    stopGif();
    if (isRunningQuickSync) {
      isRunningQuickSync = false;
      mQuickSyncCount = 0;
      showToast("暂无最新位置，请稍后重试");
    }
  }

  /**
   * Same as the failure case, but with the network message.
   */
  @Override public void onGetLocationNetErr() {
    stopGif();
    if (isRunningQuickSync) {
      isRunningQuickSync = false;
      mQuickSyncCount = 0;
      showToast("网络异常，请检查手机网络设置");
    }
  }

  /**
   * Clears the overlays of the last response and the abnormal and normal points, so locateCenter
   * cannot aim at a position from an older response. Fence polygons stay.
   */
  private void removeMarkers() {
    if (markerList != null && markerList.size() > 0) {
      for (Marker marker : markerList) {
        marker.remove();
      }
      markerList.clear();
    }

    if (circleList != null) {
      for (Circle circle : circleList) {
        circle.remove();
      }
      circleList.clear();
    }
    if (traceLines != null) {
      for (Polyline polyline : traceLines) {
        polyline.remove();
      }
      traceLines.clear();
    }
    mAbnormalLatLng = null;
    mNormalLatLng = null;
  }

  //定位图标
  private void setUpMap() {
    // Sets a 3000 ms my-location interval with a custom dot and a transparent accuracy ring, then
    // turns the layer on. The layer feeds mParentLocation through the change listener set in init.
    if (mAMap != null) {
      MyLocationStyle myLocationStyle = new MyLocationStyle();
      myLocationStyle.interval(3000);
      //自定义定位蓝点图标
      myLocationStyle.myLocationIcon(
          BitmapDescriptorFactory.fromResource(com.peldavik.securityschool.R.drawable.gps_point));
      //自定义精度范围的边框颜色
      myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
      //自定义精度范围的边框宽度
      myLocationStyle.strokeWidth(10);
      //自定义精度范围的内部填充颜色
      myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
      //设置定位蓝点的展现模式
      myLocationStyle.myLocationType(6);
      //将自定义的 myLocationStyle 对象添加到地图上
      mAMap.setMyLocationStyle(myLocationStyle);
      mAMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置,定位资源被释放时,定位位置会消失

    }
  }

  @Override protected void setListener() {
  }

  @Override protected void initData() {

  }

  /**
   * Shows a single non-cancelable login-expired dialog. Its action clears the flag and restarts at
   * LoginActivity in a fresh task.
   */
  @Override public void getDataFail() {
    if (!isShowDialog) {
      Dialog dialog = new QMUIDialog.MessageDialogBuilder(getBaseActivity()).setTitle("登录失效")
          .setMessage("获取用户信息失败")
          .addAction("重新登录",
              new QMUIDialogAction.ActionListener() {
                @Override public void onClick(QMUIDialog dialog, int index) {
                  dialog.dismiss();
                  isShowDialog = false;
                  Intent intent = new Intent(getBaseActivity(), LoginActivity.class);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  startActivity(intent);
                }
              })
          .create(R.style.QMUI_Dialog);
      dialog.setCancelable(false);
      VdsAgent.showDialog(dialog);
      isShowDialog = true;
    }
  }

  /**
   * The server value is multiplied by 1000 before saving, so 30 is stored as 30000, the
   * millisecond unit the polling runnable uses. A 0 keeps the previous setting.
   */
  @Override public void getRefreshStudentLocationIntervalSucc(long interval) {
    if (0 != interval) {
      Log.d(TAG, "getRefreshStudentLocationIntervalSucc: " + interval);
      PreferenceUtils.getInstance(getContext()).setRefreshStudentLocationIntevel(interval * 1000);
    }
  }

  /**
   * Switches polling to quick mode and restarts it immediately, so the first quick request does
   * not wait for the regular interval.
   */
  @Override public void onSendLocationCmdSuccess() {
    Log.i(TAG, "onSendLocationCmdSuccess: ");
    showToast("正在获取最新位置，请稍等");
    isRunningQuickSync = true;
    startPollingLocation();
  }

  /**
   * A rejected command ends quick mode and the refresh animation.
   */
  @Override public void onSendLocationCmdFailed() {
    isRunningQuickSync = false;
    mQuickSyncCount = 0;
    stopGif();
    showToast("暂无最新位置，请稍后重试");
  }

  @Override public void onSendLocationCmdNetErr() {
    isRunningQuickSync = false;
    mQuickSyncCount = 0;
    stopGif();
    showToast("网络异常，请检查手机网络设置");
  }

  /**
   * Update dialog, kept in a field because download messages update and close it.
   */
  NewVersionDialog dialog;

  /**
   * Copies the version fields used by the dialog and the download; without data nothing changes.
   */
  @Override public void getNewVersionSuccess(SyncNewVersion newVersion) {
    if (newVersion.getData() != null) {
      mVersionCode = newVersion.getData().getVersionCode();
      mVersionName = newVersion.getData().getVersionName();
      mPackageName = newVersion.getData().getPackageName();
      mDownloadUrl = newVersion.getData().getDownloadUrl();
      mDescription = newVersion.getData().getDescription();
      mForce = newVersion.getData().isForce();
      if (mVersionName != null && getContext() != null) {
        String currentVersionName = AndroidUtils.getVersionName(getContext());
        // Version names are compared part by part as numbers. The dialog shows only when the
        // server's name is newer than the installed one.
        if (AndroidUtils.compareVersionNames(currentVersionName, mVersionName) < 0) {
          //有新版本  - 弹窗
          showUpdataDialog();
        }
      }
    }
  }

  @Override public void getPayStatuSucc(PayBean payBean) {

  }

  // 新版本信息
  String mVersionName;
  String mPackageName;
  String mDownloadUrl;
  String mDescription;
  Boolean mForce;
  Integer mVersionCode;

  /**
   * The dialog shows only when a fragment manager exists. Choosing download makes it
   * non-cancelable and starts the download, so it stays open to show progress.
   */
  public void showUpdataDialog() {
    dialog = NewVersionDialog.newInstance("", mVersionName, mDescription, mForce);
    if (getFragmentManager() != null) {
      VdsAgent.showDialogFragment(dialog, getFragmentManager(), NewVersionDialog.class.getSimpleName());
      dialog.setOnSelectListener(new NewVersionDialog.OnSelectListener() {
        @Override public void onSelected(boolean download) {
          if (download) {
            dialog.setCancelable(false);
            startDownloadApk();
          }
        }
      });
    }
  }

  /**
   * Codes for download progress, completion and failure, posted from the downloader's listener to
   * MyHandle.
   */
  private static final int MSG_DOWNLOAD_APK_PROGRESS = 4;
  private static final int MSG_DOWNLOAD_APK_COMPLETE = 5;
  private static final int MSG_DOWNLOAD_APK_FAIL = 6;
  private static final int MSG_QUERY_MONITOR_RESULT = 7;

  /**
   * Holds the fragment weakly so queued messages do not keep a destroyed fragment alive. Messages
   * that arrive after it has been collected are dropped.
   */
  private static class MyHandle extends Handler {
    private final WeakReference<HomeFragment> mHomeFragment;

    private MyHandle(HomeFragment homeFragment) {
      mHomeFragment = new WeakReference<>(homeFragment);
    }

    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      HomeFragment homeFragment = mHomeFragment.get();
      if (homeFragment != null) {
        Log.d(TAG, "handleMessage, what: " + msg.what);
        switch (msg.what) {
          case MSG_DRAWFENCE_TO_MAP:
            homeFragment.drawFence2Map();
            break;
          // Frames a school outline: focusSchoolPosition if mSchoolMap reaches it, else
          // currentStudent if mSchoolMap reaches that, else nothing. With two outlines and
          // focusSchoolPosition -1, currentStudent 2 fails (2 < 3) and the break leaves the switch
          // at once. Padding is 150, and the camera moves only while no student focus is active.
          case MSG_FOCUS_ON_STUDENT: {
            synchronized (homeFragment.object) {
              List<LatLng> list;
              if (homeFragment.focusSchoolPosition != -1
                  && homeFragment.mSchoolMap.size() >= homeFragment.focusSchoolPosition + 1) {
                list = homeFragment.mSchoolMap.get(homeFragment.focusSchoolPosition);
              } else {
                if (homeFragment.mSchoolMap.size() < homeFragment.currentStudent + 1) {
                  break;
                }
                list = homeFragment.mSchoolMap.get(homeFragment.currentStudent);
              }
              LogUtils.d("currentStudent onFocus " + homeFragment.currentStudent);
              homeFragment.boundsBuilder = new LatLngBounds.Builder();
              for (LatLng item : list) {
                homeFragment.boundsBuilder.include(item);
              }
              LatLngBounds bounds = homeFragment.boundsBuilder.build();
              if (!homeFragment.isFocusOnStudent && homeFragment.mAMap != null) {
                homeFragment.mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
              }
            }

            LogUtils.d("聚焦默认学校 run");
            break;
          }
          case MSG_DOWNLOAD_APK_PROGRESS:
            // Progress arrives as a boxed Float in msg.obj.
            homeFragment.dialog.setProgress((float) (msg.obj));
            break;
          // The APK is installed only if its signer set equals that of the installed app, and the
          // activity then finishes. Otherwise a download-failed toast shows.
          case MSG_DOWNLOAD_APK_COMPLETE:
            homeFragment.dialog.dismissAllowingStateLoss();
            File apkFile = (File) (msg.obj);
            if (homeFragment.isSignedWithAppCertificate(apkFile, homeFragment.getContext())) {
              //运行安装，并且结束 Activity
              InstallApkUtil.installApk(apkFile, homeFragment.getContext());
              if (homeFragment.getActivity() != null) {
                homeFragment.getActivity().finish();
              }
            } else {
              homeFragment.showToast("下载失败");
            }
            break;
          case MSG_DOWNLOAD_APK_FAIL:
            // A failed download shows a toast and closes the update dialog.
            homeFragment.showToast("下载失败");
            homeFragment.dialog.dismissAllowingStateLoss();
            break;
        }
      }
    }
  }

  /**
   * True only when the archive and the installed package both have signatures and the two sets are
   * equal, order ignored. A missing file, an unreadable archive or a missing own package gives
   * false.
   */
  @SuppressWarnings("deprecation")
  private boolean isSignedWithAppCertificate(File apk, Context context) {
    if (apk == null || context == null || !apk.isFile()) {
      return false;
    }
    PackageManager pm = context.getPackageManager();
    PackageInfo archiveInfo =
        pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
    if (archiveInfo == null || archiveInfo.signatures == null
        || archiveInfo.signatures.length == 0) {
      return false;
    }
    try {
      PackageInfo installedInfo =
          pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
      if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
        return false;
      }
      return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)).equals(
          new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /**
   * Needs external storage and a true HMFUtils.write; otherwise a toast shows and the dialog
   * closes. The listener posts messages so dialog updates run on the handler's thread. The file
   * goes to the Download folder of external storage. File.getName keeps only the last path
   * segment, so a package name "a/b" gives "b.apk".
   */
  private void startDownloadApk() {
    if (getContext() != null) {
      if (Environment.getExternalStorageDirectory() != null && HMFUtils.write(getContext())) {
        DownloadUtil downloadUtil = new DownloadUtil();
        downloadUtil.setProgressListener(new DownloadUtil.ProgressListener() {
          @Override public void onProgressChanged(float progress) {
            Message msg = Message.obtain(HomeFragment.this.handler, MSG_DOWNLOAD_APK_PROGRESS);
            msg.obj = progress;
            HomeFragment.this.handler.sendMessage(msg);
          }

          @Override public void onFail() {
            Message msg = Message.obtain(HomeFragment.this.handler, MSG_DOWNLOAD_APK_FAIL);
            HomeFragment.this.handler.sendMessage(msg);
          }

          @Override public void onCompleted(File file) {
            Message msg = Message.obtain(HomeFragment.this.handler, MSG_DOWNLOAD_APK_COMPLETE);
            msg.obj = file;
            HomeFragment.this.handler.sendMessage(msg);
          }
        });
        // Progress starts at zero before the download begins.
        dialog.setProgress(0);
        downloadUtil.download(mDownloadUrl,
            Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS,
            new File(mPackageName + ".apk").getName());
      } else {
        showToast("没有存储权限，无法下载");
        dialog.dismiss();
      }
    }
  }

  @Override protected void setUp(View view) {

  }

  /**
   * ButterKnife routes the listed views here. The location button passes true, so a throttled
   * click still centers the map and explains why.
   */
  @OnClick({
      R.id.ll_device_status, R.id.tv_left, R.id.tv_tel, R.id.iv_device_mode, R.id.iv_sos,
      R.id.iv_more, R.id.iv_gps_reset, R.id.iv_add, R.id.tv_monitor
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_device_status: {
        showDeviceOnlineStatusDialog();
        break;
      }
      case R.id.tv_left:
        changeSchool();
        break;
      case R.id.tv_tel: {
        startCall();
        break;
      }
      case R.id.iv_device_mode: {
        start("/student/manage");
        break;
      }
      case R.id.iv_sos: {
        start("/home/sos");
        break;
      }
      case R.id.iv_more: {
        showMoreWindow(view);
        break;
      }
      case R.id.iv_gps_reset: {
        resetLocation(true);
        break;
      }
      case R.id.iv_add: {
        start("/device/add/guide");
        break;
      }
      case R.id.tv_monitor: {
        startMonitor();
        break;
      }
    }
  }

  /**
   * Only FIND_TA students can be monitored: with none nothing happens, with one the command goes
   * out directly, and with more a picker opens. The reply flows through onPushMonitorCmdSuccess
   * and a delayed result query.
   */
  private void startMonitor() {
    List<StudentList.DataBean> list = getFindItCardStudentList(mStudentList);
    if (AndroidUtils.isNotEmpty(list)) {
      if (list.size() > 1) {
        SelectStudentDialog selectStudentDialog = SelectStudentDialog.newInstance();
        selectStudentDialog.setData(list);
        selectStudentDialog.setSelectListener(new SelectStudentDialog.Listener() {
          @Override public void onClick(StudentList.DataBean bean) {
            mPresenter.sendRemoteMonitorCommand(bean.getDeviceId(), userId, bean.getTel());
          }
        });
        FragmentManager fragmentManager = getFragmentManager();
        VdsAgent.showDialogFragment(selectStudentDialog, fragmentManager, "showSelectStudentDialog");
      } else {
        mPresenter.sendRemoteMonitorCommand(list.get(0).getDeviceId(), userId, list.get(0).getTel());
      }
    }
  }

  /**
   * Uses the same selection rule as startMonitor, but leads to a confirm dialog instead of a
   * command.
   */
  private void startCall() {
    List<StudentList.DataBean> list = getFindItCardStudentList(mStudentList);
    if (AndroidUtils.isNotEmpty(list)) {
      if (list.size() > 1) {
        SelectStudentDialog selectStudentDialog = SelectStudentDialog.newInstance();
        selectStudentDialog.setData(list);
        selectStudentDialog.setSelectListener(new SelectStudentDialog.Listener() {
          @Override public void onClick(StudentList.DataBean bean) {
            showSimpleDialog(bean);
          }
        });
        FragmentManager fragmentManager = getFragmentManager();
        VdsAgent.showDialogFragment(selectStudentDialog, fragmentManager, "showSelectStudentDialog");
      } else {
        showSimpleDialog(list.get(0));
      }
    }
  }

  /**
   * Confirming places the call. The second action opens the contact list with the device number,
   * device id, student name and whitelist flag.
   */
  private void showSimpleDialog(StudentList.DataBean bean) {
    SimpleDialog dialog = SimpleDialog.newInstance("给手环打电话", "确定要给" + bean.getStudentName() + "打电话吗？");
    dialog.setOnConfirmListener(new DialogClickListener() {
      @Override public void onClick() {
        call(bean.getTel());
      }
    });
    dialog.setSolveClickListener(new SimpleDialog.SolveClickListener() {
      @Override public void onClick() {
        //跳转到联系人列表
        Bundle bd = new Bundle();
        bd.putString("DEVICE_NO", bean.getDeviceNo());
        bd.putLong("DEVICE_ID", bean.getDeviceId());
        bd.putString("STUDENT_NAME", bean.getStudentName());
        bd.putBoolean("OPEN_INTERCEPT", bean.isWhiteListOpened());
        start("/contact/list", bd);
      }
    });
    FragmentManager fm = getFragmentManager();
    VdsAgent.showDialogFragment(dialog, fm, "showConfirmDialog");
  }

  /**
   * Needs the phone position from the my-location layer; without it the tap does nothing. The
   * destination is the stored position of the chosen student, which is null if that student has
   * not been located.
   */
  private void startNavigation() {
    List<StudentList.DataBean> list = getFindItCardStudentList(mStudentList);
    if (AndroidUtils.isNotEmpty(list)) {
      if (mParentLocation == null) {
        return;
      }
      NaviLatLng startLatLng =
          new NaviLatLng(mParentLocation.getLatitude(), mParentLocation.getLongitude());

      if (list.size() > 1) {

        SelectStudentDialog selectStudentDialog = SelectStudentDialog.newInstance();
        selectStudentDialog.setData(list);
        selectStudentDialog.setSelectListener(new SelectStudentDialog.Listener() {
          @Override public void onClick(StudentList.DataBean bean) {
            LatLng latLng = mStudentLocation.get(bean.getStudentId());
            Bundle bundle = new Bundle();
            bundle.putString("PORTRAIT", bean.getPortrait());
            bundle.putParcelable(RouteNavigationActivity.START_VALUE, startLatLng);
            bundle.putParcelable(RouteNavigationActivity.LATLNG_VALUE, latLng);
            start("/route/navigation", bundle);
          }
        });
        FragmentManager fragmentManager = getFragmentManager();
        VdsAgent.showDialogFragment(selectStudentDialog, fragmentManager, "showSelectStudentDialog");
      } else {
        LatLng latLng = mStudentLocation.get(list.get(0).getStudentId());
        Bundle bundle = new Bundle();
        bundle.putString("PORTRAIT", list.get(0).getPortrait());
        bundle.putParcelable(RouteNavigationActivity.START_VALUE, startLatLng);
        bundle.putParcelable(RouteNavigationActivity.LATLNG_VALUE, latLng);
        start("/route/navigation", bundle);
      }
    }
  }

  @Override public void openActivityOnTokenExpire() {

  }

  @Override public void networkError() {
    Log.e(TAG, "homefragment networkError");
  }

  @Override public void onRequestFailed(int errorCode, String errorString) {
    Log.d(TAG, "onRequestFailed: " + errorCode + "---" + errorString);
    // Shows the server's error text as a toast.
    showToast(errorString);
  }

  @Override public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {
    Log.d(TAG, "onTraceProcessing: " + lineID + "---" + index);
    // A toast appears on every progress callback of the trace correction.
    showToast("转换中");
  }

  /**
   * Draws the corrected path at width 15, with the arrow texture at index 0 repeated along it.
   */
  @Override public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
    Log.d(TAG, "onTraceProcessing onFinished : " + lineID + "---" + distance + "---" + watingtime);

    PolylineOptions polylineOptions = new PolylineOptions();

    List<BitmapDescriptor> textureList = new ArrayList<>();
    BitmapDescriptor mapTexture = BitmapDescriptorFactory.fromResource(R.mipmap.map_arrow);
    textureList.add(mapTexture);

    List<Integer> textureIndexs = new ArrayList<>();
    textureIndexs.add(0);

    polylineOptions.setCustomTextureList(textureList);
    polylineOptions.setCustomTextureIndex(textureIndexs);

    polylineOptions.setUseTexture(true);

    polylineOptions.width(15);

    for (LatLng linepoint : linepoints) {
      polylineOptions.add(linepoint);
    }
    // The trace line is kept in traceLines, so removeMarkers clears it on the next location
    // response.
    traceLines.add(mAMap.addPolyline(polylineOptions));
  }

  /**
   * 发起请求，获取所有设备的定位数据
   */
  public void requestStudentLocation() {
    // Joins the device ids of all students with commas, so 11, 12 and 13 give "11,12,13". With no
    // students or no presenter, no request is made. The reply goes to onGetLocationSuccess.
    if (mPresenter != null) {
      if (!AndroidUtils.isEmpty(mStudentList)) {
        int listSize=mStudentList.size();
        StringBuilder buffer = new StringBuilder();
        for (int i=0;i<listSize;i++){
          if (i == listSize-1){
            buffer.append(mStudentList.get(i).getDeviceId());
          }else {
            buffer.append(mStudentList.get(i).getDeviceId()).append(",");
          }
        }
        mPresenter.getStudentLocation(buffer.toString());
      }
    }
  }

  /**
   * 判断是否所有设备都定位成功
   *
   * @param studentData studentData
   * @return 是否全部定位成功
   */
  private boolean isAllLatested(StudentLocation studentData) {
    // True only when the response has entries and every one is non-null and flagged latest. An
    // empty or null response counts as not latest.
    if (studentData == null || AndroidUtils.isEmpty(studentData.getData())) {
      return false;
    }

    boolean isLatest = true;
    for (int i = 0; i < studentData.getData().size(); i++) {
      StudentLocation.DataBean location = studentData.getData().get(i);

      if (null == location) {
        isLatest = false;
        break;
      }

      if (!location.isLatest()) {
        isLatest = false;
        break;
      }
    }

    return isLatest;
  }

  /**
   * Counts online devices and keeps the lowest signal among them. With three devices, two online
   * at 80 and 40, the text shows 2/3 and the level is getSignalLevel(40) = 2. An empty list hides
   * the row.
   */
  @SuppressLint("SetTextI18n")
  private void showDeviceOnlineStatus(List<DeviceModel> dataBeanList) {
    if (dataBeanList.isEmpty()) {
      llDeviceStatus.setVisibility(View.GONE);
      return;
    }
    int online = 0;
    int gsm = 100;
    for (DeviceModel device : dataBeanList) {
      if (device.isOnline()) {
        online++;
        gsm = Math.min(gsm, device.getGsm());
      }
    }
    tvDeviceOnLine.setText("设备在线 " + online + "/" + dataBeanList.size());
    // The weakest online watch gives the bars; with none online the drawable shows its grey level.
    ivDeviceSignal.getDrawable().setLevel(online > 0 ? getSignalLevel(gsm) : 99);
    llDeviceStatus.setVisibility(View.VISIBLE);
  }

  /**
   * Boundaries: 25 gives 1 bar, 49 gives 2, 50 gives 3, and 75 or more gives 4.
   */
  private int getSignalLevel(int gsm) {
    if (gsm <= 25) {
      return 1;
    } else if (gsm < 50) {
      return 2;
    } else if (gsm < 75) {
      return 3;
    } else {
      return 4;
    }
  }

  private void showAdvanceFunction(boolean isShow) {
    if (isShow) {
      llMonitorCall.setVisibility(View.VISIBLE);
    } else {
      llMonitorCall.setVisibility(View.GONE);
    }
  }

  /**
   * The dialog gets the device list built by the last location response, and its confirm opens the
   * wake-up screen.
   */
  private void showDeviceOnlineStatusDialog() {
    DeviceStatusDialog dialog = DeviceStatusDialog.newInstance();
    dialog.setData(mDeviceList);
    dialog.setOnConfirmListener(new DialogClickListener() {
      @Override public void onClick() {
        start("/device/wakeup");
      }
    });

    FragmentManager fragmentManager = getFragmentManager();
    VdsAgent.showDialogFragment(dialog, fragmentManager, "showDeviceOnlineStatusDialog");
  }

  /**
   * Compares the first row's createTime, parsed as yyyy-MM-dd HH:mm:ss, with the time the SOS page
   * was last viewed; newer shows the new-message icon. An unparsable time leaves the icon as it
   * was, and an empty list changes nothing.
   */
  @Override public void setSOS(SOSList sosList) {
    if (getContext() != null && sosList.getData() != null && sosList.getData()
        .getRows() != null && sosList.getData().getRows().size() != 0) {
      long lastSosTime=PreferenceUtils.getInstance(getContext()).getLastSosTime();//点击sos查看时间
      try {
        if (DateUtils.dateToTimeMillis(sosList.getData().getRows().get(0).getCreateTime(),"yyyy-MM-dd HH:mm:ss") > lastSosTime){
          Glide.with(this).load(R.mipmap.ic_sos_message_yes).into(ivSOS);
        }else {
          Glide.with(this).load(R.mipmap.ic_sos_message_no).into(ivSOS);
        }
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * After monitoring fails, offers a direct call to the given number.
   */
  private void showMonitorFailDialog(String tel) {
    ConnectFailDialog dialog =
        ConnectFailDialog.newInstance("连接失败", "请您使用电话功能直接通话，或者稍后重试监听功能。");

    dialog.setOnConfirmListener(new DialogClickListener() {
      @Override public void onClick() {
        call(tel);
      }
    });
    FragmentManager fragmentManager = getFragmentManager();
    VdsAgent.showDialogFragment(dialog, fragmentManager, "showMonitorFailDialog");
  }

  /**
   * Replaces the student list, updates the call and monitor row, and requests locations for the
   * new set of devices. An exception is logged, and whatever steps did not run are skipped.
   */
  @Override public void onGetStudentListSuccess(StudentList studentList) {
    if (studentList != null) {

      try {
        String data = new Gson().toJson(studentList.getData());
        // Until setData has named the school, setData caches the list.
        if (schoolName != null) {
          mCache.put(schoolName + "_STUDENT_LIST", data);
        }
        mStudentList = studentList.getData();
        showAdvanceFunction(
            AndroidUtils.isNotEmpty(getFindItCardStudentList(mStudentList)));
        requestStudentLocation();
      } catch (Exception e) {
        Log.e(TAG, "onGetStudentListSuccess exception: " + e.toString());
      }
    }
  }

  /**
   * Linear search by device id. Null entries are skipped, and null is returned when no entry
   * matches or the list is empty.
   */
  private StudentList.DataBean getStudentInfo(long deviceId) {
    StudentList.DataBean dataBean = null;
    if (mStudentList == null || AndroidUtils.isEmpty(mStudentList)) {
      return dataBean;
    }
    int size = mStudentList.size();

    for (int i = 0; i < size; i++) {
      dataBean = mStudentList.get(i);

      if (dataBean == null) {
        continue;
      }

      if (dataBean.getDeviceId() == deviceId) {
        break;
      } else {
        dataBean = null;
      }
    }

    return dataBean;
  }

  /**
   * Returns a new list of the students whose supplier is FIND_TA; empty or null input gives an
   * empty list.
   */
  private List<StudentList.DataBean> getFindItCardStudentList(
      List<StudentList.DataBean> studentList) {
    List<StudentList.DataBean> newCardStudentList = new ArrayList<>();
    if (studentList == null || AndroidUtils.isEmpty(studentList)) {
      return newCardStudentList;
    }
    StudentList.DataBean dataBean = null;
    int size = studentList.size();

    for (int i = 0; i < size; i++) {
      dataBean = studentList.get(i);

      if (dataBean == null) {
        continue;
      }

      if ("FIND_TA".equals(dataBean.getSupplier())) {
        newCardStudentList.add(dataBean);
      }
    }
    return newCardStudentList;
  }

  /**
   * The device accepted the monitor command and returned a command id. The result is queried 10
   * seconds later with the same device, id and number, and the query is skipped if the presenter
   * has been released by then.
   */
  @Override public void onPushMonitorCmdSuccess(PushCmdToDeviceRsp data, long deviceId, String tel) {
    final String uuid = data.getData().getCommendResult();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        if (mPresenter != null) {
          mPresenter.getRemoteMonitorCommandResult(deviceId, uuid, tel);
        }
      }
    }, QUICK_POLLINF_INTERVAL);
  }

  @Override public void onPushMonitorCmdFailed(String tel) {
    dismissWaitingDialog();
    showMonitorFailDialog(tel);
  }

  /**
   * When monitoring is confirmed the device number is called; otherwise the fail dialog offers a
   * plain call.
   */
  @Override public void onQueryMonitorCmdSuccess(PushCmdToDeviceRsp data, String tel) {
    dismissWaitingDialog();
    boolean isSuccess = data.getData().isSuccess();
    if (isSuccess) {
      call(tel);
    } else {
      showMonitorFailDialog(tel);
    }
  }

  @Override public void onQueryMonitorCmdFailed(String tel) {
    dismissWaitingDialog();
    showMonitorFailDialog(tel);
  }

  private void dismissWaitingDialog() {
  }

  /**
   * Dials only when CALL_PHONE is already granted. Without it, with an empty number or with no
   * context, nothing happens and no permission is requested.
   */
  private void call(String tel) {

    if (getContext() != null && !TextUtils.isEmpty(tel)) {
      //检查拨打电话权限
      if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL); //直接拨打该号码
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
      }
    }
  }

   //更多
  private void showMoreWindow(View view) {
    // The menu window is built once and reused. The listener is set again on every show, replacing
    // the previous one, and positions 5 and 6 switch MainActivity pages.
    if (mMoreWindow == null) {
      mMoreWindow = new MoreWindow(getActivity());
      mMoreWindow.init();
    }
    mMoreWindow.showMoreWindow();
    mMoreWindow.setOnSelectListener(new MoreWindow.OnSelectListener() {
      @Override public void onSelected(int witch) {
        switch (witch) {
          case 0: {//学生管理
            start("/student/manage");
            break;
          }
          case 1: {//添加设备
            start("/device/add/guide");
            break;
          }
          case 2: {//当前位置
            resetLocation(true);
            break;
          }
          case 3: {//我要反馈
            start("/problem/list");
            break;
          }
          case 4: {//请假管理
            start("/leave/add");
            break;
          }
          case 5: {//状态列表
            ((MainActivity) getBaseActivity()).switchState(Constants.PAGE_CHAT);
            break;
          }
          case 6: {//视图切换
            ((MainActivity) getBaseActivity()).switchState(Constants.PAGE_NEWS);
            break;
          }
          case 7: {//学校通知
            start("/school/notice");
            break;
          }
        }
      }
    });
  }

  /**
   * Sends a location command unless one is in progress (the animation is running) or the last one
   * went out under a minute ago. With the last at time t, a click at t + 40 s gives 40000 < 60000
   * and is refused. A button click then centers the map and shows a toast; a call from code does
   * nothing.
   */
  private void resetLocation(boolean isBtnClick) {
    if (isPlayGif()) {
      Log.e(TAG, "is play gif");
    } else {
      if (System.currentTimeMillis() - mLastClickLocationBtnTime < TimeUnit.MINUTES.toMillis(1)) {
        if (isBtnClick) {
          locateCenter();
          showToast("获取位置太频繁了，休息一分钟吧");
        }
      } else {
        mLastClickLocationBtnTime = System.currentTimeMillis();
        playGif();
        pushCmdToDevice();
      }
    }
  }

  /**
   * Sends one command covering every student's device. A successful reply reaches
   * onSendLocationCmdSuccess, which starts quick polling.
   */
  private void pushCmdToDevice() {
    if (mPresenter != null && AndroidUtils.isNotEmpty(mStudentList)) {

      List<Long> deviceIds=new ArrayList<Long>();
      int size=mStudentList.size();
      for (int i=0;i<size;i++){
        deviceIds.add(mStudentList.get(i).getDeviceId());
      }
      mPresenter.sendLocationCommand(deviceIds);
    }
  }

  /**
   * The refresh icon's animation also serves as the in-progress flag that isPlayGif reads.
   */
  public void playGif() {
    if (gifImageView != null) {
      AnimationDrawable animationDrawable =
          (AnimationDrawable) gifImageView.getDrawable();
      if (animationDrawable != null) {
        animationDrawable.start();
      }
    }
  }

  public boolean isPlayGif() {
    if (gifImageView != null) {
      Drawable drawable = gifImageView.getDrawable();
      if (drawable != null && drawable instanceof AnimationDrawable) {
        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
        return animationDrawable.isRunning();
      }
    }
    return false;
  }

  /**
   * Selecting frame 0 returns the icon to its resting image.
   */
  public void stopGif() {
    Log.e(TAG, "stopGif");
    if (gifImageView != null) {
      AnimationDrawable animationDrawable =
          (AnimationDrawable) gifImageView.getDrawable();
      if (animationDrawable != null) {
        animationDrawable.stop();
        animationDrawable.selectDrawable(0);
      }
    }
  }

  //定位居中
  private void locateCenter() {
    // Centers on the last SOS marker first, then on the last normal marker. Only when neither
    // exists does it frame the selected school's outline with padding 150.
    if (mAMap == null) {
      return;
    }
    if (mAbnormalLatLng != null) {
      mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mAbnormalLatLng, ZOOM));
    } else if (mNormalLatLng != null) {
      mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mNormalLatLng, ZOOM));
    } else {
      if (mSchoolMap.size() >= currentStudent + 1) {
        LatLngBounds bounds;
        List<LatLng> list = mSchoolMap.get(currentStudent);
        boundsBuilder = new LatLngBounds.Builder();
        for (LatLng item : list) {
          boundsBuilder.include(item);
        }
        bounds = boundsBuilder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
      }
    }
  }

  /**
   * 定时同步学生位置
   */
  private Runnable syncDataRunnable = new Runnable() {
    // Each run picks an interval, requests locations when enough time has passed, and posts itself
    // again. The chain stops when it is removed from the handler or when the activity is gone or
    // finishing.
    @SuppressWarnings("IntegerDivisionInFloatingPointContext")
    @Override
    @SuppressLint("NewApi")
    public void run() {
      if (getBaseActivity() != null && !getBaseActivity().isFinishing()) {
        long interval;
        // 1.快速同步时使用10秒的间隔，最多进行6轮
        if (isRunningQuickSync) {

          // Runs with counts 0 to 5 are quick. The seventh run finds 6, ends quick mode and falls
          // back to the stored regular interval.
          if (mQuickSyncCount >= 6) {
            Log.e(TAG, "quick sync end");
            isRunningQuickSync = false;
            mQuickSyncCount = 0;
            stopGif();
            interval = PreferenceUtils.getInstance(App.getAppContext())
                .getRefreshStudentLocationIntevel();
          } else {
            interval = QUICK_POLLINF_INTERVAL;
          }
          mQuickSyncCount++;
          Log.e(TAG, "quick sync round:" + mQuickSyncCount);
        }
        else {
          // 2.常规同步
          interval = PreferenceUtils.getInstance(App.getAppContext())
              .getRefreshStudentLocationIntevel();
          Log.e(TAG, "run: interval " + interval);
        }
        // 3.如果距离上次更新已超过同步间隔，重新获取学生位置
        if (System.currentTimeMillis() - syncDataTime + 1000 >= interval) {

          // The 1000 ms slack in the test above lets a slightly early run still request. With a
          // 10000 ms interval, a run 9200 ms after the last request gives 10200 >= 10000.
          Log.e(TAG, "run: syncDataTime" + syncDataTime);
          requestStudentLocation();
          syncDataTime = System.currentTimeMillis();
        }

        // 下一次执行时间按整秒对齐
        long now = SystemClock.uptimeMillis();
        // With now 123456 and interval 10000, now % 1000 is 456 and next is 133000, so the actual
        // gap is 9544 ms.
        long next = now + (interval - now % 1000);
        Log.e(TAG, "now:" + now + ",next:" + next + ",interval:" + interval);
        // postAtTime uses the uptime clock, the same clock as SystemClock.uptimeMillis above.
        handler.postAtTime(this, next);
      } else {
        // No repost here, so the chain stays stopped until startPollingLocation is called again.
        Log.e(TAG, "activity is finishing");
      }
    }
  };

  /**
   * Fence event broadcasts are only logged. A notification broadcast sets a focus request for
   * school 0 and refreshes locations, so the next response can move the camera to the current
   * student.
   */
  private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
    @RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        Log.d(TAG, "mGeoFenceReceiver onReceive action: " + intent.getAction());
        if (GEOFENCE_BROADCAST_ACTION.equals(intent.getAction())) {

          Bundle bundle = intent.getExtras();
          //获取广播状态
          String customId = Objects.requireNonNull(bundle).getString("customId");
          String fenceId = bundle.getString("fenceid");

          int status = bundle.getInt("event");

          Log.d(TAG,
              String.format("customId is %s, fenceId is %s, status is %d", customId, fenceId,
                  status));
        } else if ("cn.hmf.securityschool.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
          //收到通知后定位到当前学校
          focusSchoolPosition = 0;
          requestStudentLocation();
        }
      }
    }
  };

  //切换学校
  private void changeSchool() {
    // Clearing the focus fields lets the fence focus move the camera again. A drop-down list of
    // schools then opens under the contact bar.
    isFocusOnStudent = false;
    focusSchoolPosition = -1;

    View view_school = LayoutInflater.from(getContext())
        .inflate(R.layout.dialog_select_school, null, false);
    RecyclerView rv = view_school.findViewById(R.id.rv_select_school);
    rv.setLayoutManager(new LinearLayoutManager(getContext()));
    SchoolListAdapter adapter = new SchoolListAdapter(currentStudent);
    rv.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @SuppressLint("SetTextI18n") @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //学校围栏数据未就绪时不能切换，否则会出现索引越界
        if (mSchoolInfo.getData().size() >= position + 1
            && HomeFragment.this.mSchoolMap.size() >= position + 1) {
          // Moves the selection, updates the labels and the school id preference, frames the new
          // outline and broadcasts a school list refresh.
          currentStudent = position;

          LogUtils.d("currentStudent onClick " + currentStudent);

          tvAlarmTime.setText("");
          tvAlarmTime.append(mSchoolInfo.getData()
              .get(position)
              .getAlarmVo()
              .getBeginTime());
          tvAlarmTime.append("-");
          tvAlarmTime.append(mSchoolInfo.getData().get(position).getAlarmVo().getEndTime());
          tvLeft.setText(mSchoolInfo.getData().get(position).getSchoolName());
          schoolName = mSchoolInfo.getData().get(position).getSchoolName();
          PreferenceUtils.getInstance(getContext())
              .setSocialId(mSchoolInfo.getData().get(position).getSchoolId());
          List<LatLng> list = mSchoolMap.get(position);
          boundsBuilder = new LatLngBounds.Builder();
          for (LatLng item : list) {
            boundsBuilder.include(item);
          }
          LatLngBounds bounds = boundsBuilder.build();
          mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));

          window.dismiss();
          Intent intent = new Intent("cn.hmf.securityschool.intent.REFRESH_SCHOOL_LIST");
          if (getContext() != null) {
            getContext().sendBroadcast(intent);
          }
        } else {
          // This branch runs, for example, with three schools but only two outlines drawn. For
          // position 2, 3 >= 3 holds but 2 >= 3 fails, so the popup closes and the school list is
          // fetched again.
          window.dismiss();
          showToast("重新请求数据，请再次选择");
          mPresenter.getData(userId);
        }
      }
    });
    // The popup is built and shown only when mSchoolInfo passes AndroidUtils.checkNull and has
    // entries. window is assigned here, before any item can be tapped.
    if (!AndroidUtils.checkNull(mSchoolInfo) && !(mSchoolInfo.getData().size() == 0)) {
      adapter.setNewData(mSchoolInfo.getData());
      // 创建一个PopuWindow对象
      window = new PopupWindow(view_school, ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, true);
      //设置背景色
      window.setBackgroundDrawable(new ColorDrawable(0));
      // 设置允许在外点击消失
      window.setOutsideTouchable(true);
      VdsAgent.showAsDropDown(window, clContact, 0, 0);
    } else {
      Log.e(TAG, "mSchoolInfo is null!");
    }
  }

  /**
   * Lets other code request a focus, which the next location response or fence draw serves.
   */
  public void setFocusSchoolPosition(int focusSchoolPosition) {
    this.focusSchoolPosition = focusSchoolPosition;
  }

  /**
   * The first student on immediate charge who is flagged isCharge gets a non-cancelable charge
   * dialog, and the method returns, so later students are not checked. Otherwise the names of
   * students with negative extended days are joined with "、" and the trailing separator is cut, so
   * "A、B、" becomes "A、B". MainActivity's showStudentChargeDialog flag limits the arrears dialog to
   * once per activity.
   */
  @Override public void onGetPayInfoSuccess(GetPayInfo bean) {
    if (bean != null
        && bean.getData() != null
        && !AndroidUtils.isEmpty(bean.getData().getStudentRecordVoList())) {
      List<GetPayInfo.DataBean.StudentRecordVoListBean> list =
          bean.getData().getStudentRecordVoList();
      int size = list.size();
      StringBuffer buffer = new StringBuffer();
      MainActivity activity = (MainActivity) getActivity();
      for (int i = 0; i < size; i++) {
        GetPayInfo.DataBean.StudentRecordVoListBean studentRecordVoListBean = list.get(i);
        if (studentRecordVoListBean != null) {
          //立即缴费方式且已欠费，弹窗提示
          if (!TextUtils.isEmpty(studentRecordVoListBean.getChargeStrategy())
              && TextUtils.equals("IMMEDIATE_CHARGE",
              studentRecordVoListBean.getChargeStrategy())
              && studentRecordVoListBean.isCharge()) {
            StudentChargeDialog dialog = StudentChargeDialog.newInstance(
                studentRecordVoListBean.getStudentName());
            dialog.setCancelable(false);
            dialog.setSelectListener(new StudentChargeDialog.Listener() {
              @Override public void onClick() {
                //支付年费界面
                start("/pay/payment/year");
                dialog.dismiss();
              }
            });
            FragmentManager fragmentManager = getFragmentManager();
            String simpleName = StudentChargeDialog.class.getCanonicalName();
            VdsAgent.showDialogFragment(dialog, fragmentManager, simpleName);
            return;
          }

          int validDays = studentRecordVoListBean.getExtendedDays();
          if (validDays < 0) {
            buffer.append(studentRecordVoListBean.getStudentName()).append("、");
          }
        }
      }

      if (!TextUtils.isEmpty(buffer) && !activity.showStudentChargeDialog) {
        activity.showStudentChargeDialog = true;
        String studentNames = buffer.substring(0, buffer.length() - 1);
        showArrearsDialog(studentNames);
      }
    }
  }

  @Override public void getCostPayStudentSuccess(CostPayStudentBean bean) {
    // The total is reset first, so an empty reply leaves it at 0 and shows no dialog. With costs
    // of 12.5 and 20 the total is 32.5, above 30, so the dialog cannot be dismissed; at 30 or less
    // it can.
    voiceTotalCost = 0;
    if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
      List<CostPayStudentBean.DataBean> data = bean.getData();
      for (CostPayStudentBean.DataBean dataBean : data) {
        // The pupils' costs add up to the total in the field. onResume compares the same total
        // against 30.
        voiceTotalCost += dataBean.getVoiceTotalCost();
      }
      if (voiceTotalCost <= 30) {
        showCostArrearsDialog(voiceTotalCost, true);
      }else {
        showCostArrearsDialog(voiceTotalCost,false);
      }
    }
  }

  /**
   * Confirming opens the monitoring cost payment screen and closes the dialog.
   */
  private void showCostArrearsDialog(double cost, boolean cancelable) {
    NewCommonDialog dialog = NewCommonDialog.newInstance(cost, cancelable);
    dialog.setCancelable(cancelable);
    dialog.setSelectListener(new NewCommonDialog.Listener() {
      @Override public void onClick() {
        //跳转到 监听支付界面
        start("/pay/cost/payment");
        dialog.dismiss();
      }
    });
    FragmentManager fragmentManager = getFragmentManager();
    String simpleName = NewCommonDialog.class.getCanonicalName();
    VdsAgent.showDialogFragment(dialog, fragmentManager, simpleName);
  }

  private void showArrearsDialog(String studentNames) {
    // Non-cancelable; its action opens the annual fee order screen.
    NewCommonDialog dialog = NewCommonDialog.newInstance(studentNames);
    dialog.setCancelable(false);
    dialog.setSelectListener(new NewCommonDialog.Listener() {
      @Override public void onClick() {
        //年费订购界面
        start("/pay/payment");
        dialog.dismiss();
      }
    });
    FragmentManager fragmentManager = getFragmentManager();
    String simpleName = NewCommonDialog.class.getCanonicalName();
    VdsAgent.showDialogFragment(dialog, fragmentManager, simpleName);
  }

  /**
   * Package-level accessors for the map and its marker list.
   */
  static AMap getAMap(HomeFragment homeFragment) {
    return homeFragment.mAMap;
  }

  static List<Marker> getMarkerList(HomeFragment homeFragment) {
    return homeFragment.markerList;
  }
}
