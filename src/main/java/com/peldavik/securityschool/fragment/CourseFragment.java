/*
 * Shows a paged list of courses for the chosen grade and subject, with a banner carousel, a grade
 * picker and four subject tabs. initData fills the grade labels, and the stored grade number picks
 * one of them. setUserVisibleHint then either asks for a grade or loads page one through the
 * presenter, whose callbacks update the list. Tab changes, pull to refresh, grade events and
 * load-more all share pageNo and mIsFirstLoad. These decide whether a response replaces or extends
 * the list. Banner and list clicks both request a course token before opening the detail route.
 */
package com.peldavik.securityschool.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseLazyFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.GlideImageLoader;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.CourseAdapter;
import com.peldavik.securityschool.bean.ChooseEvent;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.contract.CourseContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.presenter.CoursePresenter;
import com.peldavik.securityschool.view.ChooseClassDialog;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.FalsifyFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, CourseContract.View {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tv_class)
    TextView tvClass;

    private CoursePresenter<CourseContract.View> mPresenter;
    private CourseAdapter mAdapter;
    private String mforumJson;
    private Handler mainHandler;
    private FalsifyFooter falsifyFooter;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * pageNo counts from 1, and pageSize is sent with every request. A page holding fewer than
     * pageSize rows is treated as the last one.
     */
    int pageNo = 1;
    int pageSize = 12;
    private String CACHE_KEY = "COURSE_CACHE";
    private String subjectName = "";
    //用于控制加载时，是否需要重置数据  true:需要 false:不需要
    private boolean mIsFirstLoad = true;
    private ChooseClassDialog dialog;
    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    @Override
    protected void loadingData() {
        // Only resets paging so that the next response replaces the list. It does not request data
        // itself.
        pageNo = 1;
        mIsFirstLoad = true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showChooseClassDialog();
            }
        });

        // The presenter must exist before initBanner, which asks it for the banner list.
        mPresenter = new CoursePresenter<>();
        mPresenter.onAttach(this);
        initRecyclerView();
        initBanner();
        initTabLayout();
    }

    private void initTabLayout() {
        // Tab positions follow this array. The first tab sends an empty subject name, and the
        // others send their own title.
        String[] titles = {"全部","语文","数学","英语"};
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tabAt = tabLayout.newTab();
            tabAt.setCustomView(R.layout.tab_item_course);

            TextView textView = tabAt.getCustomView().findViewById(R.id.tv_tab);
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The tab listener is only added after this loop, so the first tab's selected look is
            // applied by hand here rather than through onTabSelected.
            if (i == 0) {
                ImageView imageView = tabAt.getCustomView().findViewById(R.id.tab_item_indicator);
                setSelectedTab(imageView,textView);
            }
            tabLayout.addTab(tabAt);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabView(tab,true);
                int position = tab.getPosition();
                if (position==0){
                    subjectName = "";
                }else{
                    subjectName = titles[position];
                }
                //标记需要进行重置数据
                pageNo = 1;
                mIsFirstLoad = true;
                // Tab changes reload page one without the loading dialog.
                getCourseList(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabView(tab,false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getCourseList(boolean needDialog) {
        // classNum is 1-based, so grade 3 reads classTvList.get(2). It must lie between 1 and the
        // list size, and initData must already have filled the list, or get throws.
        mPresenter.getCourseList(classTvList.get(classNum - 1),pageNo,pageSize,subjectName,needDialog);
    }

    @SuppressLint("InflateParams")
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new LinearDividerItemDecoration(getContext(), 16, 16));
        mAdapter = new CourseAdapter();
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout.setRefreshHeader(new MyRefreshHeader(getBaseActivity()));
        smartRefreshLayout.setEnableLoadMore(true);
        falsifyFooter = new FalsifyFooter(getContext());
        // The footer's views are removed, so load-more runs without any visible footer content.
        falsifyFooter.removeAllViews();
        smartRefreshLayout.setRefreshFooter(falsifyFooter);
    }

    private void initBanner() {
        // Runs on first setup and on every pull to refresh, so the banner list is requested again
        // each time. The images arrive later in getBannerListSuccess, and the slides change every
        // 5000 ms.
        mPresenter.getBannerList();
        banner.setImageLoader(new GlideImageLoader());
        banner.setDelayTime(5000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime so that posted ChooseEvent objects reach
        // onChooseEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (AndroidUtils.checkNotNull(mPresenter)) {
            // Detached and dropped on destroy, matching the attach in initUi.
            mPresenter.onDetach();
            mPresenter = null;
        }
    }
    public ArrayList<String> classTvList = new ArrayList<>();
    private int classNum;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before its view and class list are made, the pager's hint waits for initData.
        if (isVisibleToUser && getView() != null) {
            // A stored 0 means no grade has been chosen yet. In that case grade 1 is shown as the
            // default and the picker opens without loading. Otherwise the stored grade's courses
            // load with a loading dialog; for example, a stored 4 shows classTvList.get(3) and
            // requests that grade.
            classNum = PreferenceUtils.getInstance(getContext()).getClassNum();
            if (classNum==0){
                classNum = 1;
                tvClass.setText(classTvList.get(0));
                showChooseClassDialog();
            }else{
                tvClass.setText(classTvList.get(classNum-1));
                getCourseList(true);
            }
        }
    }
    private void showChooseClassDialog(){
        dialog = ChooseClassDialog.newInstance(classNum);
        // Not cancellable by back press or an outside tap, and the current classNum is passed as
        // the preselected grade.
        dialog.setCancelable(false);
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), ChooseClassDialog.class.getSimpleName(),classNum);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            // Autoplay follows onStart and onStop, so the carousel does not run while the fragment
            // is stopped. The null check covers a view that is not bound.
            banner.startAutoPlay();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }
    @Override
    protected void setListener() {
        mAdapter.setOnItemClickListener(this);
        // Pull to refresh restarts at page 1, and load-more asks for the next page.
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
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
        // Replays the visibility handling now that the labels exist, for a fragment that is
        // already showing.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    protected void setUp(View view) {
    }

    @Override
    public void openActivityOnTokenExpire() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping a course first asks for its token. The detail page opens from
        // getCourseTokenSuccess.
        CourseBean bean = (CourseBean)adapter.getData().get(position);
        mPresenter.getCourseToken(bean);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before requesting it. getCourseListFail steps back if the request
        // fails.
        pageNo++;
        getCourseList(false);
    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNo = 1;
        mIsFirstLoad = true;
        getCourseList(false);
        initBanner();
    }

    private void setSelectedTab(ImageView imageView, TextView tv_tab) {
        tv_tab.setSelected(true);
        tv_tab.setTextColor(getResources().getColor(R.color.theme_yellow));
        tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        imageView.setVisibility(View.VISIBLE);
    }

    private void updateTabView(TabLayout.Tab tab, boolean isSelect) {
        TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_tab);
        ImageView imageView = tab.getCustomView().findViewById(R.id.tab_item_indicator);
        if (isSelect) {
            setSelectedTab(imageView,tv_tab);
        } else {
            tv_tab.setTextColor(getResources().getColor(R.color.black444));
            tv_tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event){
        classNum = event.getClassNum();
        tvClass.setText(event.getClassName());
        pageNo = 1;
        mIsFirstLoad = true;
        // The number is saved so that setUserVisibleHint restores this grade later, and page one
        // of the new grade is loaded.
        PreferenceUtils.getInstance(getContext()).setClassNum(classNum);
        getCourseList(false);
    }

    @Override
    public void getCourseListFail(String msg) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishRefresh(false);
            smartRefreshLayout.finishLoadMore(false);
        }
        // A failed load-more rolls pageNo back so the next attempt asks for the same page. For
        // example, a failed page 3 returns pageNo to 2, and the next load-more requests 3 again. A
        // failed first load keeps pageNo at 1.
        if (!mIsFirstLoad && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void getCourseListSuccess(CourseListRsp bean) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            // Both finish calls run because the same callback answers both refreshes and
            // load-mores.
            smartRefreshLayout.finishRefresh(true);
            smartRefreshLayout.finishLoadMore(true);
        }

        if (bean == null || bean.getData() == null || AndroidUtils.checkListNull(bean.getData().getRows())) {
            // An empty first page clears the list and shows the empty layout. An empty later page
            // leaves the rows already shown.
            if (mIsFirstLoad) {
                View empty = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.course_empty_view, recyclerView, false);
                mAdapter.setEmptyView(empty);
                mAdapter.setNewData(null);
            }
            return;
        }

        // First loads replace the rows, and later pages are appended.
        if (mIsFirstLoad) {
            mAdapter.setNewData(bean.getData().getRows());
        } else {
            mAdapter.addData(bean.getData().getRows());
        }

        pageNo = mIsFirstLoad ? 1 : pageNo;

        // A full page keeps load-more on. With pageSize 12, 12 rows enable it, while 5 rows
        // disable it as the last page.
        smartRefreshLayout.setEnableLoadMore(bean.getData().getRows().size() >= pageSize);

        // This is only reached with a non-empty page, so the flag is cleared here. Later responses
        // append until a tab change, refresh, grade event or loadingData sets it again.
        if (bean.getData().getRows().size() > 0 || (bean.getData().getRows().size() <= 0 && !mIsFirstLoad)){
            mIsFirstLoad = false;
        }
    }

    @Override
    public void getBannerListSuccess(CourseBannerListRsp rsp) {
        List<String> images = new ArrayList<>();
        // The image list follows the order of rows, so a click's banner position picks the
        // matching row.
        List<CourseBannerListRsp.Data> rows = rsp.getData();
        for (CourseBannerListRsp.Data bean : rows) {
            images.add(bean.getBannerImage());
        }

        banner.setOnBannerListener((position) -> {
            // H5 items open the web route with their url. COURSE items request a token for a bean
            // with only the product id set. Other types do nothing on click.
            if (TextUtils.equals("H5",rows.get(position).getType())){
                String url = rows.get(position).getUrl();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                start("/web/h5",bundle);
            }else if (TextUtils.equals("COURSE",rows.get(position).getType())){
                //课程
                CourseBean bean = new CourseBean();
                bean.setProductId(rows.get(position).getProductId());
                mPresenter.getCourseToken(bean);
            }
        });
        banner.setImages(images);
        banner.start();
    }

    @Override
    public void getCourseTokenFail(String msg) {
    }

    @Override
    public void getCourseTokenSuccess(CourseBean bean) {
        Bundle bundle = new Bundle();
        // The bean goes to the detail route as a Serializable under the key COURSE.
        bundle.putSerializable("COURSE", bean);
        start("/news/course/detail",bundle);
    }

}
