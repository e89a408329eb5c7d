package com.meltezo.base.sdk.ad.callback;

/**
 * Listener handed to a splash ad before it is rendered.
 */
public interface SplashAdListener {
}
