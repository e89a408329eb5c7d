/*
 * Reports whether a content provider resolves a URI by acquiring and releasing a
 * ContentProviderClient, caching each outcome by URI string in a static concurrent map. Entries
 * are never removed, so each URI is normally probed once, though two threads checking the same new
 * URI may both probe.
 */
package com.ixtavio.mobad.common.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;

import java.util.concurrent.ConcurrentHashMap;

public class ProviderUtils {
    private static final ConcurrentHashMap<String, Boolean> providerCache = new ConcurrentHashMap<>();

    public static final boolean checkProvider(Context ctx,Uri uri) {
        // A null context or URI returns false without reading or filling the cache.
        if (ctx == null || uri == null) return false;
        String uriStr = uri.toString();
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        // A cached false is returned as well, so a provider that appears after a failed probe is
        // still reported as absent.
        Boolean providerExist=providerCache.get(uriStr);
        if(providerExist!=null) {
            AdLog.debug("ComponentUtils", "checkProvider cache hit for URI", uriStr, " result: ", providerExist);
            return providerExist;
        }
        providerExist = probeProvider(ctx, uri);
        providerCache.put(uriStr, providerExist);
        AdLog.debug("ComponentUtils", "checkProvider cache updated for URI: ", uriStr, " result: ", providerExist);
        return providerExist;
    }

    private static boolean probeProvider(Context ctx,Uri uri) {
        boolean result = false;
        ContentProviderClient mProvider;
        try {
            // Any exception during acquisition counts as absent, and the caller caches that false.
            mProvider = ctx.getContentResolver().acquireContentProviderClient(uri);
            if (mProvider != null) {
                result = true;
            }
            if (mProvider == null) {
                return result;
            }
        } catch (Exception e) {
            AdLog.warn("ComponentUtils", "checkProviderInternal failed for URI: " + uri, e);
            return result;
        }
        // Release runs only after a successful acquisition; the client is needed just to prove
        // that the provider resolves.
        mProvider.release();
        return result;
    }

}
