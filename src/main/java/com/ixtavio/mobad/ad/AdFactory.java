/*
 * One factory per ad source builds the native template ads of a slot; each created ad reports its
 * load, render and click events to the given listener.
 */
package com.ixtavio.mobad.ad;

import android.content.Context;

import com.ixtavio.mobad.ad.nativead.NativeAdParams;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAd;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdListener;

/**
 * Creates the ads of one ad source (normal or bidding).
 */
public interface AdFactory {
    NativeTemplateAd createNativeTemplateAd(Context context, NativeAdParams params, String posId, String posId2,
            NativeTemplateAdListener listener);
}
