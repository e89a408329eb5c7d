/*
 * Retrofit's description of the app server's calls. Each call receives a full URL through @Url, so
 * Retrofit's base URL is not applied when that URL is absolute.
 */
package com.velvidex.base.library.net.base

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The first three calls return the raw ResponseBody for the caller to parse. postFormString relies
 * on the scalars converter set up in RetrofitUtil to return the body as a String. Every call also
 * takes its headers as a map.
 */
interface NetService {
    /**
     * The query map may be null, in which case no parameters are added beyond those already in the
     * URL.
     */
    @GET
    fun get(
        @Url url: String,
        @QueryMap query: Map<String, String?>?,
        @HeaderMap headers: Map<String, String?>
    ): Observable<ResponseBody>?

    @POST
    fun post(
        @Url url: String,
        @Body body: RequestBody,
        @HeaderMap headers: Map<String, String?>
    ): Observable<ResponseBody>?

    @FormUrlEncoded
    @POST
    fun postForm(
        @Url url: String,
        @FieldMap fields: Map<String, String?>?,
        @HeaderMap headers: Map<String, String>
    ): Observable<ResponseBody>?

    /**
     * The same form post, its body read as text for PostFormObserver.
     */
    @FormUrlEncoded
    @POST
    fun postFormString(
        @Url url: String,
        @FieldMap fields: Map<String, String?>,
        @HeaderMap headers: Map<String, String>
    ): Observable<String>
}
