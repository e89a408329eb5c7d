/*
 * Receives the result of an app home page open request made with a listener.
 */
package com.ixtavio.mobae.ahp.api.params;

public interface IOpenAppHomePageListener {
    void onResult(OpenAppHomePageResult result);
}
