package com.ixtavio.mobad.ad.nativead;

/**
 * Request options of a native ad.
 */
public class NativeAdParams {
}
