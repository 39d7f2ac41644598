package com.peldavik.securityschool.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.common.base.BaseActivity;
import com.peldavik.common.custom.DisableScrollViewPager;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.fragment.ConversationListTabFragment;
import com.peldavik.securityschool.fragment.HomeFragment;
import com.peldavik.securityschool.fragment.MeFragment;
import com.peldavik.securityschool.fragment.NewsFragment;
import com.peldavik.securityschool.fragment.SchoolFragment;
import com.peldavik.securityschool.utils.CheckPermissionUtils;
import com.peldavik.securityschool.utils.Constants;

import cn.jpush.android.api.JPushInterface;

/**
 * (Missing from the first commit, written from MainActivity_ViewBinding and its callers.) The main
 * screen after log-in: a pager with the pages that Constants.PAGE_* name, in that order (home map,
 * messages, news, parents' forum, me). The four bound tabs open home, messages, forum and me;
 * switchState (the home page's "more" menu) opens any page by its index, the news page included.
 * On start it names this device for the parent's pushes, asks for the home page's permissions it
 * lacks, and hands a tapped alarm notification's pupil (extras type and id, NotificationUtil) to the
 * home page, which centres the map on that pupil once positions arrive.
 */
@Route(path = "/home/home")
public class MainActivity extends BaseActivity {

    private static final int REQUEST_PERMISSIONS = 1;
    /** Location (the phone's position on the map), phone calls, storage (the start-up ad). */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.vp)
    DisableScrollViewPager vp;
    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.tv_tab_message)
    TextView tvTabMessage;
    @BindView(R.id.tv_tab_school)
    TextView tvTabSchool;
    @BindView(R.id.tv_tab_me)
    TextView tvTabMe;

    /**
     * Set by HomeFragment once it has shown the arrears dialog, so it shows once per main screen.
     */
    public boolean showStudentChargeDialog;

    private final Fragment[] pages = {new HomeFragment(), new ConversationListTabFragment(),
            new NewsFragment(), new SchoolFragment(), new MeFragment()};

    @Override
    protected int getLayoutResIdFirst() {
        return R.layout.activity_main;
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        vp.setNoScroll(true);
        // Every page stays alive, so the map keeps its state while another page shows.
        vp.setOffscreenPageLimit(pages.length - 1);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        switchState(Constants.PAGE_HOME);
        if ("ALARM".equals(getIntent().getStringExtra("type"))) {
            App.getInstance().setCurrentStudentId(Long.valueOf(getIntent().getStringExtra("id")));
            ((HomeFragment) pages[Constants.PAGE_HOME]).setFocusSchoolPosition(0);
        }
        App.getInstance().setAlias(PreferenceUtils.getInstance(this).getUserId());
        JPushInterface.resumePush(this);   // stopped at log-out
        String[] missing = CheckPermissionUtils.checkPermission(this, PERMISSIONS);
        if (missing.length > 0) {
            requestPermissionsSafely(missing, REQUEST_PERMISSIONS);
        }
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_message, R.id.tv_tab_school, R.id.tv_tab_me})
    public void selectTab(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_home:
                switchState(Constants.PAGE_HOME);
                break;
            case R.id.tv_tab_message:
                switchState(Constants.PAGE_CHAT);
                break;
            case R.id.tv_tab_school:
                switchState(Constants.PAGE_FORUM);
                break;
            case R.id.tv_tab_me:
                switchState(Constants.PAGE_ME);
                break;
        }
    }

    /**
     * Shows the page with this index (Constants.PAGE_*) and marks its tab, if it has one.
     */
    public void switchState(int page) {
        vp.setCurrentItem(page, false);
        tvTabHome.setSelected(page == Constants.PAGE_HOME);
        tvTabMessage.setSelected(page == Constants.PAGE_CHAT);
        tvTabSchool.setSelected(page == Constants.PAGE_FORUM);
        tvTabMe.setSelected(page == Constants.PAGE_ME);
    }

    public int getViewPagerCurrentItem() {
        return vp.getCurrentItem();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void networkDisconnected() {

    }
}
