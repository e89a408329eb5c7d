/*
 * Reward-video listener made only of default methods. The adapter-facing events forward to simpler
 * app-facing ones, so an app can override either layer.
 */
package com.meltezo.base.sdk.ad.callback;

import com.meltezo.base.sdk.ad.model.AdInfoEntity;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import java.util.Map;

/**
 * Events of a reward video. The ad adapters report through the first group (onAdShowV2, onReward,
 * onAdClick(AdInfoEntity), onVideoComplete, onSkipped, ...); app listeners may implement the
 * second group (onRewardVerify, onAdClick(), onVideoFinish, onSkip, onAdError). Every method has a
 * default, and the defaults of the first group hand each event on to its second-group name.
 */
public interface RewardVideoAdListener {

    default void onAdShow() {
    }

    default void onAdShowV2(String adShowReason, String hitId, boolean isCache) {
        // The show reason, hit id and cache flag are dropped when forwarding.
        onAdShow();
    }

    default void onAdClick(AdInfoEntity entity) {
        onAdClick();
    }

    default void onReward(AdInfoEntity adInfoEntity) {
        // The AdInfoEntity is not passed on; onRewardVerify receives null as its extra map.
        onRewardVerify(null);
    }

    default void onAdClose() {
    }

    default void onVideoComplete() {
        onVideoFinish();
    }

    default void onSkipped() {
        // A skip is forwarded with progress 0, because onSkipped receives no progress.
        onSkip(0);
    }

    default void onDownloadStart() {
    }

    default void onDownloadFinished() {
    }

    /**
     * Download and install events have no second-group name and do nothing unless overridden.
     */
    default void onDownloadNotInstall(ApkEntity apkEntity) {
    }

    default void onInstalled(ApkEntity apkEntity) {
    }

    default void onDownLoading(long total, long current) {
    }

    default void onRewardVerify(Map<String, Object> extra) {
    }

    default void onAdClick() {
    }

    default void onSkip(int progress) {
    }

    default void onVideoFinish() {
    }

    default void onAdError(int code, String error) {
    }
}
