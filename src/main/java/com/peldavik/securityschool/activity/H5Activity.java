package com.peldavik.securityschool.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peldavik.securityschool.R;

/**
 * 网页: shows the Bundle's "url" under the title "title". When the page is left (back key with no
 * page history, or the top bar's back) and the caller gave a "path" (the splash ad), that screen
 * opens next.
 */
@Route(path = "/web/h5")
public class H5Activity extends BaseTopBarActivity {

    @BindView(R.id.web_view)
    WebView webView;

    private String path;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_h5;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTopBarTitle(getIntent().getStringExtra("title"));
        path = getIntent().getStringExtra("path");
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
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

    @Override
    protected void onLeftCLick(View view) {
        leave();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            leave();
        }
    }

    private void leave() {
        if (!TextUtils.isEmpty(path)) {
            start(path);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
