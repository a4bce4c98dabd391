/*
 * Builds one shared Retrofit ApiService when the class loads. The OkHttp client waits up to 60
 * seconds to connect and to read, and its interceptor points every request at the server in
 * ApiConfig. Responses are parsed with Gson and returned as RxJava 2 Observables.
 */
package com.pellemex.base.net.rx;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.pellemex.base.ApiConfig;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 网络请求接口
 *
 */
public class ApiFactory {
    /**
     * Some ApiService methods carry the server's absolute address: every request goes to the
     * server that ApiConfig names, keeping its path.
     */
    static private Interceptor toConfiguredServer = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The base URL is read on every request, so a malformed value fails each call at this
            // point.
            HttpUrl server = HttpUrl.get(ApiConfig.getBaseUrl());
            // Only scheme, host and port are replaced, and path and query stay. Example: an
            // absolute address ending in /Maxwell/invest/add/record keeps that path but goes to
            // the configured host.
            HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };
    static private OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(toConfiguredServer).build();
    /**
     * Here the base URL is read once, at class init; relative paths in ApiService resolve against
     * it.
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
