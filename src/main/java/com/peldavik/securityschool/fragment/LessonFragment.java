/*
 * Shows a course banner carousel and a paged course list with pull-to-refresh and load-more, all
 * fed by LessonPresenter callbacks. initUi creates the presenter and adapter and requests the
 * banners and page 1. onRefresh and onLoadMore move pageNo and mIsFirstLoad, and the success and
 * failure callbacks read those same fields to decide whether to replace the list, append to it, or
 * roll the page back. Banner clicks open a web page or ask the presenter for a course token, whose
 * answer opens the course detail. initUi must run before the other callbacks, since they use what
 * it creates.
 */
package com.peldavik.securityschool.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseLazyFragment;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.securityschool.GlideImageLoader;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.LessonAdapter;
import com.peldavik.securityschool.bean.CourseBannerListRsp;
import com.peldavik.securityschool.bean.CourseBean;
import com.peldavik.securityschool.bean.CourseListRsp;
import com.peldavik.securityschool.contract.LessonContract;
import com.peldavik.securityschool.decoration.LinearDividerItemDecoration;
import com.peldavik.securityschool.dialog.NoticeDialog;
import com.peldavik.securityschool.presenter.LessonPresenter;
import com.peldavik.securityschool.view.MyRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LessonFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener
, OnRefreshListener, OnLoadMoreListener, LessonContract.View {

    @BindView(R.id.banner) Banner banner;
    @BindView(R.id.iv_go_textbook) ImageView ivGoTextbook;
    @BindView(R.id.iv_shuati) ImageView ivShuati;
    @BindView(R.id.iv_famous_teacher_recommend) ImageView ivFamousTeacherRecommend;
    @BindView(R.id.iv_live) ImageView ivLive;
    @BindView(R.id.tv_label_recommend) TextView tvLabelRecommend;
    @BindView(R.id.recycleview) RecyclerView recycleview;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;
    private LessonAdapter mAdapter;
    LessonPresenter<LessonContract.View> mPresenter;

    /**
     * pageNo is 1-based and names the page last requested. pageSize is both the request size and
     * the full-page threshold that keeps load-more enabled.
     */
    int pageNo = 1, pageSize = 12;
    /**
     * While this is true, the next successful response replaces the list instead of appending to
     * it. It starts true and each refresh sets it again.
     */
    private boolean mIsFirstLoad = true;
    /**
     * The pageNo in use before the last refresh, restored when that refresh fails.
     */
    private int mPageNoBeforeRefresh = 1;

    public static LessonFragment newInstance() {
        LessonFragment fragment = new LessonFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_lesson;
    }

    @Override
    protected void loadingData() {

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

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mPresenter = new LessonPresenter<>();
        mPresenter.onAttach(this);

        initBanner();
        initRecyclerView();
        // Only this first request asks for a loading indicator; refresh and load-more pass false.
        getCourseList(true);

    }


    /**
     * Only the textbook entry navigates; the other three show the same notice dialog.
     */
    @OnClick({R.id.iv_go_textbook, R.id.iv_live, R.id.iv_famous_teacher_recommend, R.id.iv_shuati})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_go_textbook://二级分类
                start("/course/second_course");
                break;
            case R.id.iv_live://直播
                showFailDiaolg();
                break;
            case R.id.iv_shuati://刷题
                showFailDiaolg();
                break;
            case R.id.iv_famous_teacher_recommend://热点名师
                showFailDiaolg();
                break;
            default:
                break;
        }
    }

    private void showFailDiaolg(){
        NoticeDialog noticeDialog = NoticeDialog.newInstance("该板块内容正在紧张筹备中，敬请期待");
        noticeDialog.setCancelable(true);
        FragmentManager fragmentManager = getFragmentManager();
        // A dialog that is a DialogFragment is shown through VdsAgent, otherwise through its own
        // show.
        if (!(noticeDialog instanceof DialogFragment)) {
            noticeDialog.show(fragmentManager,"showFailDiaolg");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) noticeDialog, fragmentManager, "showFailDiaolg");
        }
    }

    @Override
    public void openActivityOnTokenExpire() {

    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Raises the row's watch count locally and redraws that row, so the list shows the new
        // count without reloading, then reports the view to the presenter. The id string must
        // parse as a long, or Long.parseLong throws.
        CourseBean bean = (CourseBean)adapter.getData().get(position);
        bean.setWatch(bean.getWatch()+1);
        adapter.setData(position,bean);
        mPresenter.increaseDisplayCount(Long.parseLong(bean.getId()));
        Bundle bundle = new Bundle();
        bundle.putSerializable("COURSE",bean);
        start("/news/course/detail",bundle);
    }

    @Override
    public void getCourseListFail(String msg) {
        // Both refresh and load-more are finished, because this callback is not told which one
        // failed.
        if (AndroidUtils.checkNotNull(refreshLayout)) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        // With the flag cleared, the failure was a load-more that had already raised pageNo, so it
        // is rolled back: page 3 fails and pageNo returns to 2. With the flag set and rows already
        // shown, a refresh failed, so pageNo returns to the value saved in onRefresh (say 4) and
        // the flag is cleared, so the next load-more appends to the kept rows.
        if (!mIsFirstLoad) {
            pageNo--;
        } else if (mAdapter != null && !mAdapter.getData().isEmpty()) {
            pageNo = mPageNoBeforeRefresh;
            mIsFirstLoad = false;
        }
    }

    @Override
    public void getCourseListSuccess(CourseListRsp bean) {
        if(AndroidUtils.checkNotNull(refreshLayout)){
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
        if (mAdapter == null|| refreshLayout==null) return;
        // A null or empty page installs the empty view and clears the list only on a first load;
        // on a load-more the rows already shown stay as they are.
        if (bean == null||bean.getData()==null||AndroidUtils.checkListNull(bean.getData().getRows())) {
            if (mIsFirstLoad) {
                View emptyView = LayoutInflater.from(recycleview.getContext())
                        .inflate(R.layout.empty_view_lesson, recycleview, false);
                mAdapter.setEmptyView(emptyView);
                mAdapter.setNewData(null);
            }
            return;
        }
        // A first load or refresh replaces the rows; later pages append.
        if (mIsFirstLoad) {
            mAdapter.setNewData(bean.getData().getRows());
        } else if (!mIsFirstLoad) {
            mAdapter.addData(bean.getData().getRows());
        }

        pageNo = mIsFirstLoad ? 1 : pageNo;
        // Load-more stays on only after a full page: 12 rows keep it enabled, 7 rows turn it off.
        refreshLayout.setEnableLoadMore(bean.getData().getRows().size() >= pageSize);
        // The flag stays set only when a first load returns zero rows. Any other result clears it,
        // so the next page appends.
        if (bean.getData().getRows().size() > 0 || (bean.getData().getRows().size() <= 0 && !mIsFirstLoad)) {
            mIsFirstLoad = false;
        }
    }

    @Override
    public void getBannerListSuccess(CourseBannerListRsp rsp) {
        // Skips when the banner view is gone or there is no banner data, leaving the carousel as
        // it was.
        if(this.banner==null || rsp==null ||AndroidUtils.isEmpty(rsp.getData()))return;
        List<String> paths = new ArrayList<>();
      final   List<CourseBannerListRsp.Data>  rows =  rsp.getData();
        // paths is built in the same order as rows, so a click position indexes straight into
        // rows.
        for(CourseBannerListRsp.Data bean : rows){
            paths.add(bean.getBannerImage());
        }
        this.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type "H5" opens the web route with the row's url. "COURSE" asks the presenter
                // for a course token by product id, answered in getCourseTokenSuccess. Any other
                // type does nothing.
                if (TextUtils.equals("H5", rows.get(position).getType())) {
                    String url = rows.get(position).getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    start("/web/h5",bundle);
                }else if(TextUtils.equals("COURSE",rows.get(position).getType())){
                    CourseBean bean = new CourseBean();
                    bean.setProductId(rows.get(position).getProductId());
                    mPresenter.getCourseToken(bean);
                }
            }
        });
        this.banner.setImages(paths);
        this.banner.start();
    }

    @Override
    public void getCourseTokenFail(String msg) {

    }

    @Override
    public void getCourseTokenSuccess(CourseBean bean) {
        // Opens the same detail route as a list-item click, with the bean the presenter returns.
        Bundle bundle = new Bundle();
        bundle.putSerializable("COURSE",bean);
        start("/news/course/detail",bundle);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // pageNo is raised before the request; getCourseListFail lowers it again if that page
        // fails.
        pageNo++;
        getCourseList(false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The current page is saved so that a failed refresh can restore it; the banners are
        // requested again too.
        mPageNoBeforeRefresh = pageNo;
        pageNo = 1;
        mIsFirstLoad = true;
        getCourseList(false);
        initBanner();
    }
    private void initRecyclerView() {
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleview.addItemDecoration(new LinearDividerItemDecoration(getContext(), 16, 16));
        mAdapter = new LessonAdapter();
        mAdapter.setOnItemClickListener(this);
        recycleview.setAdapter(mAdapter);
        // Load-more starts enabled; the first successful response then sets it by page size.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new MyRefreshHeader(this.getBaseActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this.getBaseActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setFocusableInTouchMode(false);
    }
    private void initBanner(){
        // Called from initUi and from each refresh; slides change every 5000 ms.
        mPresenter.getBannerList();
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置轮播间隔时间
        banner.setDelayTime(5000);
    }
    private void getCourseList(boolean showLoading) {
// Every list request passes "mp4" with the current pageNo and pageSize.
mPresenter.getCourseList("mp4", pageNo, pageSize, showLoading);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs between onStart and onStop, so the carousel does not rotate while the
        // fragment is stopped; the null check skips this when the banner field is unset.
        if (banner != null) {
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
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter created in initUi and drops the reference.
        if(mPresenter!=null){
            mPresenter.onDetach();
            mPresenter=null;
        }
    }
}
