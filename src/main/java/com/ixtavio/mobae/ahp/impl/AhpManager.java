/*
 * Opens an app home page either directly or through a listener, and gives JSON client token
 * support info keyed by string.
 */
package com.ixtavio.mobae.ahp.impl;

import com.ixtavio.mobae.ahp.api.params.IOpenAppHomePageListener;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageRequest;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageResult;

import org.json.JSONObject;

import java.util.Map;

public interface AhpManager {
    Map<String, JSONObject> getClientTokenSupportInfo();

    OpenAppHomePageResult openAppHomePage(OpenAppHomePageRequest request);

    void openAppHomePage(OpenAppHomePageRequest request, IOpenAppHomePageListener listener);
}
