/*
 * Displays the HTML of one common-problem entry in a WebView. The screen title comes from the
 * launching intent's "title" extra and the entry id from "id". initUi attaches the presenter and
 * requests the entry, and the presenter replies through setData or networkError, which toggle
 * between the WebView and the no-network panel. A tap on that panel retries with the same id. Back
 * presses walk the WebView history first, and onDestroy releases the WebView before
 * super.onDestroy and detaches the presenter after it.
 */
package com.peldavik.securityschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ProblemDetailBean;
import com.peldavik.securityschool.contract.ProblemDetailContract;
import com.peldavik.securityschool.presenter.ProblemDetailPresenter;

/**
 * Description: 常见问题 包括webview加载数据
 */
@Route(path = "/web/h5/problem")
public class H5ProblemsActivity extends BaseTopBarActivity implements ProblemDetailContract.View {

    String TAG = H5ProblemsActivity.class.getSimpleName();
    private ProblemDetailPresenter<H5ProblemsActivity> mPresenter;

    /**
     * 获取Webview
     */
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;

    /**
     * Entry id taken from the intent, defaulting to 0, and reused by the retry handler so the same
     * entry is fetched again.
     */
    long id;

    String content;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_activity_h5;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // When the "title" extra is absent, getStringExtra yields null and the title setter
        // receives that null.
        setTopBarTitle(getIntent().getStringExtra("title"));
        Intent intent = getIntent();
        id = intent.getLongExtra("id", 0);
        mPresenter = new ProblemDetailPresenter<>();
        mPresenter.onAttach(this);
        // This presenter takes only the id, with no role argument.
        mPresenter.getData(id);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onRightClick(View view) {

    }

    @Override
    protected void networkDisconnected() {
    }


    @Override
    protected void onDestroy() {
        // Tear-down order: remove the view from its parent, stop loading, turn off JavaScript,
        // clear history and contents, then destroy. The presenter is detached only after
        // super.onDestroy.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            webView.destroy();
        }
        super.onDestroy();
        // The cleared field lets the null check skip a second detach.
        if (AndroidUtils.checkNotNull(mPresenter)) {
            this.mPresenter.onDetach();
            this.mPresenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed only while the page can go back; otherwise the case falls into
                // default and the superclass decides, normally closing the screen.
                if (webView != null && webView.canGoBack()) { //表示按返回键 时的操作
                    webView.goBack();   //后退
                    handled = true;
                    break;
                }
                // 网页无法后退时交给默认处理
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;

    }

    @Override
    public void exit() {

    }

    @Override
    public void networkError() {
        // Each view is checked before use, so a failure reported while a bound field is null
        // leaves that view alone instead of throwing.
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (llNonet != null) {
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ll_nonet)
    public void onViewClicked() {
        // Retry resends the same id; the outcome again arrives through setData or networkError.
        mPresenter.getData(id);
    }

    @Override
    public void setData(ProblemDetailBean problemDetailBean) {
        // Null data leaves the screen as it is. Empty content makes the WebView visible without
        // loading anything.
        if (problemDetailBean.getData() != null) {
            webView.setVisibility(View.VISIBLE);
            llNonet.setVisibility(View.GONE);
            content = problemDetailBean.getData().getContent();

            if (!TextUtils.isEmpty(content)) {
                // Wrap-content size with 10dp start and end margins, converted to pixels by
                // UiTools.dipToPx before use.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(UiTools.dipToPx(this, 10));
                params.setMarginEnd(UiTools.dipToPx(this, 10));
                webView.setLayoutParams(params);
                // The HTML string is loaded with no base or history URL, as UTF-8 text/html.
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }
        }
    }

}
