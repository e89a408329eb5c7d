package com.meltezo.base.sdk.ad.callback;

/**
 * Listener for a user's "dislike" of a non-video ad (CAdData.setDislikeListener).
 */
public interface DislikeListener {
}
