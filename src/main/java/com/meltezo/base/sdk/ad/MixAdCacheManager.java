/*
 * Singleton with one job: it passes an ad found unusable to AdDestroyManager's discarded queue.
 * Any removal from a cache must already have happened before this call.
 */
package com.meltezo.base.sdk.ad;

import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * Drops cached ads that turned out unusable.
 */
public class MixAdCacheManager {
    private static final MixAdCacheManager INSTANCE = new MixAdCacheManager();

    public static MixAdCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * The ad has already left its cache; it is handed to AdDestroyManager as discarded.
     */
    public void removeInvalidData(CAdVideoData<?> ad) {
        AdDestroyManager.getInstance().enqueueDiscarded(ad);
    }
}
