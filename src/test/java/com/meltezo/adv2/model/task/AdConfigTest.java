package com.meltezo.adv2.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.util.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L8: server ad config (JSON keys, defaults) and the global-params merge rules. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    @Before
    public void reset() {
        AdConfigData.getInstance().setConfig(new AdConfig());
    }

    @Test
    public void serverJsonFillsConfigAndKeepsDefaults() {
        AdConfig c = GsonUtils.gson().fromJson("{\"ruleEnable\":true,\"skipCount\":3,\"reqFre\":20,"
                + "\"renderBidPosV2\":[{\"adId\":7,\"posId\":\"p1\",\"adType\":1600}],"
                + "\"secondStageIncentiveConf\":{\"rewardType\":2,\"basicRewardNum\":1,\"advancedRewardNum\":5,"
                + "\"basicUnit\":\"coin\",\"advancedUnit\":\"coin\",\"multiple\":0}}", AdConfig.class);
        assertTrue(c.skipExposureRuleEnable);
        assertEquals(3, c.skipCount);
        assertEquals(20, (int) c.reqFre);
        assertEquals("p1", c.renderBidPosV2.get(0).getPosId());
        assertEquals(1, c.renderBidPosV2.get(0).getLowReq());
        assertEquals(30, c.renderV2Timer);
        assertEquals(1, (int) c.isBidCache);
        assertTrue(c.bidLoadTypeList.contains(CacheEventType.requestBid.getValue()));
        // rewardType 2 needs a multiple above 0
        assertFalse(c.secondStageIncentiveConf.isEnable());
        c.secondStageIncentiveConf.multiple = 2;
        assertTrue(c.secondStageIncentiveConf.isEnable());
        c.secondStageIncentiveConf.basicUnit = "";
        assertFalse(c.secondStageIncentiveConf.isEnable());
    }

    @Test
    public void globalParamsSyncTakesOnlyValidValues() {
        GlobalParamsBean bean = GsonUtils.gson().fromJson("{\"adSdkConfig\":{\"adCacheFilterPercent\":120,"
                + "\"adCacheLimitPercent\":40,\"initNum\":0,\"insertMinEcpm\":0,\"enableVideoWithRender\":true,"
                + "\"renderTaskCenterActionRewardTimer\":0,\"insertCacheStrategy\":\"\",\"strategyIds\":[1]},"
                + "\"adSdkControlCommands\":{\"needRefreshAdConfig\":true}}", GlobalParamsBean.class);
        AdConfig c = AdConfigData.getInstance().getConfig();
        c.insertMinEcpm = 5;
        bean.syncToAdConfig();
        assertEquals(50, c.adCacheFilterPercent);
        assertEquals(40, c.adCacheLimitPercent);
        assertEquals(8, c.initNum);
        assertEquals(0, c.insertMinEcpm);
        assertTrue(c.enableVideoWithRender);
        assertEquals(20, c.renderTaskCenterActionRewardTimer);
        assertEquals("cacheOnly", c.insertCacheStrategy);
        assertTrue(c.appCheckListOnExposure.isEmpty());
    }

    @Test
    public void globalParamsWithoutSdkConfigChangeNothing() {
        AdConfig c = AdConfigData.getInstance().getConfig();
        c.renderTaskCenterActionRewardTimer = 7;
        new GlobalParamsBean().syncToAdConfig();
        assertEquals(7, c.renderTaskCenterActionRewardTimer);
    }
}
