/*
 * Builds one Retrofit instance, the first time mInstance is used. It has 15-second connect and
 * read timeouts, a scalars converter and an RxJava2 call adapter, and getService creates service
 * proxies from it.
 */
package com.velvidex.base.library.net.base

import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitUtil private constructor() {

    /**
     * baseUrl is read only here, when mInstance is first built. A later change to baseUrl affects
     * url() but not this instance.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(ScalarsConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun <T> getService(service: Class<T>): T = retrofit.create(service)

    companion object {
        /**
         * The app server; a setting (string app_server_base_url), which may be changed before a
         * request. Paths of NetUrl are resolved against it by url().
         */
        @JvmStatic
        var baseUrl: String = ""
            get() = field.ifEmpty { BaseApp.getInstance().getString(R.string.app_server_base_url) }

        @JvmStatic
        fun url(path: String): String = baseUrl.trimEnd('/') + path

        // Kotlin's lazy is synchronized by default, so concurrent first calls still build a single
        // Retrofit.
        @JvmStatic
        val mInstance: RetrofitUtil by lazy { RetrofitUtil() }
    }
}
