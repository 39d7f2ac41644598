/*
 * Checks the history screens against a StandInServer: a watch's trail for one day on the map, the
 * alarm detail with its school fence and track, and the seven-day step chart. The expected values
 * are rebuilt by the private helpers from the server's seeded tables (students, devices, trails,
 * steps and schools). They are then compared with the overlays the map keeps, read in the order
 * they were added, or with the chart's bar entries. Every test starts from a new server with
 * parent 1 signed in, and opens screens by ARouter postcards whose started intent is then
 * launched.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldavik.common.utils.ACache;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.bean.AlarmList;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
import com.peldavik.securityschool.utils.MapUtils;
import com.peldavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A watch's trail by day, an alarm's track by the school fence, the step records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class HistoryTest {

    /**
     * Used both as the user id for signing in and as the userId that picks this parent's students
     * in watches() and in the step test.
     */
    private static final long PARENT = 1;
    /**
     * The last call to this path shows which date the trail screen asked for.
     */
    private static final String TRAIL = "/sc/device/getTrail";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        AppHost.signIn(server, PARENT);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void aDayWithPointsDrawsALineThroughThemAndADayWithoutDrawsNothing() throws Exception {
        long deviceId = watches().get(0);
        Activity trail = open(ARouter.getInstance().build("/trail/info").withLong("DEVICE_ID", deviceId));
        waitUntil("today's trail", () -> !overlays(trail, Polyline.class).isEmpty());
        List<LatLng> today = new ArrayList<>();
        for (JsonObject point : seededTrail(deviceId, 0)) {
            // Each point is converted with the app's own MapUtils according to its coordinate
            // field, so the expected line holds the same converted LatLngs that the screen draws.
            today.add(MapUtils.convert(trail, point.get("coordinate").getAsString(),
                    new LatLng(point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble())));
        }
        // The app reverses the day's points before drawing: the line runs from the last back to the first.
        Collections.reverse(today);
        // The comparison uses LatLng equality element by element, so both the conversion and the
        // reversed order have to match.
        assertEquals(today, read(overlays(trail, Polyline.class).get(0), "points"));
        // Alongside the line, the day's points are drawn as a single multi-point overlay.
        assertEquals(1, overlays(trail, MultiPointOverlay.class).size());

        // The seed holds no trail points for one day ago, which is what makes the next step a day
        // without data.
        assertTrue(seededTrail(deviceId, 1).isEmpty());
        // Eight digits in year, month, day order, the form the trail request sends in its date
        // parameter.
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));
        click(trail, R.id.tv_pre_day);
        // The wait needs both the request for that date and the progress dialog closed, so the
        // empty reply has been fully handled before the map is checked.
        waitUntil("yesterday's trail", () -> server.lastCall(TRAIL) != null && yesterday.equals(server.lastCall(TRAIL).params.get("date"))
                && !ShadowDialog.getLatestDialog().isShowing());
        // The label shows the same date with dashes: cutting yyyyMMdd after 4 and after 6
        // characters gives yyyy-MM-dd.
        assertEquals(yesterday.substring(0, 4) + "-" + yesterday.substring(4, 6) + "-" + yesterday.substring(6),
                ((TextView) trail.findViewById(R.id.tv_current_day)).getText().toString());
        // Object.class matches every overlay, so today's line and points must be cleared, and no
        // toast may appear, because an empty day is not treated as an error.
        assertTrue(overlays(trail, Object.class).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrailTheServerRefusesShowsTheFailure() throws Exception {
        // No DEVICE_ID: the app asks for watch 0, which is no pupil's.
        Activity trail = open(ARouter.getInstance().build("/trail/info"));
        waitUntil("the refusal", () -> "查询轨迹信息失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused trail, nothing may be drawn on the map.
        assertTrue(overlays(trail, Object.class).isEmpty());
    }

    @Test
    public void theAlarmDetailShowsTheSchoolFenceAndTheAlarmTrack() throws Exception {
        // Fetches school 1's info synchronously with execute() and stores it in App before the
        // screen opens; the same school's electronicRailVo supplies the expected fence further
        // down.
        App.getInstance().setSchoolInfo(ApiManager.getInstance().createApi(ApiService.class).getSchoolInfo(PARENT).execute().body());
        // Coordinates are strings in this bean, which is why they are parsed to doubles before
        // conversion.
        AlarmList.DataBean.RowsBean alarm = new Gson().fromJson("{\"schoolId\": 1, \"deviceName\": \"张小红的手环\","
                + " \"alarmBeginDate\": \"2024-05-06 16:40\", \"alarmEndDate\": \"2024-05-06 17:10\", \"leaveTime\": \"16:42\","
                + " \"points\": [{\"latitude\": \"39.9076\", \"longitude\": \"116.3914\"}, {\"latitude\": \"39.9060\", \"longitude\": \"116.3900\"},"
                + " {\"latitude\": \"39.9045\", \"longitude\": \"116.3885\"}]}", AlarmList.DataBean.RowsBean.class);
        List<LatLng> track = new ArrayList<>();
        for (AlarmList.DataBean.RowsBean.PointsBean point : alarm.getPoints()) {
            // The alarm's points are GPS coordinates, converted with AMap's CoordinateConverter
            // just as the expected drawing should be.
            track.add(new CoordinateConverter(RuntimeEnvironment.getApplication()).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude()))).convert());
        }
        Activity detail = open(ARouter.getInstance().build("/alarm/info").withParcelable("alarm_info", alarm));
        waitUntil("the school fence", () -> !overlays(detail, Polygon.class).isEmpty());

        List<LatLng> fence = new ArrayList<>();
        // The fence points are taken as stored, with no conversion, so the screen must draw the
        // fence without converting it.
        for (JsonElement point : server.state.first("schools", "schoolId", 1).getAsJsonObject("electronicRailVo").getAsJsonArray("points")) {
            fence.add(new LatLng(point.getAsJsonObject().get("latitude").getAsDouble(), point.getAsJsonObject().get("longitude").getAsDouble()));
        }
        assertEquals(fence, read(overlays(detail, Polygon.class).get(0), "points"));
        // The alarm track is reversed before drawing, in the same way as the day trail.
        Collections.reverse(track);
        assertEquals(track, read(overlays(detail, Polyline.class).get(0), "points"));
        // End marker at the last point, begin marker at the first.
        List<Marker> markers = overlays(detail, Marker.class);
        // With three points, after the reverse track.get(0) is the alarm's last point and
        // track.get(2) its first, so the first marker added is the end marker and the second is
        // the begin marker.
        assertEquals(track.get(0), read(markers.get(0), "position"));
        assertEquals(track.get(2), read(markers.get(1), "position"));
        assertTrue(AppHost.visibleTexts(detail).containsAll(java.util.Arrays.asList("张小红的手环", "2024-05-06 16:40", "2024-05-06 17:10", "16:42")));
    }

    @Test
    public void theStepChartHoldsOneBarADayWithTheServersCountsCapped() throws Exception {
        // As HomeFragment caches the pupils it has loaded: under the school name + "_STUDENT_LIST".
        JsonArray pupils = new JsonArray();
        // Builds the cached pupils from this parent's students, with schoolId fixed at 1.
        for (JsonObject student : server.state.where("students", "userId", PARENT)) {
            JsonObject pupil = new JsonObject();
            pupil.addProperty("studentId", student.get("id").getAsLong());
            pupil.addProperty("studentName", student.get("name").getAsString());
            pupil.addProperty("schoolId", 1);
            pupil.addProperty("deviceId", student.get("deviceId").getAsLong());
            pupils.add(pupil);
        }
        // The social name is the prefix of the cache key, so setting it to the school name makes
        // the key below the one the screen reads.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setSocialName("实验小学");
        ACache.get(RuntimeEnvironment.getApplication()).put("实验小学_STUDENT_LIST", pupils.toString());

        Activity steps = open(ARouter.getInstance().build("/student/step"));
        BarChart chart = steps.findViewById(R.id.barchart);
        long first = watches().get(0);
        // getBarData stays null until the step counts have arrived and been charted.
        waitUntil("the step counts", () -> chart.getBarData() != null);
        // Seven bars, oldest first, each holding the same capped value that seededSteps computes.
        assertEquals(seededSteps(first), barHeights(chart));
        // One bar sits exactly at the cap, so this watch's seed must include a count of at least
        // 100000.
        assertTrue(barHeights(chart).contains(100000f));
        // Index 6 is daysAgo 0, so today's count is shown as a whole number.
        assertEquals(String.valueOf(seededSteps(first).get(6).intValue()), ((TextView) steps.findViewById(R.id.tv_today_step)).getText().toString());

        // Choosing the second pupil charts that pupil's watch.
        click(steps, R.id.ll_select_student);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_select_student);
        // The popup's list has not been laid out in a test, so measure and layout are forced to
        // create its view holders; without them, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        long second = watches().get(1);
        // Waits until the chart is redrawn with the second watch's seven counts, not just until it
        // changes.
        waitUntil("the second pupil's counts", () -> barHeights(chart).equals(seededSteps(second)));
        assertEquals(pupils.get(1).getAsJsonObject().get("studentName").getAsString(),
                ((TextView) steps.findViewById(R.id.tv_name)).getText().toString());
    }

    /** The watches of the parent's pupils, in seed order. */
    private List<Long> watches() {
        List<Long> ids = new ArrayList<>();
        for (JsonObject student : server.state.where("students", "userId", PARENT)) {
            // Each student's watch is looked up through the devices table by studentId, so the
            // order follows the students table.
            ids.add(server.state.first("devices", "studentId", student.get("id").getAsLong()).get("deviceId").getAsLong());
        }
        return ids;
    }

    private List<JsonObject> seededTrail(long deviceId, int daysAgo) {
        List<JsonObject> points = new ArrayList<>();
        // Several trail rows may exist for a device; only rows for the given day are kept, and
        // their points are joined in table order.
        for (JsonObject trail : server.state.where("trails", "deviceId", deviceId)) {
            if (trail.get("daysAgo").getAsInt() == daysAgo) {
                for (JsonElement point : trail.getAsJsonArray("points")) {
                    points.add(point.getAsJsonObject());
                }
            }
        }
        return points;
    }

    /** The seeded counts of the last seven days, oldest first, 0 where none, capped at 100000. */
    private List<Float> seededSteps(long deviceId) {
        List<Float> counts = new ArrayList<>();
        // Counts down from 6 to 0, so index 0 is six days ago and index 6 is today.
        for (int daysAgo = 6; daysAgo >= 0; daysAgo--) {
            float count = 0;
            for (JsonObject record : server.state.where("steps", "deviceId", deviceId)) {
                if (record.get("daysAgo").getAsInt() == daysAgo) {
                    // If two records share a day, the later one wins. A stepCount of 123456
                    // becomes 100000 here, and a day with no record stays 0.
                    count = Math.min(100000, record.get("stepCount").getAsLong());
                }
            }
            counts.add(count);
        }
        return counts;
    }

    private static List<Float> barHeights(BarChart chart) {
        List<Float> heights = new ArrayList<>();
        // Only the first data set is read; the chart is expected to hold one.
        for (BarEntry entry : chart.getBarData().getDataSets().get(0).getEntries()) {
            heights.add(entry.getY());
        }
        return heights;
    }

    private static Activity open(Postcard postcard) throws Exception {
        // navigation() without a context only starts the intent; the activity is then built from
        // the intent that nextStarted returns.
        postcard.navigation();
        return AppHost.launch(AppHost.nextStarted());
    }

    /** What the map stand-in keeps of the given kind, in the order added. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> overlays(Activity activity, Class<T> kind) {
        List<T> found = new ArrayList<>();
        List<Object> all = (List<Object>) read(((MapView) activity.findViewById(R.id.map)).getMap(), "overlays");
        // Copies the list while holding the list's own monitor, so the copy does not interleave
        // with code that locks the same list while adding overlays.
        synchronized (all) {
            for (Object overlay : all) {
                if (kind.isInstance(overlay)) {
                    found.add(kind.cast(overlay));
                }
            }
        }
        return found;
    }
}
