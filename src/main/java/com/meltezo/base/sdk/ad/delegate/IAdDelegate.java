package com.meltezo.base.sdk.ad.delegate;

/**
 * Handler of one ad type, handed out by IMixAdManager.getDelegate.
 */
public interface IAdDelegate {
}
