/*
 * Drives the group screens through Robolectric against a StandInServer, checking both what each
 * screen shows and what the server stores. Each test opens a route through ARouter, launches the
 * intent that this starts, clicks views and then compares visible texts, toasts and result codes.
 * Group membership is read back from the server's groupMembers table, and the chats the app asked
 * the IM client to open are read from a chatsAsked field on RongIM.getInstance(). setUp and
 * tearDown give every test a new server with user 1 signed in, so no state carries between tests.
 * Screens are chained by launching whatever nextStarted returns, so each click that opens a screen
 * must come before that call.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.Switch;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.server.StandInServer;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Join a group, see a group and quit it, see a member and chat privately. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class GroupTest {

    /**
     * Created fresh for each test; its state tables are both the seed the screens load and the
     * record that joins and quits are checked against.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
        PreferenceUtils prefs = AppHost.signIn(server, 1);
        // U1 is the IM id that members() looks for and that the own-detail test passes, so the
        // join, quit and self-chat checks all depend on this value.
        prefs.setRongCloudId("U1");
        prefs.setSocialId(1);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    @Test
    public void joiningAGroupAddsTheUserAndStartsItsChat() throws Exception {
        // The group list needs no extras, so an empty Bundle is enough.
        Activity list = open("/group/list", new Bundle());
        waitUntil("the groups", () -> visibleTexts(list).containsAll(Arrays.asList("实验小学安全群", "1人", "加入群聊", "开始群聊吧")));
        RecyclerView rows = list.findViewById(R.id.rv_group_list);
        // Row position 1 is the second group; the chat expected next is group:302, so the test
        // relies on that group sitting second in the seeded list.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_join).performClick();
        waitUntil("the group chat", () -> chatsAsked().contains("group:302"));
        // Opening the chat is not enough: the join must also be stored on the server as a
        // groupMembers row for U1.
        assertTrue(members(302).contains("U1"));
    }

    @Test
    public void groupsWithoutAPictureStillOpenTheirChats() throws Exception {
        // Removing the portrait field from both seeded groups checks that rows still bind, and
        // their join buttons still work, when a group has no picture.
        server.state.first("groups", "groupId", 301).remove("portrait");
        server.state.first("groups", "groupId", 302).remove("portrait");
        Activity list = open("/group/list", new Bundle());
        waitUntil("the groups", () -> visibleTexts(list).containsAll(Arrays.asList("加入群聊", "开始群聊吧")));
        RecyclerView rows = list.findViewById(R.id.rv_group_list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_join).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_group_join).performClick();
        // containsAll ignores order, so the two chat requests may arrive in either order.
        waitUntil("both chats", () -> chatsAsked().containsAll(Arrays.asList("group:301", "group:302")));
    }

    @Test
    public void theDetailListsTheMembersAndQuittingRemovesTheUser() throws Exception {
        // group("301") passes the id as a String extra, the form the detail screen reads.
        Activity detail = open("/group/detail", group("301"));
        waitUntil("the members", () -> visibleTexts(detail).containsAll(Arrays.asList("李老师", "王老师", "张伟")));
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("一年级一班预警群", "放学时请家长准时到校门口接孩子。")));

        click(detail, R.id.btn_quit);
        // isFinishing becomes true only after the quit request has returned and the detail has
        // closed itself.
        waitUntil("the quit", detail::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The chat test further down hands this same result code back to the chat screen, which
        // closes in response.
        assertEquals(501, shadowOf(detail).getResultCode());
        // The quit must also delete U1's row from group 301 on the server, not only close the
        // screen.
        assertFalse(members(301).contains("U1"));
    }

    @Test
    public void quittingFromTheChatsGroupInfoClosesTheChat() throws Exception {
        Activity list = open("/group/list", new Bundle());
        waitUntil("the groups", () -> visibleTexts(list).contains("开始群聊吧"));
        ((RecyclerView) list.findViewById(R.id.rv_group_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_join).performClick();
        Activity chat = AppHost.launch(AppHost.nextStarted());
        click(chat, R.id.iv_right);
        // The chat must start the info screen for a result, or it could not learn of a quit;
        // Android treats a negative request code as a plain start with no result.
        ShadowActivity.IntentForResult toDetail = shadowOf(chat).getNextStartedActivityForResult();
        assertTrue("the chat waits for the info's result", toDetail.requestCode >= 0);
        Activity detail = AppHost.launch(toDetail.intent);
        click(detail, R.id.btn_quit);
        waitUntil("the quit", detail::isFinishing);
        // Robolectric does not pass results between activities by itself, so the detail's code and
        // intent are delivered to the chat by hand. The chat must then finish while the group list
        // behind it stays open.
        shadowOf(chat).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(chat.isFinishing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void theChatsSettingsStaySetAndItsHistoryClears() throws Exception {
        Activity detail = open("/group/detail", group("301"));
        click(detail, R.id.switch_top);
        click(detail, R.id.switch_disturb);
        // A new detail instance must show both switches on, so the settings outlive the first
        // screen rather than living only in its views.
        Activity again = open("/group/detail", group("301"));
        assertTrue(((Switch) again.findViewById(R.id.switch_top)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_disturb)).isChecked());

        click(again, R.id.stv_group_delete_history);
        // The confirm prompt uses the RongIM kit's own layout, so its OK button is found through
        // that library's R class.
        ShadowDialog.getLatestDialog().findViewById(io.rong.imkit.R.id.rc_prompt_ok).performClick();
        // Runs the queued main-thread work so the clear can complete and its toast can appear
        // before the check.
        AppHost.idle();
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMembersDetailStartsAPrivateChat() throws Exception {
        Activity group = open("/group/detail", group("301"));
        waitUntil("the members", () -> visibleTexts(group).contains("李老师"));
        ((GridView) group.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        // The avatar click only starts an intent; the member screen is built from the intent that
        // nextStarted returns.
        Activity member = AppHost.launch(AppHost.nextStarted());
        waitUntil("the member", () -> visibleTexts(member).containsAll(Arrays.asList("李老师", "教师", "13900000501")));

        click(member, R.id.btn_chat);
        // Exactly one chat is asked for, the private chat with O501, and the member screen closes
        // once it has asked.
        assertEquals(Arrays.asList("private:O501"), chatsAsked());
        assertTrue(member.isFinishing());
    }

    @Test
    public void aMemberWhoseDetailFailedCanStillBeMessaged() throws Exception {
        Bundle bundle = new Bundle();
        // The server fails the detail request for O599. The chat button must still work using only
        // the id passed in the extras.
        bundle.putString("rongcloudId", "O599");
        bundle.putString("role", "O599");
        Activity member = open("/member/detail", bundle);
        // Lets the failing request finish, so its network toast is the latest toast when it is
        // checked.
        AppHost.settle();
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        click(member, R.id.btn_chat);
        assertEquals(Arrays.asList("private:O599"), chatsAsked());
    }

    @Test
    public void onesOwnDetailRefusesTheChat() throws Exception {
        Bundle bundle = new Bundle();
        // U1 is the signed-in user's own IM id from setUp, so the screen shows that user's name
        // and role and refuses to open a chat.
        bundle.putString("rongcloudId", "U1");
        bundle.putString("role", "U1");
        Activity member = open("/member/detail", bundle);
        waitUntil("the member", () -> visibleTexts(member).containsAll(Arrays.asList("张伟", "家长")));

        click(member, R.id.btn_chat);
        assertEquals("请不要跟自己聊天", ShadowToast.getTextOfLatestToast());
        assertTrue(chatsAsked().isEmpty());
    }

    @Test
    public void fromTheMessagesTabAGroupsChatLeadsToItsInfoAMemberAndAPrivateChat() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch(AppHost.logInAsSeededParent());
        click(main, R.id.tv_tab_message);
        // tv_add sits inside the chat page fragment, so it is reached through the page that
        // MainActivity holds under Constants.PAGE_CHAT.
        AppHost.page(main, Constants.PAGE_CHAT).getView().findViewById(R.id.tv_add).performClick();
        Activity list = AppHost.launch(AppHost.nextStarted());
        waitUntil("the groups", () -> visibleTexts(list).contains("开始群聊吧"));
        RecyclerView rows = list.findViewById(R.id.rv_group_list);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_group_join).performClick();

        Activity chat = AppHost.launch(AppHost.nextStarted());
        // The group chat's title shows the group's name.
        assertTrue(visibleTexts(chat).contains("一年级一班预警群"));
        click(chat, R.id.iv_right);
        Activity group = AppHost.launch(AppHost.nextStarted());
        waitUntil("the members", () -> visibleTexts(group).containsAll(Arrays.asList("一年级一班预警群", "李老师")));
        ((GridView) group.findViewById(R.id.gridview)).getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Activity member = AppHost.launch(AppHost.nextStarted());
        waitUntil("the member", () -> visibleTexts(member).contains("13900000501"));

        click(member, R.id.btn_chat);
        Activity privateChat = AppHost.launch(AppHost.nextStarted());
        assertTrue(visibleTexts(privateChat).contains("李老师"));
        click(privateChat, R.id.iv_right);
        // The private chat's right-hand button leads back to the member's detail, carrying the
        // same IM id O501 under the extra rongcloudId.
        assertEquals("O501", AppHost.nextStarted().getStringExtra("rongcloudId"));
    }

    /**
     * Detail screens read the group id as a String under "id"; for example, group("301") opens
     * group 301.
     */
    private static Bundle group(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }

    /** Opens a screen by its route, as the app does. */
    private static Activity open(String path, Bundle bundle) throws Exception {
        // navigation only starts the intent, using the application as context; AppHost.launch then
        // builds the activity from the intent that nextStarted returns.
        ARouter.getInstance().build(path).with(bundle).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(AppHost.nextStarted());
    }

    private List<String> members(long groupId) {
        List<String> ids = new ArrayList<>();
        // Scans only the rows of the given group, so a group with no members yields an empty list.
        for (JsonObject member : server.state.where("groupMembers", "groupId", groupId)) {
            ids.add(member.get("rongcloudId").getAsString());
        }
        return ids;
    }

    /** The chats the IM stand-in was asked to open ("group:id", "private:id"). */
    @SuppressWarnings("unchecked")
    private static List<String> chatsAsked() {
        // read fetches the field by its name, and the result is cast without a check, hence the
        // suppressed warning.
        return (List<String>) read(RongIM.getInstance(), "chatsAsked");
    }
}
