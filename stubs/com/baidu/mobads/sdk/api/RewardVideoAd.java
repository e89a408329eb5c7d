// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain reward video. load finds an ad only through {@link BdStubFill#LEVEL}; show reports the
 * show, the rest of the play is driven by whoever holds {@link #listener}. Bidding outcomes are
 * recorded in public fields.
 */
public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify, Map<String, Object> extra);
    }

    public final String posId;
    public final RewardVideoAdListener listener;
    public final Map<String, Object> adData = new HashMap<>();
    public String ecpmLevel = "";
    public boolean ready;
    public int downloadPolicy;
    public String userId;
    public String extraInfo;
    public RequestParameters requestParameters;
    public RewardVideoRewardInfo rewardInfo;
    public String winPrice;
    public String lossPrice;
    public String lossReason;

    /**
     * The context and useSurfaceView are not kept here; the Baidu SDK needs the context to request
     * and play the ad.
     */
    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadPolicy = policy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setRequestParameters(RequestParameters parameters) {
        requestParameters = parameters;
    }

    public void setRewardInfo(RewardVideoRewardInfo info) {
        rewardInfo = info;
    }

    public void load() {
        String level = BdStubFill.LEVEL.remove(posId);
        BdStubFill.post(() -> {
            if (level == null) {
                listener.onAdFailed("no ad");
                return;
            }
            ecpmLevel = level;
            if (BdStubFill.VIDEO_FAIL.remove(posId)) {
                listener.onAdLoaded();
                listener.onVideoDownloadFailed();
                return;
            }
            ready = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) BdStubFill.post(listener::onAdShow);
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public Object getAdDataForKey(String key) {
        return adData.get(key);
    }

    /**
     * biddingSuccess and biddingFail only store their arguments for a test to read, while the
     * Baidu SDK reports the bidding result to its ad service.
     */
    public void biddingSuccess(String price) {
        winPrice = price;
    }

    public void biddingFail(String price, String reason) {
        lossPrice = price;
        lossReason = reason;
    }
}
