/*
 * Retrofit service for the ad gateway: every call takes its full URL at run time through @Url and
 * returns an RxJava Observable. The POST methods send their map as form fields and put the access
 * key in an accessKey header.
 */
package com.meltezo.adv2.loader;

import com.meltezo.adbase.innerdiylock.model.InnerDiyLockAdConfig;
import com.meltezo.adv2.loader.convert.BaseResponse;
import com.meltezo.adv2.model.task.HttpGlobalParamsBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SdkAdApiService {

    @FormUrlEncoded
    @POST
    Observable<HttpGlobalParamsBean> getGlobalParams(@Url String baseUrl, @FieldMap Map<String, Object> map, @Header("accessKey") String accessKey);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> config(@Url String url, @FieldMap Map<String, Object> map, @Header("accessKey") String accessKey);


    /**
     * Only this POST has a typed result, parsing the body into a BaseResponse holding
     * InnerDiyLockAdConfig.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<InnerDiyLockAdConfig>> diyLockAd(@Url String url, @FieldMap Map<String, Object> map,
                                                             @Header("accessKey") String accessKey);

    @FormUrlEncoded
    @POST
    Observable<BaseResponse> getAd(@Url String baseUrl, @FieldMap Map<String, Object> map, @Header("accessKey") String accessKey);

    /**
     * Headers come from the map as given; the body is parsed into a string-keyed map.
     */
    @GET
    Observable<HashMap<String, Object>> getRequest(@Url String url, @HeaderMap Map<String, String> headers);


    @GET
    Observable<Object> gdtBidApi(@Url String url);


}
