package com.ixtavio.mobad.ad.nativead;

/**
 * One loaded native template ad, ready to render.
 */
public interface NativeTemplateAdView {
}
