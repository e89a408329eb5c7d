/*
 * Non-instantiable namespace holding an empty Listener interface for interaction events.
 */
package com.ixtavio.mobad.event;

/**
 * Interaction (click, shake, tilt) events of an ad.
 */
public final class InteractionEvents {
    private InteractionEvents() {
    }

    public interface Listener {
    }
}
