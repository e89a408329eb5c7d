/*
 * Builds AdData events from ad request fields. Every overload starts from the same base
 * properties, adds its own extras, then sends. The third overload puts its type argument into
 * ad_action and stores its subName and hitId in element fields.
 */
package com.meltezo.adv2.hit;

/**
 * Statistics of ad actions ("AdData" events), filled from an ad's request config.
 */
public final class SdkHit {
    private SdkHit() {
    }

    public static void hit(String action, String posId, int adid, String adPage, int hitAdPostion,
                           boolean isPreLoad, boolean isDefaultAd, boolean isGoldPosition, int adType) {
        base(action, posId, adid, adPage, hitAdPostion, isPreLoad, isDefaultAd, isGoldPosition, adType).send();
    }

    public static void hit(String action, String posId, int adid, String adPage, int hitAdPostion,
                           boolean isPreLoad, boolean isDefaultAd, boolean isGoldPosition, int adType,
                           long minus, long loadTime, boolean isFirst) {
        // minus stays a number, while loadTime and isFirst are stored as strings.
        base(action, posId, adid, adPage, hitAdPostion, isPreLoad, isDefaultAd, isGoldPosition, adType)
                .put("minus", minus)
                .put("element_page", String.valueOf(loadTime))
                .put("element_name", String.valueOf(isFirst))
                .send();
    }

    public static void hit(String subName, String hitId, String type, String posId, int adid, String adPage,
                           int hitAdPostion, boolean isPreLoad, boolean isDefaultAd, boolean isGoldPosition, int adType) {
        // Here type, not an action, fills ad_action; subName goes to element_name and hitId goes
        // to element_uri.
        base(type, posId, adid, adPage, hitAdPostion, isPreLoad, isDefaultAd, isGoldPosition, adType)
                .put("element_name", subName)
                .put("element_uri", hitId)
                .send();
    }

    private static HitProperty base(String action, String posId, int adid, String adPage, int hitAdPostion,
                                    boolean isPreLoad, boolean isDefaultAd, boolean isGoldPosition, int adType) {
        // Puts the shared nine properties in a fixed order, so every AdData event starts with the
        // same keys.
        return HitProperty.hit("AdData")
                .put("ad_action", action)
                .put("pos_id", posId)
                .put("ad_id", adid)
                .put("ad_page", adPage)
                .put("ad_position", hitAdPostion)
                .put("is_preload", isPreLoad)
                .put("is_default", isDefaultAd)
                .put("is_gold", isGoldPosition)
                .put("ad_type", adType);
    }
}
