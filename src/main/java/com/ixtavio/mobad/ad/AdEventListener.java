package com.ixtavio.mobad.ad;

/**
 * Marker of ad event listeners.
 */
public interface AdEventListener {
}
