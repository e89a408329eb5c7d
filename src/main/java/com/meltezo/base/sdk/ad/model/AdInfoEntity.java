/*
 * Bean for one show event, built with its hit id. Reward validity, its message and the reward type
 * are set later through public fields.
 */
package com.meltezo.base.sdk.ad.model;

/**
 * What an ad tells about one show event (click, reward).
 */
public class AdInfoEntity extends BaseEntity {
    public String hitID;
    public boolean rewardInvalid;
    public String rewardInvalidMsg;
    public String rewardType;

    public AdInfoEntity(String hitID) {
        this.hitID = hitID;
    }

    @Override
    public String toString() {
        // Joins the fields with " | " for logs; null fields print as "null".
        return "hitID=" + hitID + " | rewardInvalid=" + rewardInvalid + " | rewardInvalidMsg=" + rewardInvalidMsg
                + " | rewardType=" + rewardType;
    }
}
