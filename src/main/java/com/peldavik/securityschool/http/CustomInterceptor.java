/*
 * Rewrites every outgoing OkHttp request before it proceeds. It first sets fixed headers and, when
 * one is stored, a user token header. Then, by HTTP method, it either appends fixed query
 * parameters to a GET or extends a form or multipart body with fixed parameters and session fields
 * read from PreferenceUtils. The fixed headers and parameters sit in two maps that only the nested
 * Builder fills, so they must be added before build() hands the interceptor out. Any method other
 * than GET takes the body-rewriting path.
 */
package com.peldavik.securityschool.http;

import android.text.TextUtils;
import android.util.Log;

import com.peldavik.common.utils.PreferenceUtils;
import com.peldavik.securityschool.App;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description: 请求拦截器，添加请求头和公共参数
 */
public class CustomInterceptor implements Interceptor {

    /**
     * The fully qualified class name serves as the log tag for each request branch.
     */
    private final String TAG = CustomInterceptor.class.getCanonicalName();

    //请求头参数

    private HashMap<String, String> mHeaderParams;
    //公共参数
    private HashMap<String, String> mCommonParams;


    /**
     * Both maps start empty, so an interceptor made without the Builder adds only the
     * session-derived header and fields.
     */
    public CustomInterceptor() {
        mHeaderParams = new HashMap<>();
        mCommonParams = new HashMap<>();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        request = addHeaderParams(request);
        // The comparison is exact and case-sensitive, so HEAD, PUT, DELETE and PATCH all go to
        // addPostParams. That method leaves them unchanged unless their body is a FormBody or
        // MultipartBody.
        if (method.equals("GET")) {
            request = addGetParams(request);
        } else {
            request = addPostParams(request);
        }
        return chain.proceed(request);
    }

    /**
     * header() replaces any same-named header already on the request, while the token is added
     * with addHeader(), which appends. A request that already carries a "token" header, or a
     * "token" key in the fixed headers, therefore goes out with two token values.
     */
    private Request addHeaderParams(Request request) {
        Log.i(TAG, "添加token");
        PreferenceUtils mPreferenceUtils = PreferenceUtils.getInstance(App.getInstance());

        Request.Builder builder = request.newBuilder();
        Set<String> headerKeySet = mHeaderParams.keySet();
        for (String headerKey : headerKeySet) {
            builder.header(headerKey, mHeaderParams.get(headerKey));
        }
        // When no token is stored, for example before login, the header is left off entirely
        // rather than being sent empty.
        if (!TextUtils.isEmpty(mPreferenceUtils.getUserToken())) {
            builder.addHeader("token", mPreferenceUtils.getUserToken());
        }

        return builder.build();
    }

    /**
     * Only the fixed common parameters reach a GET. The token travels in the header, and no
     * socialId or userId query fields are added here. addQueryParameter appends, so a key already
     * in the URL is sent twice.
     */
    private Request addGetParams(Request request) {
        Log.i(TAG, "get请求");
        PreferenceUtils mPreferenceUtils = PreferenceUtils.getInstance(App.getInstance());
        HttpUrl.Builder builder = request.url().newBuilder();
        Set<String> commonKeySet = mCommonParams.keySet();
        for (String commonKey : commonKeySet) {
            builder.addQueryParameter(commonKey, mCommonParams.get(commonKey));
        }
        HttpUrl httpUrl = builder.build();
        return request.newBuilder().url(httpUrl).build();
    }

    private Request addPostParams(Request request) {
        PreferenceUtils mPreferenceUtils = PreferenceUtils.getInstance(App.getInstance());
        if (request.body() instanceof FormBody) {
            Log.i(TAG, "post请求是FormBody ");
            FormBody.Builder builder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++) {
                // The names and values are copied in their already-encoded form with addEncoded,
                // so they are not percent-encoded a second time.
                builder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
            Set<String> commonKeySet = mCommonParams.keySet();
            for (String commonKey : commonKeySet) {
                // addEncoded does not escape its value, so a fixed parameter value must already be
                // form-encoded. A raw "&" or "=" would split the field.
                builder.addEncoded(commonKey, mCommonParams.get(commonKey));
            }
            // A stored socialId of 0 is treated as absent and the field is omitted. Any other
            // value, such as 12, is sent as "socialId=12".
            if (mPreferenceUtils.getSocialId() != 0) {
                builder.addEncoded("socialId", String.valueOf(mPreferenceUtils.getSocialId()));
            }
            // These three fields are appended to every form POST, even when the token is empty and
            // even when the original body already has fields with the same names. In that case
            // both copies are sent.
            formBody = builder.addEncoded("socialMemberId", "")
                    .addEncoded("token", mPreferenceUtils.getUserToken())
                    .addEncoded("userId", String.valueOf(mPreferenceUtils.getUserId()))
                    .build();
            // post() sets both the new body and the method POST, so a form-bodied request that was
            // not a POST leaves as a POST.
            request = request.newBuilder().post(formBody).build();
        } else if (request.body() instanceof MultipartBody) {
            Log.i(TAG, "post请求是MultipartBody");
            MultipartBody multipartBody = (MultipartBody) request.body();
            // A fresh builder creates a new random boundary and forces multipart/form-data. The
            // original parts, with their own part headers, are copied over in their original order
            // before the extra fields.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < multipartBody.size(); i++) {
                builder.addPart(multipartBody.part(i));
            }
            Set<String> commonKeySet = mCommonParams.keySet();
            for (String commonKey : commonKeySet) {
                builder.addFormDataPart(commonKey, mCommonParams.get(commonKey));
            }
            if (mPreferenceUtils.getSocialId() != 0) {
                builder.addFormDataPart("socialId", String.valueOf(mPreferenceUtils.getSocialId()));
            }
            multipartBody = builder
                    .addFormDataPart("socialMemberId", "")
                    .addFormDataPart("token", mPreferenceUtils.getUserToken())
                    .addFormDataPart("userId", String.valueOf(mPreferenceUtils.getUserId()))
                    .build();
            request = request.newBuilder().post(multipartBody).build();
        } else {
            // JSON, raw and empty bodies, and requests without a body, pass through unchanged,
            // with no fixed parameters or session fields added.
            Log.i(TAG, "原始post请求 ");

        }
        return request;
    }

    /**
     * builder模式
     */
    public static class Builder {
        /**
         * The Builder fills this one instance directly through its private maps, which the nested
         * class can reach.
         */
        private CustomInterceptor interceptor;

        public Builder() {
            interceptor = new CustomInterceptor();
        }

        /**
         * 添加请求头
         *
         * @param key   key
         * @param value value
         * @return Builder
         */
        public Builder addHeaderParams(String key, String value) {
            // A repeated key overwrites the earlier value, so the last call for a key wins.
            interceptor.mHeaderParams.put(key, value);
            return this;
        }

        /**
         * 添加请求参数
         *
         * @param key   key
         * @param value value
         * @return Builder
         */
        public Builder addCommonParams(String key, String value) {
            interceptor.mCommonParams.put(key, value);
            return this;
        }

        /**
         * The same instance is returned, not a copy, so Builder calls made after build() still
         * change the interceptor that was handed out.
         */
        public CustomInterceptor build() {
            return interceptor;
        }
    }
}
