/*
 * Callbacks for one native template request: load success or failure covers the whole request,
 * while render, show, click and close name the view they concern.
 */
package com.ixtavio.mobad.ad.nativead;

import java.util.List;

public interface NativeTemplateAdListener {
    void onAdClick(NativeTemplateAdView ad);

    void onAdClose(NativeTemplateAdView ad);

    void onAdFailed(int code, String msg);

    void onAdShow(NativeTemplateAdView ad);

    void onAdSuccess(List<NativeTemplateAdView> ads);

    void onRenderFailed(NativeAdError error, NativeTemplateAdView ad);

    void onRenderSuccess(NativeTemplateAdView ad);
}
