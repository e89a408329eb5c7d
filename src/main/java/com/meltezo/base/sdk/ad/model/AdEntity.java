/*
 * Serializable bean holding a position's ad plan, with nested ad-info and ext beans. Its public
 * fields are filled and read directly, without accessors.
 */
package com.meltezo.base.sdk.ad.model;

import java.util.List;
import java.util.Map;

/**
 * Ad plan of one position, as the plan server sends it: the ads to try and, keyed by the
 * currentId of an ad, the ids to fall back on (gold = cold start position).
 */
public class AdEntity extends BaseEntity {
    public int posId;
    public String strategyId;
    public List<AdInfo> adIdList;
    public Map<String, List<Integer>> defaultAdGold;
    /**
     * The fallback map for positions other than cold start. Like defaultAdGold, it maps a
     * currentId, in string form, to a list of fallback ids.
     */
    public Map<String, List<Integer>> defaultAd;

    public static class AdInfo extends BaseEntity {
        public int id;
        public int currentId;
        public int type;
        public AdExt ext;
    }

    public static class AdExt extends BaseEntity {
        public String posId;
        public double ecpm;

        public AdExt() {
        }

        /**
         * Sets only ecpm; posId stays null.
         */
        public AdExt(double ecpm) {
            this.ecpm = ecpm;
        }
    }
}
