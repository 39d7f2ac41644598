/*
 * Robolectric tests that drive the classroom features against a StandInServer, with user 1 signed
 * in. Each test clears the singletons, starts a new server and signs in; tearDown settles the
 * calls still in flight before stopping the server. Tests reach the news page through the
 * /home/home route, pick a tab and find its child fragment by class. Robolectric only records
 * started activities, so each test launches the recorded intent itself through AppHost.launch.
 * Assertions read the screen's visible texts and the player's fields through reflection.
 */
package com.peldavik.securityschool;

import static com.peldavik.securityschool.AppHost.read;
import static com.peldavik.securityschool.AppHost.visibleTexts;
import static com.peldavik.securityschool.AppHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.peldavik.securityschool.activity.CourseDetailActivity;
import com.peldavik.securityschool.activity.H5Activity;
import com.peldavik.securityschool.activity.MainActivity;
import com.peldavik.securityschool.activity.SecondCourseActivity;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.fragment.LessonFragment;
import com.peldavik.securityschool.fragment.SecondCourseFragment;
import com.peldavik.securityschool.fragment.VideoFragment;
import com.peldavik.securityschool.utils.Constants;
import com.peldavik.server.StandInServer;
import com.shuyu.gsyvideoplayer.video.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The classroom tab's open classes and banner, the courses by grade and subject, a course's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RoutedTestApplication.class)
public class CourseTest {

    /**
     * A new server for each test, started in setUp.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs first, so the PreferenceUtils inside signIn binds to this test's Application.
        AppHost.forgetSingletons();
        server = StandInServer.start();
        AppHost.signIn(server, 1);
    }

    @After
    public void tearDown() throws Exception {
        // Settles before stopping, so no late answer reaches the next test's screens.
        AppHost.stop(server);
    }

    /** The main screen's news page on its classroom (课堂) tab. */
    private static LessonFragment classroom() throws Exception {
        return newsTab(2, LessonFragment.class);
    }

