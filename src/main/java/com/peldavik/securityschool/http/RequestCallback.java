/*
 * Ties a Retrofit response to an MVP view. It hides the view's loading state and then routes a
 * body with code 0 or 108 to onSuccess, and code 109 to the view's exit(). Other codes, null
 * bodies, non-2xx statuses and transport failures go to the onFailure overloads, which by default
 * show the view's network error. Nothing happens when the view is null, and T must implement
 * IHttpRsp because each body is cast to it.
 */
package com.peldavik.securityschool.http;

import android.support.annotation.NonNull;

import com.peldavik.common.mvp.MvpView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用于在回调中控制页面
 */
public abstract class RequestCallback<V extends MvpView, T> implements Callback<T> {

    private V mMvpView;

    protected RequestCallback(V mvpView) {
        mMvpView = mvpView;
    }

    public abstract void onSuccess(T t);


    @Override
    public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
        if (null != mMvpView) {
            mMvpView.hideLoading();
            if (response.isSuccessful()) {
                T t = response.body();
                if (null == t) {
                    onFailure();
                } else {
                    IHttpRsp httpRsp = (IHttpRsp) t;
                    int code = httpRsp.getCode();
                    if (0 == code || 108 == code) {
                        onSuccess(t);
                    } else if (109 == code) {
                        //退出登录
                        mMvpView.exit();
                    } else {
                        onFailure(code, httpRsp.getMessage());
                    }
                }
            } else {
                onFailure();
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
        if (null != mMvpView) {
            mMvpView.hideLoading();
            onFailure();
        }
    }

    /**
     * By default the server code and message are ignored. A subclass overrides this method to show
     * them.
     */
    public void onFailure(int code, String msg) {
        if (null != mMvpView) {
            mMvpView.networkError();
        }
    }

    public void onFailure() {
        if (null != mMvpView) {
            mMvpView.networkError();
        }
    }

}
