/*
 * Declares the callback form of opening a deep link; it returns nothing, so an outcome can reach
 * the caller only through the listener.
 */
package com.ixtavio.mobae.dp.impl;

import com.ixtavio.mobae.dp.api.params.IOpenDpListener;
import com.ixtavio.mobae.dp.api.params.OpenDpRequest;

public interface AsyncDpManager {
    void openDeepLink(OpenDpRequest request, IOpenDpListener listener);
}
