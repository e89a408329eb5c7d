/*
 * Listener whose methods all have empty defaults, so implementers override only the show, close or
 * click events they need.
 */
package com.meltezo.base.sdk.ad.callback;

import com.meltezo.base.sdk.ad.model.AdInfoEntity;

/**
 * Listener for the events of a non-video ad (CAdData.setAdEventListener).
 */
public interface AdEventListener {
    default void onAdShow() {
    }

    default void onAdClose() {
    }

    default void onAdClick(AdInfoEntity entity) {
    }
}
