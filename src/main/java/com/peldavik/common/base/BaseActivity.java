/*
 * Abstract base screen for MVP views. It fixes the creation order of layout, view binding, UI
 * setup and listeners, and it implements the MvpView callbacks for loading dialogs, toasts, the
 * keyboard and network state. Each instance registers with CommonApplication when created and
 * unregisters when destroyed. Navigation goes through ARouter paths with a right-to-left slide,
 * and finish plays the reverse slide. Subclasses supply the layout, the UI setup, the listeners,
 * the data loading that runs on every resume, and the handling for being offline.
 */
package com.peldavik.common.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peldavik.common.CommonApplication;
import com.peldavik.common.R;
import com.peldavik.common.mvp.MvpView;
import com.peldavik.common.utils.AndroidUtils;
import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.common.utils.UiTools;
import com.peldavik.common.widget.emptyview.LoadViewHelper;

public abstract class BaseActivity extends AppCompatActivity implements MvpView, BaseFragment.Callback {

    protected int page = 1;
    /**
     * Only one loading dialog is tracked at a time; showLoading cancels any visible one before
     * replacing it.
     */
    protected Dialog mProgressDialog;
    private AlertDialog.Builder mExitDialogBuilder;
    private Unbinder mUnBinder;
    protected Context mContext;

    /**
     * Null until initLoadView is called, and restore and the show*View methods do nothing while it
     * is null.
     */
    LoadViewHelper loadViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with removeActivity in onDestroy, so clearAll reaches this screen
        // while it is alive.
        CommonApplication.addActivity(this);//将当前页面添加到集合
        CommonApplication.setCurrentAc(this);
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
        // Order matters: ButterKnife.bind needs the layout already set to find its views, and
        // initUi and setListener need the bound views.
        setContentViewBefore();
        setContentView(getLayoutResIdFirst());
        setContentViewAfter();
        setUnBinder(ButterKnife.bind(this));
        initUi(savedInstanceState);
        setListener();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsSafely(String[] permissions, int requestCode) {
        // Below API 23 nothing is requested, because runtime permissions do not exist there;
        // hasPermission returns true on those versions to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    @Override
    public void showLoading() {
        // Cancels any dialog that is still showing first, so that dialog is not orphaned when the
        // field is overwritten.
        hideLoading();
        mProgressDialog = UiTools.showLoadingDialog(this, R.layout.common_loading_view);
    }

    @Override
    public void networkError() {
        showToast("网络异常，请稍后重试");
    }

    @Override
    public void hideLoading() {
        // A null or hidden dialog is left alone, and nothing is cancelled once the activity is
        // finishing.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !this.isFinishing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void exit() {
        // Clears stored preferences before it opens the login route. It then shows a notice that
        // the account logged in on another device and finishes this screen.
        PreferenceUtils.getInstance(mContext).clearPref();
        start("/launch/login");
        showToast("您的账号已在其他设备登陆");
        finish();
    }

    /**
     * Requests focus first because the soft input is shown for the focused view; a null EditText
     * does nothing.
     */
    public void showInput(EditText et) {
        if (et != null) {
            et.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the keyboard hides whichever view holds
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    protected abstract int getLayoutResIdFirst();

    protected abstract int getLayoutResId();

    protected abstract void initUi(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * The two- and three-argument forms funnel into start(path, bundle, requestCode): an empty
     * Bundle by default and request code -1, which asks for no result.
     */
    protected void start(String path) {
        start(path, new Bundle());
    }

    protected void start(String path, Bundle bundle) {
        start(path, bundle, -1);
    }

    /**
     * Passes the given intent flags with an empty Bundle and no request code.
     */
    public void start(String path, int flag) {
        ARouter.getInstance()
                .build(path)
                .with(new Bundle())
                .withFlags(flag)
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .navigation(this);
    }

    protected void start(String path, Bundle bundle, int requestCode) {
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .navigation(this, requestCode);
    }

    /**
     * Same as start(path, flag) but takes a Bundle from the caller.
     */
    public void startNewTask(String path, Bundle bundle, int flag) {
        ARouter.getInstance()
                .build(path)
                .with(bundle)
                .withFlags(flag)
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .navigation(this);
    }

    /**
     * Sends a single string extra under key, with the same slide transition.
     */
    public void start(String path, String key, String value) {
        ARouter.getInstance()
                .build(path)
                .withString(key, value)
                .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                .navigation(this);
    }

    protected abstract void initData();

    @Override
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String errMsg) {
        // Null or empty messages are dropped without showing anything.
        if (errMsg == null || errMsg.equals("")) {
            return;
        }
        UiTools.showToast(this, errMsg);
    }

    @Override
    public String getToastText(int resId) {
        return getString(resId);
    }

    @Override
    public boolean isNetworkConnected() {
        return AndroidUtils.isNetworkConnected(this);
    }

    @Override
    public void requestFailed() {

    }

    @Override
    public void onFragmentAttached() {

    }

    @Override
    public void onFragmentDetached(String tag) {

    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    /**
     * Reverse of the slide used by the start methods; finish calls it right after super.finish so
     * it applies to the closing screen.
     */
    protected void activityCloseAnim() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, not only the first, so returning to this screen reloads
        // its data; the connectivity check comes after it.
        initData();
        if (!isNetworkConnected()) {
            networkDisconnected();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected abstract void networkDisconnected();

    @Override
    public void finish() {
        super.finish();
        activityCloseAnim();
    }

    @Override
    public void openActivityOnTokenExpire() {

    }

    @Override
    protected void onDestroy() {
        // Cancels a showing dialog and releases the ButterKnife bindings before the window is torn
        // down.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        super.onDestroy();
        CommonApplication.removeActivity(this);//删除当前页面

    }

    protected void setContentViewBefore() {

    }

    protected void setContentViewAfter() {

    }


    /**
     * Must be called before restore, showNetWorkError or showEmptyView can have any effect.
     */
    public void initLoadView(View view) {
        loadViewHelper = new LoadViewHelper(view);
    }

    /**
     * 显示内容
     */
    public void restore() {
        if (loadViewHelper != null)
            loadViewHelper.restore();
    }

    /**
     * 当网络错误的时候展示状态
     */
    public void showNetWorkError(View.OnClickListener onClickListener) {

        if (loadViewHelper != null)
            loadViewHelper.showNetWorkError(onClickListener);
    }

    /**
     * 空布局样式(文字+图片)
     */
    public void showEmptyView() {
        if (loadViewHelper != null)
            loadViewHelper.showEmptyView();
    }

    public void showEmptyView(String text, int url) {
        if (loadViewHelper != null)
            loadViewHelper.showEmptyView(text, url);
    }

    protected Activity getActivity() {
        return this;
    }
}
