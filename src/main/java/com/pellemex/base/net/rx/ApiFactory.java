package com.pellemex.base.net.rx;

import java.util.concurrent.TimeUnit;

import com.pellemex.base.ApiConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 网络请求接口
 *
 */
public class ApiFactory {
    static private OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).build();
    /**
     * Built once when the class loads, so the base URL is read only then; Retrofit requires it to
     * end with "/" for the relative paths below.
     */
    static private ApiService apiService = new Retrofit.Builder()
            .baseUrl(ApiConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient)
            .build()
            .create(ApiService.class);

    static public ApiService getApiService() {
        return apiService;
    }



}
