package com.peldavik.securityschool.http;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback over the raw body that unwraps the JSON envelope of code, msg and data.
 */
public abstract class BaseCallback implements Callback<ResponseBody> {

    public abstract void onSuccess(String result);

    public abstract void onError(int code, String msg);

    public void onHideLoading() {

    }

    public BaseCallback() {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Loading is hidden before any other callback, on every response path.
        onHideLoading();
        // For a non-200 status, code and msg come from the error body. If that body cannot be read
        // or is not JSON, onError gets the HTTP status code and message instead.
        if (response.code() != 200) {//错误案例：服务器错误,404,403,500等
            try {
                String string = Objects.requireNonNull(response.errorBody()).string();
                JSONObject jsonObject = new JSONObject(string);
                onError(jsonObject.optInt("code"), jsonObject.optString("msg"));
            } catch (IOException e) {
                e.printStackTrace();
                onError(response.code(), response.message());
            } catch (JSONException e) {
                e.printStackTrace();
                onError(response.code(), response.message());
            }

        } else {//正确
            JSONObject jsonObject = null;
            try {
                String result = Objects.requireNonNull(response.body()).string();
                jsonObject = new JSONObject(result);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If the body could not be read or parsed above, jsonObject is still null here and
            // onError gets the HTTP status code and message.
            if (jsonObject == null) {
                onError(response.code(), response.message());
                return;
            }
            int code = Objects.requireNonNull(jsonObject).optInt("code");
            if (code != 0) {//请求错误案例（例如用户名不存在，密码错误等）
                onError(code, jsonObject.optString("msg"));
            } else {
                // data may be an object or an array. optJSONObject returns null for an array, so
                // both forms are tried, and if neither is present onSuccess gets "".
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray array = jsonObject.optJSONArray("data");
                if (data != null) {
                    onSuccess(data.toString());
                } else if (array != null) {
                    onSuccess(array.toString());

                } else {
                    onSuccess("");

                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onHideLoading();
        // A transport failure with no response always reports code 1001.
        onError(1001, "网络异常");
    }
}
