/*
 * Shows a course list for one subject and the grade the user picked, above a header that holds an
 * advert banner and a strip of top courses. initUi builds the list and header before initBanner,
 * which uses the banner found in that header. It then fills the nine grade labels. initData and
 * grade-change events send the grade label, page and subject to the presenter, which answers
 * through the contract callbacks below. pageNo and mIsFirstLoad are shared by onLoadMore and the
 * list callbacks, and decide whether a page replaces the list or is appended to it.
 */
package com.peldavik.securityschool.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.AllCourseAdapter;
import com.peldavik.securityschool.bean.ChooseEvent;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.bean.TopCourseListRsp;
import com.peldavik.securityschool.contract.SecondCourseContract;
import com.peldavik.securityschool.presenter.SecondCoursePresenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondCourseFragment extends BaseFragment implements OnLoadMoreListener, SecondCourseContract.View {

    /**
     * Not bound by ButterKnife; it is looked up in the inflated header, so it stays null until
     * initHeader runs.
     */
    Banner banner;
    @BindView(R.id.ry_all_course)
    RecyclerView ryAllCourse;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    private SecondCoursePresenter<SecondCourseContract.View> mPresenter;
    private AllCourseAdapter mAllCourseAdapter;

    private View mView;
    /**
     * True while the next list response should replace the adapter data rather than be appended to
     * it.
     */
    private boolean mIsFirstLoad = true;
    private String subjectName = ""; //课程分类名称
    private LinearLayout llTopCourse;
    /**
     * One-based grade number, used as classNum - 1 to index classTvList, so it must be in 1..9.
     */
    private int classNum;
    TextView tvAllCourse;
    TextView tvClassCourse;
    /**
     * One-based page of the course list, paired with a page size of 12.
     */
    int pageNo = 1;
    int pageSize = 12;
    public ArrayList<String> classTvList = new ArrayList<>();


    /**
     * Stores the subject name under "SubjectName", which initUi reads back from the arguments.
     */
    public static SecondCourseFragment newInstance(String SubjectName) {
        SecondCourseFragment secondCourseFragment = new SecondCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SubjectName", SubjectName);
        secondCourseFragment.setArguments(bundle);
        return secondCourseFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_second_course;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was created through newInstance.
        subjectName = getArguments().getString("SubjectName");
        mPresenter = new SecondCoursePresenter<>();
        mPresenter.onAttach(this);
        // Must run before initBanner, because the banner field is only assigned when the header is
        // inflated here.
        initRecyclerView();
        initBanner();
        // Registration is kept until onDestroy, so grade changes reach this fragment while it
        // exists.
        EventBus.getDefault().register(this);
        // The list order maps grade numbers to labels: grade n is at index n - 1.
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

    private void initRecyclerView() {
        ryAllCourse.setLayoutManager(new LinearLayoutManager(getContext()));
        mAllCourseAdapter = new AllCourseAdapter();
        ryAllCourse.setAdapter(mAllCourseAdapter);
        // The header holds the banner, the top-course strip and the section titles, and scrolls
        // with the list.
        mAllCourseAdapter.addHeaderView(initHeader());
        // Only pull-up paging is used; pull-down refresh stays off.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private View initHeader() {
        // Inflated with no parent because the adapter attaches it as a header view.
        mView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.activity_second_course_head_item, null);
        banner = mView.findViewById(R.id.banner);
        llTopCourse = mView.findViewById(R.id.ll_top_course);
        tvAllCourse = mView.findViewById(R.id.all_course);
        tvClassCourse = mView.findViewById(R.id.class_course);
        return mView;
    }

    @Override
    protected void setListener() {
        smartRefreshLayout.setOnLoadMoreListener(this);//加载更多监听
        mAllCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() { //单击事件

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked course first needs a token; getCourseTokenSuccess then opens its
                // detail page.
                CourseBean bean = (CourseBean) adapter.getData().get(position);
                mPresenter.getCourseToken(bean);
            }
        });
    }

    @Override
    protected void initData() {
        pageNo = 1;
        mIsFirstLoad = true;
        // A stored value of 0 means no grade has been chosen yet, so grade 1 is used.
        classNum = PreferenceUtils.getInstance(getContext()).getClassNum();
        if (classNum == 0) {//默认一年级课程
            classNum++;
        }
        // Both requests use the same grade label and subject, so the list and the top strip stay
        // in step.
        mPresenter.getCourseList(classTvList.get(classNum - 1), pageNo, pageSize, subjectName, true);
        mPresenter.getTopCourseList(classTvList.get(classNum - 1), subjectName);
    }

    @Override
    protected void setUp(View view) {

    }

    @Override
    public void openActivityOnTokenExpire() {

    }


    @Override
    public void onStart() {
        super.onStart();
        // The null check covers a start before the header has been inflated.
        if (banner != null) {
            //开始轮播
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            //结束轮播
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initBanner() {
        // The request is sent before the loader is set, but the images are only applied later,
        // when getCourseAdvertSuccess calls setImages and start.
        mPresenter.getCourseAdvert();
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片轮播间隔时间
        banner.setDelayTime(5000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseEvent(ChooseEvent event) { //年级变化获取年级数
        // The grade from the event is also saved, so initData uses it next time.
        classNum = event.getClassNum();
        mIsFirstLoad = true;
        pageNo = 1;
        PreferenceUtils.getInstance(getContext()).setClassNum(classNum);
        // Resetting pageNo and mIsFirstLoad makes the new grade's first page replace the old
        // grade's list.
        mPresenter.getCourseList(classTvList.get(classNum - 1), pageNo, pageSize, subjectName, false);
        mPresenter.getTopCourseList(classTvList.get(classNum - 1), subjectName);
    }

    @Override
    public void getCourseListFail(String msg) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            // Passing false tells the footer that the load failed.
            smartRefreshLayout.finishLoadMore(false);
        }
        // Undoes the increment from onLoadMore, so the next pull asks for the same page again. For
        // example, if page 3 fails, pageNo goes back to 2 and the next pull requests 3.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void getCourseListSuccess(CourseListRsp bean) {
        if (AndroidUtils.checkNotNull(smartRefreshLayout)) {
            smartRefreshLayout.finishLoadMore(true);
        }
        if (bean == null || bean.getData() == null || AndroidUtils.checkListNull(bean.getData().getRows())) {
            // An empty first page shows the empty view and clears the list. An empty later page
            // leaves the current data unchanged.
            if (mIsFirstLoad) {
                View view = LayoutInflater.from(ryAllCourse.getContext()).inflate(R.layout.course_empty_view, ryAllCourse, false);
                mAllCourseAdapter.setEmptyView(view);
                mAllCourseAdapter.setNewData(null);
            }
        } else {
            if (mIsFirstLoad) {
                mAllCourseAdapter.setNewData(bean.getData().getRows());
            } else {
                mAllCourseAdapter.addData(bean.getData().getRows());
            }
            pageNo = mIsFirstLoad ? 1 : pageNo;
            // A short page means there is nothing more to fetch. With a page size of 12, getting 7
            // rows turns load-more off, while getting 12 rows keeps it on.
            smartRefreshLayout.setEnableLoadMore(bean.getData().getRows().size() < pageSize ? false : true);
            // In this branch the rows are non-empty, so the flag is cleared and the following
            // pages are appended.
            if (bean.getData().getRows().size() > 0 || (bean.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
                mIsFirstLoad = false;
            }
        }
    }

    @Override
    public void getCourseAdvertSuccess(CourseBannerListRsp rsp) {
        // Images are added in the same order as rows, so a banner position indexes rows directly.
        List<String> images = new ArrayList<>();
        List<CourseBannerListRsp.Data> rows = rsp.getData(); //获取课程轮播封面
        for (CourseBannerListRsp.Data bean : rows
        ) {
            images.add(bean.getBannerImage());
        }
        banner.setOnBannerListener(new OnBannerListener() { //单击事件
            @Override
            public void OnBannerClick(int position) { //根据类型处理点击
                // H5 items open the web route with the item's url. COURSE items are read by
                // productId.
                if (TextUtils.equals("H5", rows.get(position).getType())) {
                    String url = rows.get(position).getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("url",url);
                    start("/web/h5", bundle);

                } else if (TextUtils.equals("COURSE", rows.get(position).getType())) {
                    CourseBean bean = new CourseBean();
                    bean.setProductId(rows.get(position).getProductId());

                }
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
        bundle.putSerializable("COURSE", bean);
        start("/news/course/detail", bundle);
    }

    @Override
    public void getCourseAdvertFail(String msg) {

    }

    @Override
    public void getTopCourseListFail(String msg) {

    }

    //获取Top课程
    @Override
    public void getTopCourseListSuccess(TopCourseListRsp bean) {
        // Clears the strip first, so a grade change does not stack new cards on top of the old
        // ones.
        llTopCourse.removeAllViews();
        List<CourseBean> beanList = bean.getData();
        // When there is no top course, the strip and its "all courses" label are hidden and the
        // section title is changed.
        if (beanList.size() == 0) {//没有精选课程时隐藏精选区域
            tvClassCourse.setText("全部课程");
            llTopCourse.setVisibility(View.GONE);
            tvAllCourse.setVisibility(View.GONE);
            return;
        }
        tvClassCourse.setText("教材精选");
        llTopCourse.setVisibility(View.VISIBLE);
        tvAllCourse.setVisibility(View.VISIBLE);
        for (CourseBean courseBean : beanList
        ) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_course, null);
            ImageView iv = view.findViewById(R.id.iv_cover);
            setImageView(iv, courseBean.getCover());
            TextView tvSeason = view.findViewById(R.id.tv_course_season);
            // The first season label gets yellow styling, and any other non-empty season gets
            // green. An empty season hides the tag.
            if (!TextUtils.isEmpty(courseBean.getSeason())) { //上册下册绿色黄色背景
                if (TextUtils.equals(courseBean.getSeason(), "上册")) {
                    tvSeason.setTextColor(Color.parseColor("#FFA000"));
                    tvSeason.setBackground(getResources().getDrawable(R.drawable.class_yellow_bg));
                } else {
                    tvSeason.setTextColor(Color.parseColor("#49D1A3"));
                    tvSeason.setBackground(getResources().getDrawable(R.drawable.class_green_bg));
                }
                tvSeason.setText(courseBean.getSeason());
                tvSeason.setVisibility(View.VISIBLE);
            } else {
                tvSeason.setVisibility(View.GONE);
            }
            TextView tvSubject = view.findViewById(R.id.tv_course_subject);
            // The subject tag is always hidden, since every course here belongs to the fragment's
            // subject.
            tvSubject.setVisibility(View.GONE);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(courseBean.getName());
            TextView tvCount = view.findViewById(R.id.tv_play_count);
            tvCount.setText(courseBean.getWatch() + "播放");
            view.setOnClickListener(new View.OnClickListener() { //topCourse点击前去详情页面
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Takes the same token path as list item clicks, and ends in
                    // getCourseTokenSuccess.
                    mPresenter.getCourseToken(courseBean);
                }
            });
            llTopCourse.addView(view);
        }
    }

    private void setImageView(ImageView ivCover, String cover) {
        // An empty cover shows the default image. A cover without "http" anywhere in it is treated
        // as a file path and prefixed with the file host. For example, "a/b.png" becomes that host
        // followed by "a/b.png", while a full URL is used as it is.
        if (TextUtils.isEmpty(cover)) {
            ivCover.setImageResource(R.mipmap.course_item_default);
        } else {
            String imageUrl;
            if (!cover.contains("http")) {
                imageUrl = "https://app.course-host.example/files/" + cover;
            } else {
                imageUrl = cover;
            }
            Glide.with(getContext())
                    .load(imageUrl)
                    .apply(RequestOptions.centerCropTransform()
                            .placeholder(R.mipmap.course_item_default)
                            .error(R.mipmap.course_item_default))
                    .into(ivCover);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is incremented before the request. getCourseListFail undoes it if the request
        // fails.
        pageNo++;
        mPresenter.getCourseList(classTvList.get(classNum - 1), pageNo, pageSize, subjectName, false);
    }


    //轮播图片加载器
    public class GlideImageLoader implements ImageLoaderInterface<ImageView> {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // The cast works because getCourseAdvertSuccess only passes String image URLs to the
            // banner.
            Glide.with(context).load((String) path)
                    .apply(RequestOptions.centerCropTransform().placeholder(R.mipmap.second_course_banner))
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            RoundedImageView riv = new RoundedImageView(context);
            riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Builds a 10-pixel corner radius for each banner slide.
            riv.setCornerRadius(Float.parseFloat(10 + ""));
            return riv;
        }
    }
}
