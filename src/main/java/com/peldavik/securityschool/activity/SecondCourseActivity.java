/*
 * Shows three subject tabs, each backed by a SecondCourseFragment in a ViewPager, under a title
 * bar that names the current grade. While the pager is dragged, onPageScrolled blends colour and
 * text size between neighbouring tab labels. When a tab is picked without dragging, the tab
 * listener restyles it instead, and mIsScrolling decides which of the two owns the styling. The
 * grade is read from PreferenceUtils on each resume, a title click opens ChooseClassDialog, and
 * the chosen grade comes back as a ChooseEvent over EventBus, which is registered in initUi and
 * unregistered in onDestroy.
 */
package com.peldavik.securityschool.activity;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.custom.DisableScrollViewPager;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ChooseEvent;
import com.peldavik.securityschool.contract.SecondCourseContract;
import com.peldavik.securityschool.fragment.SecondCourseFragment;
import com.peldavik.securityschool.presenter.SecondCoursePresenter;
import com.peldavik.securityschool.view.ChooseClassDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第二课堂主页面
 */
@Route(path = "/course/second_course")
public class SecondCourseActivity extends BaseTopBarActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    DisableScrollViewPager vp;//关闭滑动
    /**
     * Grade labels filled by initData; classNum is a 1-based index into this list, so the list
     * must be filled before onResume reads it.
     */
    public ArrayList<String> classTvList = new ArrayList<String>();//年级集合
    private ArrayList<Fragment> mFragments;//fragment集合
    private TextView titleView;
    /**
     * Tab label views indexed by tab position, filled in initTabLayout and recoloured by
     * changeTitleColor while swiping.
     */
    private TextView tvTitleView[];
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE; while true, the tab selection
     * callbacks leave styling to the swipe animation.
     */
    private boolean mIsScrolling = false;
    private int colorNormal, colorSelect;
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private ChooseClassDialog dialog;
    /**
     * Currently shown grade, 1 to 9 to match classTvList; a 0 read from preferences is treated as
     * no grade chosen yet.
     */
    private int classNum;//年纪num
    private SecondCoursePresenter<SecondCourseContract.View> mPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_second_course;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Colours are resolved once here because changeTitleColor interpolates between them on
        // every scroll frame.
        colorNormal = ContextCompat.getColor(this, R.color.black444);
        colorSelect = ContextCompat.getColor(this, R.color.theme_yellow);
        initTitle();
        initTabLayout();
        // Registered here so onChooseEvent receives grade picks; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化tab
     */
    private void initTabLayout() {
        final String titles[] = new String[]{"语文", "数学", "英语"};
        // Sized from titles so that tab index, fragment index and label index i all refer to the
        // same subject.
        tvTitleView = new TextView[titles.length];
        mFragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            //放入fragment
            mFragments.add(SecondCourseFragment.newInstance(titles[i]));
        }
        vp.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        // A limit of 2 with three pages keeps every subject fragment alive, so switching tabs does
        // not rebuild them.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(false);
        //ViewPager 付加监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                changeTitleColor(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //mIsScrolling为false，则说明ViewPager处于SCROLL_STATE_IDLE，scroll结束了
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    mIsScrolling = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mIsScrolling = false;
                }
            }
        });
        // TabLayout 与 ViewPager 关联
        tabLayout.setupWithViewPager(vp);
        //初始化Tab标题、图片
        for (int i = 0; i < titles.length; i++) {
            // setupWithViewPager creates one tab per adapter page, so tabs 0 to 2 exist here; the
            // custom views must be set after it because it rebuilds the tab list.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_news);
            TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_tab);
            tv_tab.setText(titles[i]);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitleView[i] = tv_tab;
            // Only the first tab starts in the selected style, matching the pager's initial page.
            if (i == 0) {
                setSelectedTab(tv_tab);
            }
        }
        //TabLayout 标签的切换监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Skipped during a drag so the colours and sizes set by changeTitleColor are not
                // overwritten mid-swipe.
                if (!mIsScrolling) {
                    updateTabView(tab, true);
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                if (!mIsScrolling) {
                    updateTabView(tab, false);

                }
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 切换年级后显示界面传年纪值
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a grade stored while another screen was on top is picked up
        // here.
        classNum = PreferenceUtils.getInstance(this).getClassNum();
        // No stored grade: default to the first grade and force the picker open.
        if (classNum == 0) {
            classNum = 1;
            titleView.setText(classTvList.get(0));
            showChooseClassDialog();
        } else {
            // Stored grades are 1-based, e.g. classNum 7 shows classTvList.get(6), the seventh
            // label; values outside 1 to 9 would throw.
            titleView.setText(classTvList.get(classNum - 1));
        }
    }

    /**
     * 改变标题颜色
     *
     * @param position
     * @param positionOffset
     */
    private void changeTitleColor(int position, float positionOffset) {
        // Worked example: at positionOffset 0.5 both sizes are 16.5sp and both colours sit halfway
        // between colorNormal and colorSelect; at 0 the outgoing label is 18sp in colorSelect and
        // the incoming one 15sp in colorNormal.
        int colorIn = (int) mArgbEvaluator.evaluate(positionOffset, colorNormal, colorSelect);
        float textSizeIn = 15 + positionOffset * (18 - 15);
        int colorOut = (int) mArgbEvaluator.evaluate(positionOffset, colorSelect, colorNormal);
        float textSizeOut = 18 - positionOffset * (18 - 15);
        // Only positions 0 and 1 have a following tab among three labels; adding a tab needs
        // another case here and a larger tvTitleView.
        switch (position) {
            case 0: //这里写的是0~1~2的渐变，若要写1~0~2,则把case 1的代码copy一下就行
                tvTitleView[0].setTextColor(colorOut);
                tvTitleView[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeOut);
                tvTitleView[1].setTextColor(colorIn);
                tvTitleView[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeIn);
                break;
            case 1:
                tvTitleView[1].setTextColor(colorOut);
                tvTitleView[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeOut);
                tvTitleView[2].setTextColor(colorIn);
                tvTitleView[2].setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeIn);
                break;
        }
    }

    /**
     * 切换tab
     *
     * @param tab
     * @param isSelect
     */
    private void updateTabView(final TabLayout.Tab tab, boolean isSelect) {
        // Looks up the label inside the custom layout set in initTabLayout; the indicator image in
        // that layout is hidden for selected and unselected tabs alike.
        TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_tab);
        ((ImageView) tab.getCustomView().findViewById(R.id.tab_item_indicator)).setVisibility(View.INVISIBLE);
        if (isSelect) {
            setSelectedTab(tv_tab);
        } else {
            tv_tab.setTextColor(getResources().getColor(R.color.black444));
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }

    /**
     * Selected style is 16sp in theme_yellow and is also used for the first tab at start-up;
     * unselected tabs go back to 15sp in black444.
     */
    private void setSelectedTab(TextView tv_tab) {
        tv_tab.setSelected(true);
        tv_tab.setTextColor(getResources().getColor(R.color.theme_yellow));
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    @Override
    protected void onRightClick(View view) {

    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // The grade name is shown in the base class title view, and tapping it reopens the grade
        // picker.
        titleView = getTitleView();
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showChooseClassDialog();
            }
        });
        ImageView ivTitleIcon = getIvTitleIcon();
        ivTitleIcon.setVisibility(View.VISIBLE);
        ivTitleIcon.setBackgroundResource(R.mipmap.icon_arrow);
        setViewLineGone();
    }

    @Override
    protected void initData() {
        classTvList.add("一年级");
        classTvList.add("二年级");
        classTvList.add("三年级");
        classTvList.add("四年级");
        classTvList.add("五年级");
        classTvList.add("六年级");
        classTvList.add("初一");
        classTvList.add("初二");
        classTvList.add("初三");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            mPresenter.onDetach();
            mPresenter = null;
        }
    }

    /**
     * 显示年级选择dialog
     */
    private void showChooseClassDialog() {
        dialog = ChooseClassDialog.newInstance(classNum);
        // Not cancelable, so the dialog stays up until a grade is chosen.
        dialog.setCancelable(false);

        if (getSupportFragmentManager() != null) {
            dialog.show(getSupportFragmentManager(), ChooseClassDialog.class.getSimpleName(), classNum);
        }
    }

    /**
     * 接收年级数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event) {
        // Delivered on the main thread, so the title can be updated directly; onResume reloads
        // classNum from preferences, so this value holds only until the next resume.
        classNum = event.getClassNum();
        titleView.setText(event.getClassName());
    }
}
