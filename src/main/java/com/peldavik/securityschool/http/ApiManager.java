package com.peldavik.securityschool.http;

import android.os.Handler;
import android.os.Looper;

import com.peldavik.securityschool.App;
import com.peldavik.securityschool.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app's server; the address is the string resource api_base_url.
 */
public class ApiManager {

    private static ApiManager instance;
    private final Retrofit retrofit;

    private ApiManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CustomInterceptor.Builder().build())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .client(client)
                // Answers reach the screens on the main thread, as Retrofit arranges by itself on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public <T> T createApi(Class<T> service) {
        return retrofit.create(service);
    }
}
