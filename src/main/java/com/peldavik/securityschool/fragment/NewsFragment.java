/*
 * Shows three child pages in a tab bar over a pager and animates the tab titles as the pages move.
 * initUi builds the fragments, the adapter and the tabs. While the pager scrolls, onPageScrolled
 * passes the scroll fraction to changeTitleColor, which blends colour and size between the two
 * neighbouring titles. The tab listener applies the final selected or unselected look through
 * updateTabView and setSelectedTab, but not while a drag is under way. When this fragment becomes
 * visible it sends the refresh broadcast that PictureWordsFragment listens for, and when it is
 * hidden it releases the players held by GSYVideoManager.
 */
package com.peldavik.securityschool.fragment;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.custom.DisableScrollViewPager;
import com.peldavik.securityschool.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private static final String TAG = NewsFragment.class.getSimpleName();

    /**
     * The arguments bundle is empty; the factory only makes sure one is set.
     */
    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    DisableScrollViewPager vp;
    /**
     * Child pages in tab order; getItem indexes straight into this list, so its order must match
     * titles.
     */
    private List<Fragment> mFragments;
    /**
     * Title views indexed like titles; the tab loop fills them and changeTitleColor reads them.
     */
    private TextView[] tvTitleView;
    /**
     * Resolved once in initUi and used, with colorSelect, as the two ends of the scroll blend.
     */
    private int colorNormal;
    private int colorSelect;

    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    /**
     * True from SCROLL_STATE_DRAGGING until SCROLL_STATE_IDLE; while it is set, the tab callbacks
     * leave the styling to changeTitleColor.
     */
    private boolean mIsScrolling = false;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        colorNormal = ContextCompat.getColor(getContext(), R.color.black444);
        colorSelect = ContextCompat.getColor(getContext(), R.color.theme_yellow);
        // One title per fragment added below; both must keep the same length and order.
        String[] titles = {"图文", "视频", "课堂"};
        tvTitleView = new TextView[titles.length];
        mFragments = new ArrayList<>();
        mFragments.add(PictureWordsFragment.newInstance());
        mFragments.add(VideoFragment.newInstance());
        mFragments.add(LessonFragment.newInstance());
        vp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });

        // A limit of two keeps both other pages alive around the current one, so all three
        // children are retained.
        vp.setOffscreenPageLimit(2);
        vp.setNoScroll(false);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                changeTitleColor(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    mIsScrolling = true;
                } else if (ViewPager.SCROLL_STATE_IDLE == state) {
                    mIsScrolling = false;
                }
            }
        });
        // Creates one tab per adapter page; the loop below relies on tabs 0 to 2 existing.
        tabLayout.setupWithViewPager(vp);

        for (int i = 0; i < titles.length; i++) {
            final TabLayout.Tab tableTab = tabLayout.getTabAt(i);
            // The custom view replaces the default tab content, and its text view carries the
            // title at the 15sp unselected size.
            tableTab.setCustomView(R.layout.tab_item_news);
            TextView tv_tab = tableTab.getCustomView().findViewById(R.id.tv_tab);
            tv_tab.setText(titles[i]);
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitleView[i] = tv_tab;
            // The first tab starts out selected, so it gets the highlighted 18sp look from the
            // start.
            if (i == 0) {
                ImageView imageView = tableTab.getCustomView().findViewById(R.id.tab_item_indicator);
                setSelectedTab(imageView, tv_tab);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skipped during a drag, so the interpolated state from onPageScrolled is not
                // overwritten in mid-gesture.
                if (!mIsScrolling) {
                    updateTabView(tab, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (!mIsScrolling) {
                    updateTabView(tab, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setUp(View view) {

    }

    /**
     * position is the left of the two visible pages, and positionOffset (0 to 1) is how far the
     * pager has moved toward the right one. The left title fades from selected to normal and
     * shrinks from 18 to 15sp, while the right title does the reverse. Example: position 0 with
     * offset 0.25 gives tab 1 15.75sp and tab 0 17.25sp, each colour a quarter of the way along.
     * Position 2 needs no case, since no page lies to the right of the last one.
     */
    private void changeTitleColor(int position, float positionOffset) {
        int colorIn = (int) mArgbEvaluator.evaluate(positionOffset, colorNormal, colorSelect);
        float textSizeIn = 15 + 3 * positionOffset;
        int colorOut = (int) mArgbEvaluator.evaluate(positionOffset, colorSelect, colorNormal);
        float textSizeOut = 15 + 3 - 3 * positionOffset;
        switch (position) {
            case 0:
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


    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView imageView = tab.getCustomView().findViewById(R.id.tab_item_indicator);
        if (isSelect) {
            setSelectedTab(imageView, tv_tab);
        } else {
            // The unselected look uses the same colour resource as colorNormal and the 15sp base
            // size.
            tv_tab.setTextColor(getResources().getColor(R.color.black444));
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 18sp equals the 15 + 3 that changeTitleColor reaches at full offset, so a tap and a swipe
     * end with the same look.
     */
    private void setSelectedTab(ImageView imageView, TextView tv_tab) {
        tv_tab.setSelected(true);
        tv_tab.setTextColor(getResources().getColor(R.color.theme_yellow));
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "NewsFragment onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, "NewsFragment isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            localBroadcastManager.sendBroadcast(new Intent("cn.hmf.securityschool.intent.REFRESH_PICTURE_WORDS"));
        } else {
            GSYVideoManager.releaseAllVideos();
        }
    }
}
