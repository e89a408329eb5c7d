/*
 * Serializable ad configuration: an app id plus two lists of ad entries, one for reward videos and
 * one for table plaque ads. Each entry holds its type, ids, video URL and eCPM.
 */
package com.meltezo.adbase.innerdiylock.model;

import java.io.Serializable;
import java.util.List;

public class InnerDiyLockAdConfig implements Serializable {

    public String appId;
    /**
     * 视频激励广告
     */
    public List<LockAreaAd> rewardVideoAds;

    public List<LockAreaAd> tablePlaqueAds;

    public static class LockAreaAd implements Serializable{
        public int adType;
        public long adId;
        public int posId;
        public String videoUrl;
        public Double  ecpm;

        /**
         * The same ad sent by another load is equal, so the manager's set holds it once.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LockAreaAd)) return false;
            LockAreaAd other = (LockAreaAd) o;
            // ecpm takes no part in equality, so entries differing only in eCPM count as the same
            // ad.
            return adType == other.adType && adId == other.adId && posId == other.posId
                    && java.util.Objects.equals(videoUrl, other.videoUrl);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the four fields that equals compares, so equal entries always hash
            // alike.
            return java.util.Objects.hash(adType, adId, posId, videoUrl);
        }
    }

}
