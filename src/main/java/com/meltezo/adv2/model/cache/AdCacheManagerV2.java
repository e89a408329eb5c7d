/*
 * Singleton that holds the shared video request counter. Its static refill hands the event
 * straight to BiddingCacheService, and its max ecpm is a constant.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.adv2.model.cache.bidding.BiddingCacheService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry of the reward-video caches. reqNum counts the video load requests made so far (TT takes it
 * as its load sequence). This app has no layered (non-bidding) video cache, so its max ecpm is 0
 * and refills go to the bidding cache.
 */
public class AdCacheManagerV2 {
    private static final AdCacheManagerV2 INSTANCE = new AdCacheManagerV2();
    /**
     * Atomic so that concurrent loads each get a distinct number. It starts at 0 and nothing here
     * resets it.
     */
    public final AtomicInteger reqNum = new AtomicInteger(0);

    public static AdCacheManagerV2 getInstance() {
        return INSTANCE;
    }

    /** Refills the video cache after an event such as an exposure. */
    public static void startExpToLoad(CacheEventType eventType) {
        BiddingCacheService.getInstance().checkCacheNeedLoad(eventType);
    }

    public Double getMaxEcpm() {
        // Always 0, whatever is cached elsewhere.
        return 0d;
    }
}
