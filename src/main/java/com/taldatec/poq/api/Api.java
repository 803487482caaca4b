/*
 * Builds and caches one ApiService per host type. Each service uses an OkHttp client with a
 * 10-second connect timeout and a 20-second read timeout, Gson body conversion and RxJava call
 * adapters. getDefault rebuilds a cached entry whenever the host for its type has changed.
 */
package com.taldatec.poq.api;

import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp for ApiService, one client per host type and host.
 */
public class Api {
    /**
     * Keyed by hostType. It is read and written only inside the synchronized getDefault.
     */
    private static final SparseArray<Api> sRetrofitManager = new SparseArray<Api>();

    /**
     * The base URL this instance was built with. getDefault compares it with the current host to
     * detect changes.
     */
    private final String host;
    public final ApiService service;

    private Api(int hostType) {
        host = ApiConstants.getHost(hostType);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static synchronized ApiService getDefault(int hostType) {
        Api api = sRetrofitManager.get(hostType);
        // Builds a new client on the first request for a type, or when ApiConstants.getHost now
        // returns a different host, for example after the poq.host property changes. The new
        // client replaces the cached one.
        if (api == null || !api.host.equals(ApiConstants.getHost(hostType))) {
            api = new Api(hostType);
            sRetrofitManager.put(hostType, api);
        }
        return api.service;
    }
}
