/*
 * Rewrites a quick-app deeplink before launch by appending query parameters taken from the
 * material and the click; whenever a precondition fails, the input URL string is returned as it
 * is.
 */
package com.ixtavio.mobad.cmn.func.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandlerSource;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * Gives a quick-app deeplink the material's token, so the quick app can tell the ad click apart.
 */
public final class DeeplinkTokenHelper {

    private DeeplinkTokenHelper() {
    }

    /**
     * A quick-app ("hap") link without a token gets the material's dp token, the source and the
     * click trace id as query parameters; any other link comes back unchanged.
     */
    public static String buildFinalUrl(String url, AdItemData adItemData, AdHost host, MaterialData materialData,
            String source, AdHandlerSource handlerSource) {
        if (TextUtils.isEmpty(url) || materialData == null || TextUtils.isEmpty(materialData.getDpToken())) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // isOpaque is tested before getQueryParameter, which throws UnsupportedOperationException
        // on opaque URIs such as "hap:page"; an existing token parameter, even an empty one,
        // leaves the link untouched.
        if (!"hap".equals(uri.getScheme()) || uri.isOpaque() || uri.getQueryParameter("token") != null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().appendQueryParameter("token", materialData.getDpToken());
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
        String traceId = handlerSource != null ? handlerSource.getClickTraceId() : null;
        if (!TextUtils.isEmpty(traceId)) {
            builder.appendQueryParameter("clickTraceId", traceId);
        }
        return builder.build().toString();
    }
}
