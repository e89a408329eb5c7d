/*
 * Static helpers that each build one "AdData" HitProperty event and send it right away. The two
 * private ad() overloads build the shared part: the action, the ad type, the elapsed "minus" time
 * and, when a config is given, the position fields. The public methods add their own element and
 * extend fields on top. Events come in three families: plain ones, "wrap_" ones for wrapped
 * renders and "sub_" ones for sub-ads. Each family keeps the same extend slots: extend1 for the
 * cache flag or a message, extend5 for the reward flag.
 */
package com.meltezo.adv2.mid;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

/**
 * "AdData" statistics of ad requests, loads and show events.
 */
public final class MidHitService {
    private MidHitService() {
    }

    /**
     * A null config still sends the event, just without pos_id, ad_id, ad_page or ad_position.
     */
    private static HitProperty ad(String action, BaseAdRequestConfig config, int adType, long minus) {
        HitProperty hit = HitProperty.hit("AdData").put("ad_action", action).put("ad_type", adType).put("minus", minus);
        if (config != null) {
            hit.put("pos_id", config.getPosId()).put("ad_id", config.getAdid()).put("ad_page", config.getAdPage())
                    .put("ad_position", config.getHitAdPostion());
        }
        return hit;
    }

    /**
     * Events built through this overload also carry element_uri from info.hitID. extend4 is added
     * only when the info marks the reward as invalid, so normal clicks and rewards have no
     * extend4.
     */
    private static HitProperty ad(String action, BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        HitProperty hit = ad(action, config, adType, minus);
        if (info != null) {
            hit.put("element_uri", info.hitID);
            if (info.rewardInvalid) {
                hit.put("extend4", info.rewardInvalidMsg);
            }
        }
        return hit;
    }

    /**
     * Unlike the others, this one and request_render skip ad(), so they carry no ad type, minus or
     * config fields, only the name and the position id.
     */
    public static void v2HitRequestVideo(String name, int posId) {
        HitProperty.hit("AdData").put("ad_action", "game_request_video").put("element_name", name).put("pos_id", posId).send();
    }

    public static void v2HitRequestRender(String name, int posId) {
        HitProperty.hit("AdData").put("ad_action", "request_render").put("element_name", name).put("pos_id", posId).send();
    }

    public static void v2HitInsertLoadSuccess(CAdData ad, int adType, long startTime) {
        // minus is measured here from startTime. For example, a start of 1000 and a current time
        // of 1450 give 450. A null ad sends the event without config fields.
        ad("insert_load_success", ad == null ? null : ad.getConfig(), adType, System.currentTimeMillis() - startTime).send();
    }

    public static void v2HitVideoLoadSuccess(BaseAdRequestConfig config, int adType, long minus) {
        ad("video_load_success", config, adType, minus).send();
    }

    public static void v2HitVideoLoadFail(BaseAdRequestConfig config, String name, int adType, long minus, String msg) {
        // The failing network name goes to element_name and the failure message to extend1.
        ad("video_load_fail", config, adType, minus).put("element_name", name).put("extend1", msg).send();
    }

    public static void v2HitRenderLoadSuccess(BaseAdRequestConfig config, Double ecpm, long startTime) {
        // The ad type comes from the config, or 0 when the config is null. The ecpm is passed to
        // extend1 as given.
        ad("render_load_success", config, config == null ? 0 : config.getAdType(), System.currentTimeMillis() - startTime)
                .put("extend1", ecpm).send();
    }

    public static void v2HitAdClick(BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        // Clicks and rewards use the info overload, while close and skip below do not, so only the
        // first two carry element_uri and extend4.
        ad("click", config, adType, minus, info).send();
    }

    public static void v2HitAdReward(BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        ad("reward", config, adType, minus, info).send();
    }

    public static void v2HitAdClose(BaseAdRequestConfig config, int adType, long minus) {
        ad("close", config, adType, minus).send();
    }

    public static void v2HitAdSkip(BaseAdRequestConfig config, int adType, long minus) {
        ad("skip", config, adType, minus).send();
    }

    public static void v2HitItemExposure(BaseAdRequestConfig config, int adType, long minus, boolean isCache, String adPage,
                                         String hitId, boolean isReward, int indexInWrap, String uiJson) {
        // adPage is put again on top of whatever page the config gave. The extend slots are: 1 the
        // cache flag, 2 the index inside the wrap, 3 the UI json, 5 the reward flag.
        ad("item_exposure", config, adType, minus).put("ad_page", adPage).put("element_uri", hitId)
                .put("extend1", isCache).put("extend2", indexInWrap).put("extend3", uiJson).put("extend5", isReward).send();
    }

    public static void v2HitWrapRenderExposure(BaseAdRequestConfig config, int adType, long minus, boolean isCache,
                                               String reason, String hitId, boolean isReward, String subEcpmInfo) {
        // Here extend2 holds the reason and extend3 the sub ecpm info.
        ad("wrap_exposure", config, adType, minus).put("element_uri", hitId).put("extend1", isCache)
                .put("extend2", reason).put("extend3", subEcpmInfo).put("extend5", isReward).send();
    }

    public static void v2HitWrapRenderAdClick(BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        ad("wrap_click", config, adType, minus, info).send();
    }

    public static void v2HitWrapRenderAdReward(BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        ad("wrap_reward", config, adType, minus, info).send();
    }

    public static void v2HitWrapRenderAdClose(BaseAdRequestConfig config, int adType, long minus) {
        ad("wrap_close", config, adType, minus).send();
    }

    public static void v2HitWrapRenderAdSkip(BaseAdRequestConfig config, int adType, long minus) {
        ad("wrap_skip", config, adType, minus).send();
    }

    public static void v2HitSubExposure(BaseAdRequestConfig config, int adType, long minus, boolean isCache, String adPage,
                                        String hitId, String requestId, boolean isReward) {
        // Sub exposures put the request id in extend2.
        ad("sub_exposure", config, adType, minus).put("ad_page", adPage).put("element_uri", hitId)
                .put("extend1", isCache).put("extend2", requestId).put("extend5", isReward).send();
    }

    public static void v2HitAdSubClick(BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        ad("sub_click", config, adType, minus, info).send();
    }

    public static void v2HitAdSubReward(BaseAdRequestConfig config, int adType, long minus, AdInfoEntity info) {
        ad("sub_reward", config, adType, minus, info).send();
    }
}
