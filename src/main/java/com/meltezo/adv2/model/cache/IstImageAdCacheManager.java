/*
 * Singleton whose refill does nothing and whose best-ad lookup always returns null, so every
 * caller must handle a null ad.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.base.sdk.ad.api.CAdData;

/**
 * Layered (non-bidding) interstitial image cache. This app fills interstitials only through
 * bidding (InsertBiddingService), so this cache holds nothing: no ad and nothing to refill.
 */
public class IstImageAdCacheManager {
    private static final IstImageAdCacheManager INSTANCE = new IstImageAdCacheManager();

    public static IstImageAdCacheManager getInstance() {
        return INSTANCE;
    }

    public void checkCacheNeedLoad() {
    }

    public CAdData getMaxEcpmDa() {
        return null;
    }
}
