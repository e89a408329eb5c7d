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

/**
 * Starts an interstitial request for one network. Each call builds a fresh config from the bid
 * object and hands callBack to the network-specific data object, which is not kept here.
 */
public class InsertAdEnCs {
    public static void csTTInsert(BidConfigObj e, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig mAdRequestConfigObj = getAdConfig(e);
        sendReqPoi(e, adReqId);
        CAdDataTTInteraction mCAdDataTTVideo = new CAdDataTTInteraction(act, mAdRequestConfigObj, callBack);
    }

    public static void sendKsInsert(BidConfigObj e, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig mAdRequestConfigObj = getAdConfig(e);
        sendReqPoi(e, adReqId);
        CAdDataKSInterstitical mCAdDataKSInterstitical = new CAdDataKSInterstitical(act, mAdRequestConfigObj, callBack);
    }

    public static void sendBdInsert(BidConfigObj e, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig mAdRequestConfigObj = getAdConfig(e);
        sendReqPoi(e, adReqId);
        CAdDataBDInsert mCAdDataBDInsert = new CAdDataBDInsert(act, mAdRequestConfigObj, callBack);
    }

    public static void sendGdtInsert(BidConfigObj e, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig mAdRequestConfigObj = getAdConfig(e);
        sendReqPoi(e, adReqId);
        CAdDataGDTInsert mCAdDataGDTInsert = new CAdDataGDTInsert(act, mAdRequestConfigObj, callBack);
    }

    public static void sendAliInsert(BidConfigObj e, long adReqId, AdCallBack callBack, Activity act) {
        BaseAdRequestConfig mAdRequestConfigObj = getAdConfig(e);
        sendReqPoi(e, adReqId);
        CAdDataAliInsert mCAdDataAliInsert = new CAdDataAliInsert(act, mAdRequestConfigObj, callBack);
    }

    /**
     * Copies posId, adId and adType into a new config that has an empty AdExt. bidAdm receives
     * adType as its text form, not a real bid payload.
     */
    private static BaseAdRequestConfig getAdConfig(BidConfigObj e) {
        final BaseAdRequestConfig mAdRequestConfigObj = new BaseAdRequestConfig.Builder().build();
        AdEntity.AdExt adExt = new AdEntity.AdExt();
        mAdRequestConfigObj.setAdExt(adExt);
        mAdRequestConfigObj.setPosId(e.getPosId());
        mAdRequestConfigObj.setAdid(e.getAdId());
        mAdRequestConfigObj.setAdType(e.getAdType());
        mAdRequestConfigObj.setBidAdm(e.getAdType() + "");
        return mAdRequestConfigObj;
    }

    private static void sendReqPoi(BidConfigObj e, long adReqId) {
    }
}
