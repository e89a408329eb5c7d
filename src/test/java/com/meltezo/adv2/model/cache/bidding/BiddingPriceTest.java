/*
 * Checks how real prices are read from GDT, Baidu and TT ad objects and written into an ad's
 * config as its original ecpm. It also checks which win and loss prices are set back on those
 * objects. Held wraps any network object as a video ad with a chosen type and price, so the price
 * services can be called directly without loading. The last test runs a full mixed load through
 * SdkAdLoaderV2Test's helper and checks that the winning render ad is told its price.
 */
package com.meltezo.adv2.model.cache.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.loader.api.SdkAdLoaderV2;
import com.meltezo.adv2.loader.api.SdkAdLoaderV2Test;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.adv2.model.cache.bidding.baidu.BdRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GDTRspService;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.insert.InsertRealPrice;
import com.meltezo.adv2.model.cache.bidding.insert.InsertUtils;
import com.meltezo.adv2.model.video.CAdVideoBase;
import com.meltezo.base.sdk.ad.MixAdLoader;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** L12: real prices from the networks and the win/loss notices sent back to them. */
@RunWith(RobolectricTestRunner.class)
public class BiddingPriceTest {
    /**
     * The entity is any network ad object. getAdType comes from the config, so one class serves
     * every type code used here.
     */
    static class Held<T> extends CAdVideoBase<T> {
        Held(T entity, int adType, double ecpm) {
            super(entity, config(adType, ecpm), null);
        }

        @Override
        public int getAdType() {
            return config.getAdType();
        }

        @Override
        public int getRenderType() {
            return 1;
        }

        @Override
        public void loadAd() {
        }

        @Override
        public void showAd(Fragment fragment) {
        }
    }

    /**
     * The price is set on the built config through setAdExt and stays its original ecpm until a
     * price service overwrites it.
     */
    static BaseAdRequestConfig config(int adType, double ecpm) {
        BaseAdRequestConfig c = new BaseAdRequestConfig.Builder().setAdType(adType).build();
        c.setAdExt(new AdEntity.AdExt(ecpm));
        return c;
    }

    @Test
    public void gdtPriceAndLossAndWinNotices() {
        NativeUnifiedADData gdt = new NativeUnifiedADData();
        gdt.ecpm = 1500;
        Held<NativeUnifiedADData> cur = new Held<>(gdt, 1600, 0);
        // Worked case: the GDT object reports 1500, and the type-1600 ad gets 1500 / 100 = 15.0 as
        // its original ecpm.
        BiddingServiceDispatcher.getInstance().setRealPrice(cur);
        assertEquals(15.0, cur.getConfig().getOriginalEcpm(), 1e-9);

        Held<Object> winner = new Held<>(new Object(), 1015, 20.5);
        // The loss notice takes its price from the winner. 20.5 becomes 2050 on the GDT object,
        // with LOW_PRICE's text as the reason and adn id "1".
        GDTRspService.gdtLose(cur, winner, GdtLoseType.LOW_PRICE, 10080, false, "");
        assertEquals(2050, gdt.lossPrice);
        assertEquals(GdtLoseType.LOW_PRICE.desc, gdt.lossReason);
        assertEquals("1", gdt.lossAdnId);
        // With 500 and true instead, the recorded reason is ERROR's text rather than the LOW_PRICE
        // passed, and the adn id becomes "2".
        GDTRspService.gdtLose(cur, winner, GdtLoseType.LOW_PRICE, 500, true, "");
        assertEquals(GdtLoseType.ERROR.desc, gdt.lossReason);
        assertEquals("2", gdt.lossAdnId);

        // The win notice sends the object's own ecpm of 1500, and a later sendLoss sets lossPrice
        // to 0.
        GDTRspService.gdtWin(cur);
        assertEquals(1500, gdt.winPrice);
        GDTRspService.sendLoss(cur);
        assertEquals(0, gdt.lossPrice);
    }

    @Test
    public void baiduShownVideoWinsAndPriceComesFromLevel() {
        RewardVideoAd bd = new RewardVideoAd(null, "bd1", null, false);
        bd.ecpmLevel = "1250";
        Held<RewardVideoAd> ad = new Held<>(bd, 109901, 0);
        // ecpmLevel "1250" gives 12.5 (1250 / 100); the win report sends the level string itself
        // back as winPrice.
        BdRspService.setRealPrice(ad);
        assertEquals(12.5, ad.getConfig().getOriginalEcpm(), 1e-9);
        BdRspService.reportToVideoBd(ad);
        assertEquals("1250", bd.winPrice);
    }

    @Test
    public void insertPricesAndNetworkPrefixes() {
        TTFullScreenVideoAd tt = new TTFullScreenVideoAd();
        tt.getMediaExtraInfo().put("price", 850);
        BaseAdRequestConfig c = config(1081, 0);
        com.meltezo.adv2.model.CAdBase<TTFullScreenVideoAd> data = new com.meltezo.adv2.model.CAdBase<TTFullScreenVideoAd>(tt, c) {
        };
        // A TT price of 850 in getMediaExtraInfo gives 8.5. isTT checks the ad object, while the
        // string overloads below check type codes, and a null code is not GDT.
        InsertRealPrice.setTTRealPrice(data);
        assertEquals(8.5, c.getOriginalEcpm(), 1e-9);
        assertTrue(InsertUtils.isTT(data));
        assertTrue(InsertUtils.isKs("108701"));
        assertTrue(InsertUtils.isGDT("1062"));
        assertTrue(InsertUtils.isBD("110112"));
        assertTrue(InsertUtils.isAli("1114"));
        assertFalse(InsertUtils.isGDT((String) null));
    }

    @Test
    public void gdtRenderThatWinsTheMixedLoadIsToldItsPrice() throws Exception {
        AdSdkV2.instance().init(RuntimeEnvironment.getApplication(), "a1", "k", new UserProperty());
        MixAdLoader.getInstance().setAdLoaderAgent(new SdkAdLoaderV2());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig cfg = new AdConfig();
        // Video-with-render mode is switched on, with one render bid slot gw1 of type 1600.
        cfg.enableVideoWithRender = true;
        BidConfigObj bid = new BidConfigObj();
        bid.setPosId("gw1");
        bid.setAdType(1600);
        cfg.renderBidPosV2 = Collections.singletonList(bid);
        AdConfigData.getInstance().setConfig(cfg);
        // The render cache is cleared so that the mixed load has to load gw1 now and gets the GDT
        // object with ecpm 500000 placed in NativeUnifiedAD.FILL.
        RenderAdCacheManager.getInstance().clear();
        NativeUnifiedADData gdt = new NativeUnifiedADData();
        gdt.ecpm = 500000;
        NativeUnifiedAD.FILL.put("gw1", Collections.singletonList(gdt));
        Object got = SdkAdLoaderV2Test.loadVideoWithInsert(activity);
        // The config is reset before the asserts so that a failing assert cannot leave render mode
        // on for later tests.
        AdConfigData.getInstance().setConfig(new AdConfig());
        assertEquals(gdt, ((CAdVideoBase<?>) got).getAdEntity());
        // The video side of the mixed load answers with the render ad wrapping that GDT object,
        // and the win notice carries its own ecpm of 500000.
        assertEquals(500000, gdt.winPrice);
    }
}
