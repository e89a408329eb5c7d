/*
 * Tests interstitial loading. InsertAdEnCs starts one network's interstitial for a single bid
 * position. InsertBiddingService loads every istBidPos position, returns the highest price and
 * keeps the rest for a later cache-only call. Ads are filled by putting a price under the position
 * id in the network's FILL map, and results reach the shared callback once the main looper is
 * idled.
 */
package com.meltezo.adv2.model.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.bidding.insert.InsertAdEnCs;
import com.meltezo.adv2.model.cache.bidding.insert.InsertBiddingService;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.noah.api.InterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L13: interstitial starts per network and the pick of the best price. */
@RunWith(RobolectricTestRunner.class)
public class InsertStartTest {
    private Activity activity;
    /**
     * Names of listener events, in the order they fire.
     */
    private final List<String> events = new ArrayList<>();
    private CAdData loaded;
    private String failed;
    private final AdCallBack<CAdData> callBack = new AdCallBack<CAdData>() {
        @Override
        public void onAdLoad(CAdData ad) {
            loaded = ad;
        }

        @Override
        public void onAdFail(String msg) {
            failed = msg;
        }
    };

    @Before
    public void setUp() {
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "app1", "key", new UserProperty());
        AdConfigData.getInstance().setConfig(new AdConfig());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a bid position. adType selects the network path: the tests use 1114 for the Noah
     * interstitial and 1062 for GDT.
     */
    private static BidConfigObj bid(String posId, int adType) {
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId(posId);
        bid.setAdId(3);
        bid.setAdType(adType);
        return bid;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noahInterstitialLoadsAndShows() {
        InterstitialAd.FILL.put("n1", 900d);
        // A Noah price of 900 is registered under n1, so this load succeeds.
        InsertAdEnCs.sendAliInsert(bid("n1", 1114), 1L, callBack, activity);
        idle();
        assertTrue(loaded instanceof CAdDataAliInsert);
        // The bid adm is the adType written as a string.
        assertEquals("1114", loaded.getConfig().getBidAdm());
        loaded.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }
        });
        // Showing fires onAdShow through the listener set above, once the looper runs.
        loaded.renderScreen(activity);
        idle();
        assertEquals(Arrays.asList("show"), events);
        // "none" has no fill entry, so the GDT load fails, and the message carries the network and
        // the adType.
        InsertAdEnCs.sendGdtInsert(bid("none", 1062), 2L, callBack, activity);
        idle();
        assertTrue(failed.startsWith("adSdk gdt:1062"));
    }

    @Test
    public void biddingPicksHighestRealPrice() {
        AdConfigData.getInstance().getConfig().istBidPos = Arrays.asList(bid("n2", 1114), bid("g2", 1062));
        InterstitialAd.FILL.put("n2", 900d);
        UnifiedInterstitialAD.FILL.put("g2", 1500);
        // Both positions are loaded, and GDT at 1500 (15.0) beats Noah at 900 (9.0).
        InsertBiddingService.getInstance().getMaxEcpmInsert(null, "page", callBack);
        idle();
        assertTrue(loaded instanceof CAdDataGDTInsert);
        assertEquals(15.0, loaded.getConfig().getCoefEcpm(), 1e-9);
        // Answers synchronously, without idling, from the cache. The result is the Noah ad that
        // lost the bidding call and was left there.
        InsertBiddingService.getInstance().getMaxEcpmInsertOnlyUseCache(null, "page", callBack);
        assertTrue(loaded instanceof CAdDataAliInsert);
        assertEquals(9.0, loaded.getConfig().getCoefEcpm(), 1e-9);
    }
}
