/*
 * Exercises the leave screens under Robolectric: opening them by route, filling the add form
 * through wheel pickers and the photo picker, then checking the list and the detail, and revoking
 * a request. Each test starts a fresh server and signs in user 1, so the seeded pupils, teacher
 * and leave table belong to that account. open navigates with the router and launches whatever
 * intent was started. pick searches the latest dialog's views in tree order, turns each wheel to
 * its item, fires the change listener and presses the confirm text. Server state is read directly
 * to check whether requests were stored or refused.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.idle;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.contrarywind.view.WheelView;
import com.peldavik.securityschool.bean.LeaveAddRequestBean;
import com.peldavik.securityschool.http.ApiManager;
import com.peldavik.securityschool.http.ApiService;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** Apply for leave, list the requests, see one and revoke it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class LeaveTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        // User 1 is signed in before every test, so the add form loads that account's pupils.
        AppHost.signIn(server, 1);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void aRequestWithAllFieldsIsListedAndItsDetailShowsDatesTypeAndReason() throws Exception {
        Activity add = open("/leave/add", null);
        fill(add, "发烧去医院");
        // Starting tomorrow keeps both days in the future, and the end lands one day after the
        // start.
        LocalDate start = LocalDate.now().plusDays(1);
        LocalDate end = start.plusDays(1);
        // A morning start and an afternoon end later show as 08:00 and 18:00 in the list and the
        // detail.
        pickDay(add, R.id.stv_student_leave_start, start, "上午");
        pickDay(add, R.id.stv_student_leave_end, end, "下午");
        // Permissions are granted before the first photo slot is tapped, so the photo picker can
        // be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((ViewGroup) add.findViewById(R.id.layout_select_photo)).getChildAt(0).performClick();
        // Answers the picker's request with an intent built by the picker library that holds one
        // file path.
        shadowOf(add).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new BGAPhotoPickerActivity.IntentBuilder(add).selectedPhotos(new ArrayList<>(Collections.singletonList(photo()))).build());
        click(add, R.id.btn_commit);
        waitUntil("the request to be sent", add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        Activity list = open("/leave/list", null);
        // The list shows days with slashes in year/month/day order, each followed by the half-day
        // time.
        String shown = start.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 08:00 - " + end.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 18:00";
        waitUntil("the list", () -> visibleTexts(list).contains(shown));
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("原因:  发烧去医院", "审批中")));
        ((RecyclerView) list.findViewById(R.id.rv_leave)).getChildAt(0).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        waitUntil("the detail", () -> visibleTexts(detail).contains("发烧去医院"));
        // The detail uses LocalDate's ISO form with dashes, unlike the slashes in the list.
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("病假", start + " 08:00", end + " 18:00", "审批中", "李老师", "图片")));
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndAnEmojiReasonIsNotStored() throws Exception {
        Activity add = open("/leave/add", null);
        // The reason ends in a surrogate pair, a character outside the basic plane, which the form
        // rejects only at commit.
        fill(add, "家里有事\uD83D\uDE00");
        LocalDate start = LocalDate.now().plusDays(2);
        pickDay(add, R.id.stv_student_leave_start, start, "上午");
        // An end one day before the start is refused as soon as it is picked: commit stays
        // disabled and no apply call reaches the server.
        pickDay(add, R.id.stv_student_leave_end, start.minusDays(1), "下午");
        assertEquals("结束时间必须大于起始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(add.findViewById(R.id.btn_commit).isEnabled());
        assertNull(server.lastCall("/sc/leave/apply"));

        // Moving the end to the start day's afternoon makes the range valid, so commit now reaches
        // the reason check.
        pickDay(add, R.id.stv_student_leave_end, start, "下午");
        click(add, R.id.btn_commit);
        waitUntil("the refusal", () -> "这里不可以输入表情".equals(ShadowToast.getTextOfLatestToast()));
        // No leave row exists, so the reason check stopped the submission.
        assertEquals(0, server.state.table("leaves").size());
    }

    @Test
    public void aRevokedRequestLeavesTheList() throws Exception {
        LocalDate day = LocalDate.now().plusDays(1);
        // Seeds a request through the app's own API client with a synchronous execute, so it
        // exists before the list loads.
        ApiManager.getInstance().createApi(ApiService.class).addLeave(new LeaveAddRequestBean(day.toString(), "AFTERNOON",
                "PERSONAL_LEAVE", 1, "看牙", 1, day.toString(), "MORNING", 1, 501, new ArrayList<String>())).execute();
        Activity list = open("/leave/list", null);
        waitUntil("the list", () -> visibleTexts(list).contains("原因:  看牙"));
        ((RecyclerView) list.findViewById(R.id.rv_leave)).getChildAt(0).performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        waitUntil("the detail", () -> visibleTexts(detail).contains("审批中"));
        assertTrue(visibleTexts(detail).contains("事假"));

        click(detail, R.id.tv_cancel);
        waitUntil("the revoke", detail::isFinishing);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        Activity again = open("/leave/list", null);
        // A fresh list screen shows the empty-list text once the revoked request is gone.
        waitUntil("the empty list", () -> visibleTexts(again).contains("暂无数据"));
    }

    /** Opens a screen by its route, as the app does. */
    private static Activity open(String path, Bundle bundle) throws Exception {
        // A null bundle is replaced by an empty one; the router starts the screen on the
        // application, and the started intent is then launched.
        ARouter.getInstance().build(path).with(bundle == null ? new Bundle() : bundle).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(AppHost.nextStarted());
    }

    /** Picks the first seeded pupil (whose teacher then shows) and sick leave, and types the reason. */
    private void fill(Activity add, String reason) throws Exception {
        // Takes the pupil name from server state, so the test follows whatever pupil 1 is seeded
        // as.
        String pupil = server.state.first("students", "id", 1).get("name").getAsString();
        // Waits until the latest dialog is no longer showing, so the picker opened next becomes
        // the newest dialog.
        waitUntil("the pupils", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(add, R.id.stv_students);
        pick(pupil);
        // The teacher's name appears only after a pupil is picked, so this waits before the leave
        // type is chosen.
        waitUntil("the teacher", () -> "李老师".equals(((TextView) add.findViewById(R.id.tv_approve_name)).getText().toString()));
        click(add, R.id.stv_leave_type);
        pick("病假");
        AppHost.type(add, R.id.et_leave_reason, reason);
    }

    private static void pickDay(Activity add, int row, LocalDate day, String half) {
        click(add, row);
        // Items go to the wheels in order year, month, day, half, as unpadded strings, so month 3
        // is matched as "3", not "03".
        pick(String.valueOf(day.getYear()), String.valueOf(day.getMonthValue()), String.valueOf(day.getDayOfMonth()), half);
    }

    /** Turns the wheels of the open picker to the items, as a user would, and confirms. */
    private static void pick(String... items) {
        // Only the latest dialog is searched, so the picker must be the most recently shown one.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Counts matched wheels; wheels beyond the given items are left as they are.
        int wheel = 0;
        for (View view : views) {
            if (view instanceof WheelView && wheel < items.length) {
                WheelView w = (WheelView) view;
                int index = 0;
                // Scans the adapter from index 0; the assertion fails once the index passes the
                // item count, naming the missing item.
                while (!String.valueOf(w.getAdapter().getItem(index)).equals(items[wheel])) {
                    assertTrue("no " + items[wheel] + " on the wheel", ++index < w.getAdapter().getItemsCount());
                }
                int old = w.getCurrentItem();
                w.setCurrentItem(index);
                // Calls the registered change listener with the old and new index, so the app
                // reacts as it would to a user's turn.
                shadowOf(w).getOnValueChangeListener().onValueChange(w, old, index);
                wheel++;
            }
        }
        // Runs only after every wheel is set; each view whose text is the confirm label gets
        // clicked.
        for (View view : views) {
            if (view instanceof TextView && "确定".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        // Lets work posted by the confirm click run before the caller goes on.
        idle();
    }

    /**
     * Depth-first with each parent before its children, so wheels are met in layout order.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** A photo in the phone's storage. */
    private static String photo() throws Exception {
        // An 8x8 PNG is written to the app's files directory; its path is what the picker result
        // carries.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "leave.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
