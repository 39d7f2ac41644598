/*
 * Tests the parents' forum tab and the news tab's picture, video and class sub-pages against a
 * freshly started test server. Each test logs in and waits until the map shows the school's name,
 * then opens a page. The helpers dig out a page's child fragment and the rows its BaseQuickAdapter
 * holds. Expected lists are compared in order, so pinned items must come first, and likes and
 * collections are checked in the server's tables.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.click;
import static com.peldavik.securityschool.AppHost.type;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.MulitiForumBean;
import com.peldavik.securityschool.bean.MultiNewsBean;
import com.peldavik.securityschool.fragment.LessonFragment;
import com.peldavik.securityschool.fragment.PictureWordsFragment;
import com.peldavik.securityschool.fragment.VideoFragment;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The parents' forum page and the news page's feed, videos and classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class NewsAndForumTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        AppHost.forgetSingletons();
        server = StandInServer.start();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop(server);
    }

    /** Logs in as the seeded parent and brings up the main screen the log-in starts, once its map names the school. */
    private static MainActivity logInToMain() throws Exception {
        MainActivity main = (MainActivity) AppHost.launch(AppHost.logInAsSeededParent());
        // Returning only once the school's name is shown ensures the school is loaded before any
        // page is opened.
        waitUntil("the school on the map", () -> "实验小学".equals(((TextView) main.findViewById(R.id.tv_left)).getText().toString()));
        return main;
    }

    /** The news page's sub-page of the given type (图文, 视频, 课堂). */
    private static <T extends Fragment> T newsPage(MainActivity main, Class<T> type) {
        // The news page keeps its sub-pages as child fragments; the first of the requested type is
        // returned, and a missing one fails the test with its type's name.
        for (Fragment child : AppHost.page(main, Constants.PAGE_NEWS).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<?> rows(Fragment fragment, int listId) {
        // The list's adapter is cast to BaseQuickAdapter, so each list read here must use that
        // adapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(listId)).getAdapter()).getData();
    }

    private static List<String> forumContents(Fragment forum) {
        List<String> contents = new ArrayList<>();
        for (Object row : rows(forum, R.id.rv_community)) {
            contents.add(((MulitiForumBean) row).getContent());
        }
        return contents;
    }

    private static List<String> newsTitles(Fragment fragment, int listId) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows(fragment, listId)) {
            // Rows without a news item are left out, so the titles list only news entries.
            if (((MultiNewsBean) row).getNewsItem() != null) {   // not an ad row
                titles.add(((MultiNewsBean) row).getNewsItem().getTitle());
            }
        }
        return titles;
    }

    @Test
    public void forumPageListsTheSchoolsPostsAndALikeReachesTheServer() throws Exception {
        MainActivity main = logInToMain();
        click(main, R.id.tv_tab_school);
        Fragment forum = AppHost.page(main, Constants.PAGE_FORUM);
        List<String> expected = new ArrayList<>();
        expected.add("本周五下午家长会，请各位家长准时参加。");   // pinned
        expected.add("今天放学时校门口有点拥堵，大家注意安全。");
        expected.add("孩子的手环充满电能用几天？");
        // The list is compared in order, so the pinned post must be first.
        waitUntil("the school's posts", () -> expected.equals(forumContents(forum)));

        RecyclerView list = forum.getView().findViewById(R.id.rv_community);
        // Scrolling to position 2 first makes that row's view holder exist before it is looked up.
        list.scrollToPosition(2);
        AppHost.idle();
        View own = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("点赞", ((TextView) own.findViewById(R.id.tv_praise)).getText().toString());
        own.findViewById(R.id.ll_praise).performClick();
        // The like must reach the server as one thumb row for post 2002, and the row's label must
        // change from the unliked text to a count of 1.
        waitUntil("the like on the server and shown", () -> server.state.where("forumThumbs", "postId", 2002).size() == 1
                && "1".equals(((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.tv_praise)).getText().toString()));
    }

    @Test
    public void collectingAPostDeletedMeanwhileShowsTheServersMessage() throws Exception {
        MainActivity main = logInToMain();
        click(main, R.id.tv_tab_school);
        Fragment forum = AppHost.page(main, Constants.PAGE_FORUM);
        waitUntil("the school's posts", () -> forumContents(forum).size() == 3);
        // The post is marked deleted only after the list has loaded, so the app still shows it
        // when it is collected.
        server.state.first("forumPosts", "id", 2003).addProperty("deleted", true);

        RecyclerView list = forum.getView().findViewById(R.id.rv_community);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_collection).performClick();
        waitUntil("the server's message", () -> "该帖子已被删除,请浏览其他内容".equals(ShadowToast.getTextOfLatestToast()));
        // The refused collection leaves no collect row for the post.
        assertTrue(server.state.where("forumCollects", "postId", 2003).isEmpty());
    }

    @Test
    public void newsPageListsTheSchoolsNewsPinnedFirst() throws Exception {
        MainActivity main = logInToMain();
        main.switchState(Constants.PAGE_NEWS);
        AppHost.idle();
        PictureWordsFragment news = newsPage(main, PictureWordsFragment.class);
        List<String> expected = new ArrayList<>();
        expected.add("实验小学秋季运动会圆满落幕");
        expected.add("冬季上下学交通安全提示");
        expected.add("一年级读书节活动剪影");
        expected.add("期末考试安排通知");
        // The titles are compared in order, so the pinned news item must lead the list.
        waitUntil("the school's news", () -> expected.equals(newsTitles(news, R.id.rv_list)));
        assertTrue(AppHost.visibleTexts(main).contains("实验小学秋季运动会圆满落幕"));
    }

    @Test
    public void videoTabListsTheSchoolsVideos() throws Exception {
        MainActivity main = logInToMain();
        main.switchState(Constants.PAGE_NEWS);
        TabLayout tabs = AppHost.page(main, Constants.PAGE_NEWS).getView().findViewById(R.id.tab_layout);
        // Tab 1 of the news page holds the videos.
        tabs.getTabAt(1).select();
        AppHost.idle();
        VideoFragment videos = newsPage(main, VideoFragment.class);
        List<String> expected = new ArrayList<>();
        expected.add("防溺水安全教育短片");
        expected.add("校园消防演练");
        waitUntil("the school's videos", () -> expected.equals(newsTitles(videos, R.id.rv_videos)));
        // The first video's address must be the absolute one built from the test server's media
        // path.
        assertEquals("http://localhost:8090/media/video_201.mp4",
                ((MultiNewsBean) rows(videos, R.id.rv_videos).get(0)).getNewsItem().getVideoUrl());
    }

    @Test
    public void classroomTabListsTheOpenClasses() throws Exception {
        MainActivity main = logInToMain();
        main.switchState(Constants.PAGE_NEWS);
        TabLayout tabs = AppHost.page(main, Constants.PAGE_NEWS).getView().findViewById(R.id.tab_layout);
        // Tab 2 holds the classes; the seeded data has three, and the first one's name must also
        // be on screen.
        tabs.getTabAt(2).select();
        AppHost.idle();
        LessonFragment lessons = newsPage(main, LessonFragment.class);
        waitUntil("the open classes", () -> rows(lessons, R.id.recycleview).size() == 3);
        assertEquals("小学数学思维训练", ((CourseBean) rows(lessons, R.id.recycleview).get(0)).getName());
        assertTrue(AppHost.visibleTexts(main).contains("小学数学思维训练"));
    }
}
