/*
 * Checks the delayed destruction of ads by the AdDestroyManager singleton under Robolectric's
 * paused main looper, where idleFor moves the clock forward so a delay can be seen without
 * waiting. Ad counts its destroy calls. Each test enqueues ads, advances the looper and compares
 * the count. tearDown switches the shared singleton off so an enabled state never carries into the
 * next test.
 */
package com.meltezo.base.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meltezo.base.sdk.ad.api.ICAdData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdDestroyManagerTest {

    /**
     * Every ICAdData member returns a default value except destroy, which counts its calls so a
     * test can see both whether and how often an ad was destroyed.
     */
    static class Ad implements ICAdData<Object> {
        int destroyed;

        public void setLoadTime(long loadTime) { }
        public long getCreateTime() { return 0; }
        public boolean isCache() { return false; }
        public void setCache(boolean cache) { }
        public BaseAdRequestConfig getConfig() { return null; }
        public int getAdType() { return 0; }
        public void destroy() { destroyed++; }
        public Object getAdEntity() { return null; }
        public int getRenderType() { return 0; }
        public String getTitle() { return ""; }
        public int getBidModel() { return 0; }
    }

    @After
    public void tearDown() {
        AdDestroyManager.getInstance().changeEnable(false);
    }

    @Test
    public void playedAdIsDestroyedOnceAfterTenSeconds() {
        AdDestroyManager m = AdDestroyManager.getInstance();
        m.changeEnable(true);
        Ad ad = new Ad();
        m.enqueuePlayedOrFailed(ad);
        // The same ad is enqueued twice, yet it is destroyed once, as the count of 1 after eleven
        // seconds shows.
        m.enqueuePlayedOrFailed(ad);
        // Nothing is due after nine seconds. Two more seconds, eleven in all, passes the
        // ten-second expiry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0, ad.destroyed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ad.destroyed);
    }

    @Test
    public void discardMovesExpiryForwardAndDisabledDrops() {
        AdDestroyManager m = AdDestroyManager.getInstance();
        Ad dropped = new Ad();
        // This ad is enqueued while the manager is still disabled, so it is never scheduled and
        // its count stays 0 for the whole test.
        m.enqueueDiscarded(dropped);
        m.changeEnable(true);
        Ad ad = new Ad();
        m.enqueuePlayedOrFailed(ad);
        // Discarding an ad already queued as played makes it due at once, so a plain idle with no
        // clock advance destroys it. The earlier ten-second expiry then adds no second destroy.
        m.enqueueDiscarded(ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ad.destroyed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, ad.destroyed);
        assertEquals(0, dropped.destroyed);
    }
}
