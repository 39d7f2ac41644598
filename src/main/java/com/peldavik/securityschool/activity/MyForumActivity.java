/*
 * Shows four tab pages of the user's forum activity (posts, replies, likes, collections) in a
 * ViewPager linked to a TabLayout. Each tab gets a custom view that carries its title and a hidden
 * dot. When the "unRead" extra is true, the dot on the first tab is made visible.
 */
package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.fragment.MyCollectionFragment;
import com.peldavik.securityschool.fragment.MyCommentFragment;
import com.peldavik.securityschool.fragment.MyForumFragment;
import com.peldavik.securityschool.fragment.MyPraiseFragment;

/**
 * Missing class of the first commit, written from its callers (MeFragment starts "/forum/my" with
 * the Bundle boolean "unRead"; MyForumFragment, MyCommentFragment, MyPraiseFragment and
 * MyCollectionFragment have no other host): the user's forum activity in four tabs — posts,
 * replies, likes, collections. With unRead the posts tab carries a dot for the new replies.
 */
@Route(path = "/forum/my")
public class MyForumActivity extends BaseTopBarActivity {
    @BindView(R.id.tab_my_forum)
    TabLayout tabLayout;
    @BindView(R.id.vp_my_forum)
    ViewPager vp;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_forum;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle("我的帖子");
        // titles and fragments must keep the same length and order, because titles[i] labels the
        // page that fragments[i] shows.
        final String[] titles = {"帖子", "回复", "点赞", "收藏"};
        final Fragment[] fragments = {new MyForumFragment(), new MyCommentFragment(), new MyPraiseFragment(), new MyCollectionFragment()};
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // Keeps the other three pages alive, so switching tabs does not rebuild their lists.
        vp.setOffscreenPageLimit(fragments.length - 1);
        // Creates one tab per adapter page, so it must run before the loop below fetches the tabs
        // with getTabAt.
        tabLayout.setupWithViewPager(vp);
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The custom layout replaces the tab's default label, so the title is set on its own
            // TextView next.
            tab.setCustomView(R.layout.tab_item_my_forum);
            ((TextView) tab.getCustomView().findViewById(R.id.tv_my_forum_tab)).setText(titles[i]);
        }
        // An absent extra counts as false, and the dot stays hidden; nothing on this screen hides
        // it again later.
        if (getIntent().getBooleanExtra("unRead", false)) {
            tabLayout.getTabAt(0).getCustomView().findViewById(R.id.v_my_forum_dot).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void networkDisconnected() {

    }

    @Override
    protected void onRightClick(View view) {

    }
}
