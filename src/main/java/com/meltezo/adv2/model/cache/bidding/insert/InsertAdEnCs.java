/*
 * Starts interstitial requests for a bid result, one entry point for each network. Each one builds
 * a BaseAdRequestConfig from the BidConfigObj, calls sendReqPoi with the request id, then
 * constructs the matching insert wrapper with the activity, config and callback. No reference to
 * the wrapper is kept here, so results reach the caller only through the callback.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import android.app.Activity;

import com.meltezo.adv2.model.CAdDataTTInteraction;
import com.meltezo.adv2.model.insert.CAdDataAliInsert;
import com.meltezo.adv2.model.insert.CAdDataBDInsert;
import com.meltezo.adv2.model.insert.CAdDataGDTInsert;
import com.meltezo.adv2.model.insert.CAdDataKSInterstitical;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class InsertAdEnCs {
    public static void csTTInsert(BidConfigObj bid, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig config = getAdConfig(bid);
        sendReqPoi(bid, adReqId);
        new CAdDataTTInteraction(act, config, callBack);
    }

    public static void sendKsInsert(BidConfigObj bid, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig config = getAdConfig(bid);
        sendReqPoi(bid, adReqId);
        new CAdDataKSInterstitical(act, config, callBack);
    }

    public static void sendBdInsert(BidConfigObj bid, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig config = getAdConfig(bid);
        sendReqPoi(bid, adReqId);
        new CAdDataBDInsert(act, config, callBack);
    }

    public static void sendGdtInsert(BidConfigObj bid, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig config = getAdConfig(bid);
        sendReqPoi(bid, adReqId);
        new CAdDataGDTInsert(act, config, callBack);
    }

    public static void sendAliInsert(BidConfigObj bid, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig config = getAdConfig(bid);
        sendReqPoi(bid, adReqId);
        new CAdDataAliInsert(act, config, callBack);
    }

    private static BaseAdRequestConfig getAdConfig(BidConfigObj bid) {
        // Each call makes a fresh config with an empty AdExt, so no bid-specific ext values such
        // as ecpm are carried over.
        final BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        config.setAdExt(adExt);
        config.setPosId(bid.getPosId());
        config.setAdid(bid.getAdId());
        config.setAdType(bid.getAdType());
        // The bid adm is set to the ad type as text, for example type 7 gives "7".
        config.setBidAdm(bid.getAdType() + "");
        return config;
    }

    private static void sendReqPoi(BidConfigObj bid, long adReqId) {
    }
}
