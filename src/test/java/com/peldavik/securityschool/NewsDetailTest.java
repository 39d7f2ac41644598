/*
 * Drives the article and video detail screens under Robolectric against a local server whose
 * in-memory tables the tests both read and edit. Each test signs in user 1 on a fresh server, then
 * opens a screen by route through open or openArticle. It acts on views and waits until the screen
 * and the server tables agree. row, rowShows and praiseCount find a comment row by its text,
 * scrolling the list to reach it, and textView searches a view tree depth-first. send types into
 * the comment field and fires the keyboard's send action. Server answers arrive on other threads,
 * so checks go through waitUntil rather than a single assert.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.activity.PictureWordsDetailActivity;
import com.peldavik.securityschool.bean.FeedListRsp;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.server.StandInServer;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.zane.androidupnpdemo.ui.DLNAGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Read an article or watch a video, comment, reply, like, collect, share, cast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class NewsDetailTest {

    /**
     * Text of the seeded comment row the tests look up on article 101. The likes and replies
     * counted on the server are those of comment fc1, so this row is taken to be fc1.
     */
    private static final String COMMENT = "孩子们跑得真棒！";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so app singletons kept from an earlier test in the same
        // JVM do not carry into this one.
        AppHost.forgetSingletons();
        server = StandInServer.start();
        PreferenceUtils prefs = AppHost.signIn(server, 1);
        // The reply lines the tests expect, as in "张伟 回复 李娜：…", take the replier's name from this
        // preference.
        prefs.setUserName("张伟");
    }

    @After
    public void tearDown() throws Exception {
        // Stops the server after every test, whether it passed or failed, so the next setUp starts
        // from a new server.
        AppHost.stop(server);
    }

    @Test
    public void openingAnArticleCountsAReadAndShowsItsComments() throws Exception {
        Activity article = openArticle(101);
        // the comments and the read count come from two calls, which may answer in either order
        waitUntil("the comments and the reads", () -> visibleTexts(article).containsAll(Arrays.asList("实验小学秋季运动会圆满落幕",
                "李娜", "李老师 回复 李娜：谢谢家长们的支持", "1281阅读")));
        // tv_message holds the comment count, which is 1 for article 101 before anything is
        // posted.
        assertEquals("1", ((TextView) article.findViewById(R.id.tv_message)).getText().toString());
        // The read count in the screen's text and displayCount in the server's feeds row must
        // agree at 1281.
        assertEquals(1281, server.state.first("feeds", "id", 101).get("displayCount").getAsInt());
    }

    @Test
    public void aCommentAndRepliesAppearAlsoInTheCommentDetails() throws Exception {
        Activity article = openArticle(101);
        // Posting a comment raises tv_message from 1 to 2 once the new comment appears in the
        // list.
        send(article, "加油！");
        waitUntil("the new comment", () -> visibleTexts(article).contains("加油！"));
        assertEquals("2", ((TextView) article.findViewById(R.id.tv_message)).getText().toString());

        // Tapping a comment's content turns the next send into a reply to that comment's author,
        // which the next check reads back as "张伟 回复 李娜".
        row(article, COMMENT).findViewById(R.id.tv_content).performClick();
        send(article, "下次我们也去");
        waitUntil("the reply", () -> rowShows(article, COMMENT, "张伟 回复 李娜：下次我们也去"));

        // ll_repley opens the comment details. Its title count of 2 is the teacher's seeded reply
        // plus the one just sent.
        row(article, COMMENT).findViewById(R.id.ll_repley).performClick();
        Activity details = AppHost.launch(AppHost.nextStarted());
        assertTrue(visibleTexts(details).containsAll(Arrays.asList("评论详情(2)", COMMENT,
                "李老师 回复 李娜：谢谢家长们的支持", "张伟 回复 李娜：下次我们也去")));
        // A reply sent from the details raises the title to 3, and fc1's replies array on the
        // server grows to the same size.
        send(details, "谢谢老师");
        waitUntil("the reply in the details", () -> visibleTexts(details).contains("评论详情(3)"));
        assertEquals(3, server.state.first("feedComments", "id", "fc1").getAsJsonArray("replies").size());

        ((ViewGroup) ((RecyclerView) details.findViewById(R.id.rv_list)).getChildAt(1)).findViewById(R.id.ll_praise).performClick();
        // Taps the like button of the details list's second child. One row in feedReplyUpvotes
        // shows that the like reached the server.
        waitUntil("the reply's like", () -> server.state.table("feedReplyUpvotes").size() == 1);
    }

    @Test
    public void likingTheArticleAndAComment() throws Exception {
        Activity article = openArticle(101);
        click(article, R.id.fl_thumb);
        waitUntil("the article's like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the server table is checked for the article's like. The toast alone would not prove
        // that the upvote was stored.
        assertEquals(1, server.state.where("feedUpvotes", "feedId", 101).size());

        Thread.sleep(600); // taps closer than 500 ms are ignored
        row(article, COMMENT).findViewById(R.id.ll_praise).performClick();
        // The count reaching 2 means fc1 already had one like before the tap. The row is looked up
        // again for each check because the list may rebind its views.
        waitUntil("the comment's like", () -> server.state.where("feedCommentUpvotes", "commentId", "fc1").size() == 2);
        waitUntil("the count", () -> "2".equals(praiseCount(article)));

        Thread.sleep(600);
        // A second tap on the same comment takes the like back, so the server rows and the shown
        // count both fall back to 1.
        row(article, COMMENT).findViewById(R.id.ll_praise).performClick();
        waitUntil("the like taken back", () -> server.state.where("feedCommentUpvotes", "commentId", "fc1").size() == 1);
        waitUntil("the count", () -> "1".equals(praiseCount(article)));
    }

    @Test
    public void collectingPutsItInMyFavouritesAndDeletingTakesItOut() throws Exception {
        Activity article = openArticle(101);
        click(article, R.id.fl_stars);
        waitUntil("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // Favourites are opened by their route with an empty Bundle, as another screen would open
        // them.
        Activity favourites = open("/my/favorite", new Bundle());
        waitUntil("the favourites", () -> visibleTexts(favourites).contains("实验小学秋季运动会圆满落幕"));
        // Taps tv_right, then the first favourite row, then tv_delete. The empty text on screen
        // and an empty feedCollects table show that the delete reached both the list and the
        // server.
        click(favourites, R.id.tv_right);
        ((RecyclerView) favourites.findViewById(R.id.rv_favorite)).getChildAt(0).performClick();
        click(favourites, R.id.tv_delete);
        waitUntil("the delete", () -> visibleTexts(favourites).contains("暂无数据"));
        assertFalse(visibleTexts(favourites).contains("实验小学秋季运动会圆满落幕"));
        assertEquals(0, server.state.table("feedCollects").size());
    }

    @Test
    public void sharingSaysItIsNotAvailableAndALinkOpensTheArticle() throws Exception {
        Activity article = openArticle(101);
        article.findViewById(R.id.ll_share).performClick();
        AppHost.idle();
        // The WeChat option in the share dialog ends with the failure toast asserted next. idle
        // runs the posted click work before the toast is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
        AppHost.idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // A VIEW intent carrying id=102 builds the detail activity directly, without ARouter. The
        // linked article's title must load from that id alone.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.school.example/picture/words/detail?id=102"));
        Activity linked = Robolectric.buildActivity(PictureWordsDetailActivity.class, link).setup().get();
        waitUntil("the linked article", () -> visibleTexts(linked).contains("冬季上下学交通安全提示"));
    }

    @Test
    public void theVideoPlaysCountsAPlayAndItsCastButtonOpensTheCastScreen() throws Exception {
        Bundle bundle = new Bundle();
        // The video screen takes the same NEWS key as the article screen, but no LIST_POSITION.
        bundle.putSerializable("NEWS", news(201));
        Activity video = open("/video/detail", bundle);
        waitUntil("the comments", () -> visibleTexts(video).contains("暂无评论"));
        SampleCoverVideo player = video.findViewById(R.id.video_view);
        assertEquals("防溺水安全教育短片", player.getTitleTextView().getText().toString());

        // The player's play control is found by its "▶" text, because the test has no view id for
        // it.
        textView(player, "▶").performClick();
        // Starting playback counts one play. The shown number and the server's displayCount for
        // feed 201 both read 2301.
        waitUntil("the play count", () -> visibleTexts(video).contains("2301"));
        assertEquals(2301, server.state.first("feeds", "id", 201).get("displayCount").getAsInt());

        click(video, R.id.fl_thumb); // the detail's buttons are named by number in its handler
        waitUntil("the video's like", () -> server.state.where("feedUpvotes", "feedId", 201).size() == 1);

        // The cast button starts DLNAGuideActivity. Its VIDEO_URL extra is the feed's video file
        // on the local server.
        player.getCastScreenButton().performClick();
        Intent cast = AppHost.nextStarted();
        assertEquals(DLNAGuideActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals("http://localhost:8090/media/video_201.mp4", cast.getStringExtra("VIDEO_URL"));
        // The cast screen shows its no-device text because Robolectric has no network devices to
        // find.
        assertTrue(visibleTexts(AppHost.launch(cast)).contains("未发现可投屏的设备"));
    }

    /** Opens the article as the news list does, and waits for its comments. */
    private Activity openArticle(long id) throws Exception {
        // Fills the Bundle as the news list does: the feed bean under NEWS and the row position
        // under LIST_POSITION.
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS", news(id));
        bundle.putInt("LIST_POSITION", 0);
        Activity article = open("/picture/words/detail", bundle);
        // Waits for either the seeded comment or the empty-list text, so this helper also works
        // for articles without comments.
        waitUntil("the article", () -> visibleTexts(article).contains(COMMENT) || visibleTexts(article).contains("暂无评论"));
        return article;
    }

    private MultiNewsBean news(long id) {
        // Converts the server's feeds row into the list bean with Gson, so the screen starts from
        // exactly the data the server holds.
        return new MultiNewsBean(4, new Gson().fromJson(server.state.first("feeds", "id", id), FeedListRsp.DataBean.RowsBean.class));
    }

    private static Activity open(String path, Bundle bundle) throws Exception {
        // ARouter starts the activity from the application context. nextStarted takes the
        // resulting Intent, and launch turns it into a running activity.
        ARouter.getInstance().build(path).with(bundle).navigation(RuntimeEnvironment.getApplication());
        return AppHost.launch(AppHost.nextStarted());
    }

    /** Types the text into the comment field and presses the keyboard's send key. */
    private static void send(Activity activity, String text) {
        EditText field = activity.findViewById(R.id.et_comment);
        field.setText(text);
        // Calls the editor action as the keyboard's send key would. idle then runs the main-thread
        // work the listener posted.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppHost.idle();
    }

    /** The comment row of the article list that shows the text, scrolling the list to it. */
    private static View row(Activity activity, String content) {
        // A RecyclerView holds views only for rows near the visible area, so each adapter position
        // is scrolled into view before its children are searched.
        RecyclerView list = activity.findViewById(R.id.recycleview);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppHost.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows without a tv_content view, such as headers, give null here and are skipped.
                TextView text = list.getChildAt(i).findViewById(R.id.tv_content);
                if (text != null && content.equals(text.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached only when no position up to the adapter's item count shows the text.
        throw new AssertionError("no row shows " + content);
    }

    /** Whether the row of the comment shows the text. */
    private static boolean rowShows(Activity activity, String comment, String text) {
        // Searches all views in the comment's row, so a reply line nested below the comment counts
        // as shown.
        return textView(row(activity, comment), text) != null;
    }

    private static String praiseCount(Activity activity) {
        // The row is looked up again on each call, so the count is read from the row as it is
        // currently bound.
        return ((TextView) row(activity, COMMENT).findViewById(R.id.tv_praise_count)).getText().toString();
    }

    private static TextView textView(View view, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the wanted
        // text. Partial matches do not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the tree matches, so rowShows gives false instead of failing.
        return null;
    }
}
