/*
 * Receives load events carrying an id, message, ad data and extras.
 */
package com.ixtavio.mobad.fetch.callback;

import com.ixtavio.mobad.core.data.model.data.AdData;

public interface LoadCallback {
    void dispatchEvent(int eventId, String msg, AdData adData, Object... args);
}
