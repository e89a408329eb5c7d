/*
 * Read-only entry: its fields have getters but no setters, so they are set only when the object is
 * created, for example by a JSON parser. ecpm starts at 0 rather than null.
 */
package com.meltezo.adv2.model.cache;

import com.meltezo.base.sdk.ad.model.BaseEntity;

/**
 * One ad position of the server's ecpm table (AdConfig.adCfEcpmVoMap, keyed by ecpm).
 */
public class AdCfVo extends BaseEntity {
    private int adId;
    private int adType;
    private String posId;
    private Double ecpm = 0d;

    public int getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public String getPosId() {
        return posId;
    }

    public Double getEcpm() {
        return ecpm;
    }
}
