/*
 * Process-wide singleton that builds one Retrofit instance the first time it is needed and then
 * keeps one generated service proxy per interface class. Callers ask getApiService for an
 * interface and get the stored proxy on every later call.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adv2.helper.Api;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the ad server (JSON answers, RxJava 2 calls). Every call gives its full
 * URL, so the Retrofit base URL is only Api's base.
 */
public class ADApiServiceManager {
    private static final ADApiServiceManager INSTANCE = new ADApiServiceManager();
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();
    /**
     * volatile so that the double-checked build in retrofit() makes a fully built instance visible
     * to other threads.
     */
    private volatile Retrofit retrofit;

    public static ADApiServiceManager instance() {
        return INSTANCE;
    }

    private Retrofit retrofit() {
        // The outer check avoids the lock once the instance is built. The inner check under the
        // lock stops a second thread that was waiting from building another one.
        if (retrofit == null) {
            synchronized (this) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(Api.getAdUrl(""))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApiService(Class<T> cls) {
        Object service = services.get(cls);
        // A class not yet seen gets its proxy from the shared Retrofit and is stored, so later
        // calls skip create.
        if (service == null) {
            service = retrofit().create(cls);
            services.put(cls, service);
        }
        // The unchecked cast holds because each entry is created from its own key class.
        return (T) service;
    }
}
