/*
 * Contract of the mixed ad SDK. It covers setup, validity and version, a delegate for each ad type
 * code, exposure checks, failure reports, the retry count and the configuration of the GDT channel
 * and the action blacklist.
 */
package com.meltezo.base.sdk.ad.api;

import com.meltezo.base.sdk.ad.delegate.IAdDelegate;

import java.util.List;

/**
 * The ad SDK as the app sees it.
 */
public interface IMixAdManager {
    void initAdSdk();

    boolean adSdkIsValid();

    IAdDelegate getDelegate(int adType);

    String getSdkVersion();

    boolean isCanExposure();

    void cosFailData(String ex1, String eMsg);

    int retryCount();

    void setGDTGyChannel(int channel);

    void setAdActionBlackList(List<String> list);
}