    /** The main screen's news page on the tab at the index (视频 1, 课堂 2). */
    private static <T extends Fragment> T newsTab(int index, Class<T> type) throws Exception {
        // The route records an intent that nextStarted picks up; the cast assumes that intent
        // opens MainActivity.
        ARouter.getInstance().build("/home/home").with(new Bundle()).navigation(RuntimeEnvironment.getApplication());
        MainActivity main = (MainActivity) AppHost.launch(AppHost.nextStarted());
        main.switchState(Constants.PAGE_NEWS);
        Fragment news = AppHost.page(main, Constants.PAGE_NEWS);
        ((TabLayout) news.getView().findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Idling lets the chosen tab attach its child fragment before the search below.
        AppHost.idle();
        // Finds the tab's page among the news page's child fragments by class; fails if it is not
        // attached.
        for (Fragment child : news.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Reads the adapter's data instead of the row views, so rows that are scrolled out of sight
     * still count.
     */
    private static List<String> names(Fragment fragment, int listId) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) ((RecyclerView) fragment.getView().findViewById(listId)).getAdapter()).getData()) {
            names.add(((CourseBean) row).getName());
        }
        return names;
    }

    @Test
    public void choosingAGradeAndSubjectListsThatGradesCourses() throws Exception {
        LessonFragment lessons = classroom();
        lessons.getView().findViewById(R.id.iv_go_textbook).performClick();
        FragmentActivity second = (FragmentActivity) AppHost.launch(AppHost.nextStarted());
        assertEquals(SecondCourseActivity.class, second.getClass());
        SecondCourseFragment[] maths = new SecondCourseFragment[1];
        // Picks the page whose SubjectName argument is 数学 and waits until it lists grade one's
        // single course.
        waitUntil("the maths page with grade one", () -> {
            for (Fragment page : second.getSupportFragmentManager().getFragments()) {
                if (page instanceof SecondCourseFragment && "数学".equals(page.getArguments().getString("SubjectName"))) {
                    maths[0] = (SecondCourseFragment) page;
                }
            }
            return maths[0] != null && names(maths[0], R.id.ry_all_course).equals(Arrays.asList("20以内的加减法"));
        });

        // The grade dialog is found by its tag; tv_primary3 picks grade three, after which the
        // maths list should hold grade three's two courses.
        DialogFragment grades = (DialogFragment) second.getSupportFragmentManager().findFragmentByTag("ChooseClassDialog");
        grades.getView().findViewById(R.id.tv_primary3).performClick();
        ((TabLayout) second.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil("grade three's maths", () -> names(maths[0], R.id.ry_all_course).equals(Arrays.asList("两位数乘两位数", "分数的初步认识"))
                && visibleTexts(second).contains("教材精选"));   // the top course above the list
        assertTrue(visibleTexts(second).containsAll(Arrays.asList("三年级", "两位数乘两位数")));

        // a course opens with the school's play token
        RecyclerView list = maths[0].getView().findViewById(R.id.ry_all_course);
        // Position 0 is the header, so data rows sit at 1 and 2. Position 2 is 分数的初步认识, which the
        // detail page must then show.
        list.scrollToPosition(2);
        AppHost.idle();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();   // below the header
        // Peeking leaves the intent in place for nextStarted below.
        waitUntil("the course's page", () -> shadowOf(second).peekNextStartedActivity() != null
                && shadowOf(second).peekNextStartedActivity().getComponent() != null);   // not the main screen's permission request
        Activity detail = AppHost.launch(AppHost.nextStarted());
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("分数的初步认识", "王老师", "教师资格证编号：20190401")));
        Object player = detail.findViewById(R.id.video_view);
        // The play token appears twice: as a query parameter in the URL and as the X-Auth-Token
        // request header.
        assertEquals("https://app.school.example/appbowen/appproduct/bplaylist/P4002?type=1&token=ct-hgwx-5d21", read(player, StandardGSYVideoPlayer.class, "url"));
        assertEquals("ct-hgwx-5d21", ((Map<?, ?>) read(player, StandardGSYVideoPlayer.class, "mapHeadData")).get("X-Auth-Token"));
    }

    @Test
    public void openingAnOpenClassCountsAViewAndShowsItsTitleAndTeacher() throws Exception {
        LessonFragment lessons = classroom();
        // Waits for the server's three open classes.
        waitUntil("the open classes", () -> names(lessons, R.id.recycleview).size() == 3);
        ((RecyclerView) lessons.getView().findViewById(R.id.recycleview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the class makes the server count a view; 521 is the count the detail page must
        // then show.
        waitUntil("the view counted", () -> server.state.first("openClasses", "id", "3001").get("watch").getAsInt() == 521);
        Activity detail = AppHost.launch(AppHost.nextStarted());
        assertEquals(CourseDetailActivity.class, detail.getClass());
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("小学数学思维训练", "521", "刘老师", "教师资格证编号：20170301")));
        assertEquals("http://localhost:8090/media/class_3001.mp4", read(detail.findViewById(R.id.video_view), StandardGSYVideoPlayer.class, "url"));
        // the screen's own launcher hands the course on as well
        CourseDetailActivity.startActivity(detail, (CourseBean) detail.getIntent().getSerializableExtra("COURSE"), 0);
        assertTrue(visibleTexts(AppHost.launch(AppHost.nextStarted())).contains("小学数学思维训练"));

        // the live, practice and teacher icons are not ready yet
        lessons.getView().findViewById(R.id.iv_live).performClick();
        AppHost.idle();
        DialogFragment notice = (DialogFragment) lessons.getFragmentManager().findFragmentByTag("showFailDiaolg");
        assertEquals("该板块内容正在紧张筹备中，敬请期待", ((TextView) notice.getView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void thePlayingVideoContinuesOnItsDetailAndAVideoWithoutACoverOpens() throws Exception {
        // Clears feed 202's thumbnails before the page loads, so the second row has no cover.
        server.state.first("feeds", "id", 202).addProperty("thumbnails", "");
        VideoFragment videos = newsTab(1, VideoFragment.class);
        RecyclerView list = videos.getView().findViewById(R.id.rv_videos);
        // Two child rows mean both videos are bound.
        waitUntil("the videos", () -> list.getChildCount() >= 2);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ((View) read(row.findViewById(R.id.video_item_player), StandardGSYVideoPlayer.class, "startButton")).performClick();
        row.performClick();
        Activity detail = AppHost.launch(AppHost.nextStarted());
        SampleCoverVideo player = detail.findViewById(R.id.video_view);
        assertEquals("http://localhost:8090/media/video_201.mp4", read(player, StandardGSYVideoPlayer.class, "url"));
        assertEquals("防溺水安全教育短片", player.getTitleTextView().getText().toString());
        assertTrue(player.isInPlayingState());
        // 02:05 is the duration text shown on the detail.
        assertTrue(visibleTexts(detail).contains("02:05"));

        // Checks that the row without a cover still opens its detail.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity uncovered = AppHost.launch(AppHost.nextStarted());
        assertEquals("校园消防演练", ((SampleCoverVideo) uncovered.findViewById(R.id.video_view)).getTitleTextView().getText().toString());
    }

    @Test
    public void theBannersOpenTheWebPageAndAFilledCoursePage() throws Exception {
        LessonFragment lessons = classroom();
        // Takes the banner's first child as its ViewPager.
        ViewPager pages = (ViewPager) ((android.view.ViewGroup) lessons.getView().findViewById(R.id.banner)).getChildAt(0);
        waitUntil("the banners", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 4);
        AppHost.idle();
        // The first page shown is the web banner, which opens H5Activity.
        shownPage(pages).performClick();   // the first banner, type H5
        Activity web = AppHost.launch(AppHost.nextStarted());
        assertEquals(H5Activity.class, web.getClass());
        assertEquals("http://localhost:8090/h5/course/summer", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        pages.setCurrentItem(2, false);   // the second banner, type COURSE: only a product id
        AppHost.idle();
        shownPage(pages).performClick();
        Intent[] next = new Intent[1];
        // The course banner carries only a product id, so the next screen may appear only after a
        // server answer; hence the wait.
        waitUntil("the course's page", () -> (next[0] = AppHost.nextStarted()) != null);
        Activity course = AppHost.launch(next[0]);
        waitUntil("the course", () -> visibleTexts(course).containsAll(Arrays.asList("两位数乘两位数", "88", "王老师", "教师资格证编号：20190401")));
        // The course description is loaded into the web view as HTML data, not as a URL.
        assertTrue(shadowOf((WebView) course.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("笔算两位数乘两位数"));
    }

    /** The banner page in view. */
    private static View shownPage(ViewPager pages) {
        // The page in view is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no banner in view");
    }
}
