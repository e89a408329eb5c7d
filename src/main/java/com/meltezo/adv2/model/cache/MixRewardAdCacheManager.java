/*
 * Static pass-through: the platform string goes unchanged to BiddingCacheService.clearByPlatform.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;

/**
 * Clears cached reward videos of one platform (e.g. "csj" after it sent an invalid reward).
 */
public class MixRewardAdCacheManager {
    public static void tryClearCacheByAdType(String platform) {
        BiddingCacheService.getInstance().clearByPlatform(platform);
    }
}
