/*
 * Non-instantiable namespace holding an empty Listener interface for state events.
 */
package com.ixtavio.mobad.event;

/**
 * State (play, pause, close) events of an ad.
 */
public final class StateEvents {
    private StateEvents() {
    }

    public interface Listener {
    }
}
