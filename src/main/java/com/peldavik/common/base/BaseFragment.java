/*
 * The host reference exists only from onAttach to onDetach, and only when the context is a
 * BaseActivity. The MvpView calls check the host and do nothing without it. The start overloads
 * need an attached host. The host learns of arrival and departure through onFragmentAttached and
 * onFragmentDetached, the same pair the Callback interface declares.
 */
package com.peldavik.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldavik.common.mvp.MvpView;

/**
 * Page inside a BaseActivity: inflates its layout, binds views, then runs setUp, initUi,
 * setListener and initData; screen actions go to the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    private BaseActivity mActivity;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host of another type leaves mActivity null, so the guarded forwarding methods become
        // no-ops and getBaseActivity returns null.
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
            mActivity.onFragmentAttached();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order is fixed. setUp gets the inflated view, initUi gets the saved state, and
        // listeners are attached before initData starts loading.
        setUp(view);
        initUi(savedInstanceState);
        setListener();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound view fields before the view is torn down. The check covers a
        // binding that was never made.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (mActivity != null) {
            // The host gets the fragment's tag to tell which fragment left. The tag is null when
            // the fragment was added without one.
            mActivity.onFragmentDetached(getTag());
        }
        mActivity = null;
        super.onDetach();
    }

    public BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * Needs an attached host, since the path goes straight to the host's start.
     */
    public void start(String path) {
        mActivity.start(path);
    }

    public void start(String path, Bundle bundle) {
        mActivity.start(path, bundle);
    }

    public void start(String path, int flag) {
        mActivity.start(path, flag);
    }

    @Override
    public void showLoading() {
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    @Override
    public void exit() {
        if (mActivity != null) {
            mActivity.exit();
        }
    }

    @Override
    public boolean isNetworkConnected() {
        // A detached fragment reports no connection, so callers treat a missing host like a
        // missing network.
        return mActivity != null && mActivity.isNetworkConnected();
    }

    @Override
    public void networkError() {
        if (mActivity != null) {
            mActivity.networkError();
        }
    }

    @Override
    public void requestFailed() {
    }

    @Override
    public void showToast(@StringRes int resId) {
        if (mActivity != null) {
            mActivity.showToast(resId);
        }
    }

    @Override
    public void showToast(String errMsg) {
        if (mActivity != null) {
            mActivity.showToast(errMsg);
        }
    }

    /**
     * Resolves the string against this fragment's resources, which needs the fragment attached to
     * a context.
     */
    @Override
    public String getToastText(@StringRes int resId) {
        return getString(resId);
    }

    @Override
    public void hideKeyboard() {
        if (mActivity != null) {
            mActivity.hideKeyboard();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initUi(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void setUp(View view);

    /**
     * Declares the same two calls that onAttach and onDetach make on the host.
     */
    public interface Callback {

        void onFragmentAttached();

        void onFragmentDetached(String tag);
    }
}
