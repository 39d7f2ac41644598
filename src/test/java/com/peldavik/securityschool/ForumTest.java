/*
 * Exercises the parents' forum under Robolectric against a StandInServer started for each test:
 * posting, refusing an emoji, comments and replies, likes, collections and deletion. Tests sign in
 * as seeded user 1, either through AppHost.signIn or a seeded login. They open screens by ARouter
 * path, launch the next started intent and wait with waitUntil for server answers to reach the
 * screen. Helpers find a fragment of a given type in the my-forum screen, read the
 * BaseQuickAdapter behind a fragment's rv_community list, type into the latest comment dialog and
 * search views by text. Assertions check both the screen and the server's tables.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.bean.MulitiForumBean;
import com.peldavik.securityschool.bean.MyForumCollectionResponseBean;
import com.peldavik.securityschool.bean.MyForumPraiseResponseBean;
import com.peldavik.securityschool.fragment.MyCollectionFragment;
import com.peldavik.securityschool.fragment.MyForumFragment;
import com.peldavik.securityschool.fragment.MyPraiseFragment;
import com.peldavik.securityschool.utils.Constants;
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
import java.util.ArrayList;
import java.util.Collections;

/** Posting to the parents' forum, a post's comments and replies, likes, collections, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class ForumTest {

    /**
     * Content of the seeded post by user 1; it is how that post is recognised in the detail screen
     * and in the my-forum lists.
     */
    private static final String OWN_POST = "孩子的手环充满电能用几天？";   // post 2002, by user 1
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs first so that state kept in static singletons by an earlier test is not reused
        // here.
        AppHost.forgetSingletons();
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    private static Activity open(String path, Bundle bundle) throws Exception {
        // The bundle goes to with() exactly as given, and every caller here passes a non-null one.
        ARouter.getInstance().build(path).with(bundle).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(AppHost.nextStarted());
    }

    /**
     * Opens the detail screen for the post whose id arrives as the string extra forumId.
     */
    private static Activity detail(String forumId) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("forumId", forumId);
        return open("/forum/detail", bundle);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the open comment box and presses send. */
    private static void send(String content) {
        // The comment box is taken as the most recent dialog, so send works only right after the
        // click that opened that box; idle lets the send click's work run.
        Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.et_dialog_comment)).setText(content);
        box.findViewById(R.id.tv_dialog_send).performClick();
        AppHost.idle();
    }

    private static <T extends Fragment> T page(Activity host, Class<T> type) {
        // The my-forum screen holds several list fragments at once. The first one of the requested
        // type is returned, and a missing type fails the test.
        for (Fragment fragment : ((AppCompatActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BaseQuickAdapter<?, ?> list(Fragment fragment) {
        // Every forum list here is a RecyclerView with id rv_community whose adapter is a
        // BaseQuickAdapter; getData returns the rows that adapter holds.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(R.id.rv_community)).getAdapter();
    }

    @Test
    public void aPostWithTextAndAPhotoAppearsAtTheTopOfTheSchoolsForum() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch(AppHost.logInAsSeededParent());
        // The school tab shows the forum page, which is awaited until it holds the school's three
        // seeded posts.
        click(main, R.id.tv_tab_school);
        Fragment forum = AppHost.page(main, Constants.PAGE_FORUM);
        waitUntil("the school's posts", () -> list(forum).getData().size() == 3);

        forum.getView().findViewById(R.id.fab).performClick();
        Activity add = AppHost.launch(AppHost.nextStarted());
        AppHost.type(add, R.id.et_forum, "运动会的照片");
        // Permissions are granted before the first cell of the photo area opens the picker. The
        // picker's result then carries the one photo path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ((ViewGroup) add.findViewById(R.id.layout_select_photo)).getChildAt(0).performClick();
        shadowOf(add).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK,
                new BGAPhotoPickerActivity.IntentBuilder(add).selectedPhotos(new ArrayList<>(Collections.singletonList(photo()))).build());
        // The right-hand button reads as the publish action on this screen, and tapping it sends
        // the post.
        assertEquals("发布", text(add, R.id.tv_right));
        click(add, R.id.tv_right);
        waitUntil("the post to be sent", add::isFinishing);

        waitUntil("the new post in the list", () -> list(forum).getData().stream()
                .anyMatch(row -> "运动会的照片".equals(((MulitiForumBean) row).getContent())));
        MulitiForumBean first = (MulitiForumBean) list(forum).getData().get(1);   // after the pinned post
        assertEquals("运动会的照片", first.getContent());
        assertEquals(1, first.getImages().size());
        JsonObject stored = server.state.first("forumPosts", "content", "运动会的照片");
        assertEquals(1, stored.get("schoolId").getAsLong());
        // The server stores the first image's width as a string, and 8 matches the 8-pixel bitmap
        // that photo writes.
        assertEquals("8", stored.get("firstImageWidth").getAsString());
    }

    @Test
    public void aPostWithAnEmojiIsRefused() throws Exception {
        AppHost.signIn(server, 1);
        Activity add = open("/forum/add", new Bundle());
        // The text ends in a surrogate pair, a character outside the Basic Multilingual Plane,
        // which the app refuses with the no-emoji toast.
        AppHost.type(add, R.id.et_forum, "好开心\uD83D\uDE00");
        click(add, R.id.tv_right);
        waitUntil("the refusal", () -> "这里不可以输入表情".equals(ShadowToast.getTextOfLatestToast()));
        // Five posts are seeded, so an unchanged count shows that nothing was stored.
        assertEquals(5, server.state.table("forumPosts").size());
    }

    @Test
    public void aCommentAndRepliesShowUnderThePostAndAnEmptyCommentIsNotSent() throws Exception {
        AppHost.signIn(server, 1);
        Activity post = detail("2003");
        waitUntil("the comments", () -> visibleTexts(post).contains("李老师：学校已安排老师在门口疏导。"));
        // Seeded post 2003 starts with two comments.
        assertEquals("评论 2", text(post, R.id.tv_count));

        click(post, R.id.ll_top_comment);
        // Whitespace alone counts as empty: the toast shows and no comment-create request reaches
        // the server.
        send("  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCall("/sc/forum/parent/post/comment/create"));
        send("谢谢提醒");
        waitUntil("the comment", () -> visibleTexts(post).contains("谢谢提醒"));

        ExpandableListView comments = post.findViewById(R.id.detail_page_lv_comment);
        // Clicking group 0, the new comment, opens the reply box for that comment.
        comments.performItemClick(comments.getChildAt(0), 0, 0);   // the new comment, shown first
        send("我家也是");
        waitUntil("the reply", () -> visibleTexts(post).contains("张伟：我家也是"));

        // Row 3 is counted among the list's laid-out children, which now include the expanded
        // replies. The reply request sent from there must carry parentOperatorId 501.
        comments.performItemClick(comments.getChildAt(3), 3, 0);   // the teacher's reply
        send("辛苦了");
        waitUntil("the reply to the teacher", () -> visibleTexts(post).contains("张伟 回复 李老师：辛苦了"));
        assertEquals(501, server.lastCall("/sc/forum/parent/post/comment/reply/create").json().get("parentOperatorId").getAsLong());
        // Two seeded comments, plus one comment and two replies, give 5.
        waitUntil("the count", () -> "评论 5".equals(text(post, R.id.tv_count)));
    }

    @Test
    public void likeAndCollectChangeTheCountsAndShowInMyLikesAndCollections() throws Exception {
        AppHost.signIn(server, 1);
        Activity post = detail("2002");
        waitUntil("the post", () -> OWN_POST.equals(text(post, R.id.tv_content)));
        // At zero, the like and collect counts show words in place of numbers; after one tap each
        // shows 1.
        assertEquals("点赞", text(post, R.id.tv_praise));
        assertEquals("收藏", text(post, R.id.tv_collection));
        click(post, R.id.ll_praise);
        waitUntil("the like", () -> "1".equals(text(post, R.id.tv_praise)));
        Thread.sleep(500);   // the screen drops a second tap within 500 ms
        click(post, R.id.ll_collection);
        waitUntil("the collection", () -> "1".equals(text(post, R.id.tv_collection)));

        // Each list must hold two rows with the post just liked or collected first.
        Activity mine = open("/forum/my", new Bundle());
        MyPraiseFragment likes = page(mine, MyPraiseFragment.class);
        MyCollectionFragment collections = page(mine, MyCollectionFragment.class);
        waitUntil("my likes", () -> list(likes).getData().size() == 2 && list(collections).getData().size() == 2);
        assertEquals(OWN_POST, ((MyForumPraiseResponseBean.DataBean.RowsBean) list(likes).getData().get(0)).getContent());
        assertEquals(OWN_POST, ((MyForumCollectionResponseBean.DataBean.RowsBeanX) list(collections).getData().get(0)).getContent());
    }

    @Test
    public void deletingOnesOwnPostRemovesItAndItShowsAsDeleted() throws Exception {
        AppHost.signIn(server, 1);
        Activity post = detail("2002");
        waitUntil("the post", () -> OWN_POST.equals(text(post, R.id.tv_content)));
        // The post is collected first so that after deletion it still appears in the collections
        // list.
        click(post, R.id.ll_collection);
        waitUntil("the collection", () -> "1".equals(text(post, R.id.tv_collection)));
        // The right menu opens a dialog with delete; the confirm dialog that follows is answered
        // through its button found by text.
        click(post, R.id.iv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitUntil("the deletion", post::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.first("forumPosts", "id", 2002).get("deleted").getAsBoolean());

        Activity mine = open("/forum/my", new Bundle());
        BaseQuickAdapter<?, ?> posts = list(page(mine, MyForumFragment.class));
        BaseQuickAdapter<?, ?> collections = list(page(mine, MyCollectionFragment.class));
        // My posts has no data rows but one item, the adapter's empty view, while collections
        // still holds two rows.
        waitUntil("my lists", () -> posts.getData().isEmpty() && posts.getItemCount() == 1 && collections.getData().size() == 2);
        RecyclerView collected = page(mine, MyCollectionFragment.class).getView().findViewById(R.id.rv_community);
        // Tapping the collected post after deletion shows the deleted-post toast.
        collected.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("该帖子已被删除,请浏览其他内容", ShadowToast.getTextOfLatestToast());

        // Opening the deleted post's detail directly shows the deleted-post message on the screen
        // itself.
        Activity again = detail("2002");
        waitUntil("the deleted post", () -> visibleTexts(again).contains("该帖子已被删除,请浏览其他内容"));
    }

    private static View withText(View view, String text) {
        // Depth-first search returning the first TextView whose text equals text, or null; the
        // loop condition skips views that are not groups.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A photo in the phone's storage. */
    private static String photo() throws Exception {
        // Written to the app's files directory; this path is the one the picker result carries.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "forum.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
