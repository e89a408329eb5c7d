/*
 * Receives the OpenDpResult of an open request made with a listener.
 */
package com.ixtavio.mobae.dp.api.params;

public interface IOpenDpListener {
    void onResult(OpenDpResult result);
}
