/*
 * Declares the blocking form of opening a deep link, with an overload taking a compatible flag,
 * plus a lookup of token support info by key.
 */
package com.ixtavio.mobae.dp.impl;

import com.ixtavio.mobae.dp.api.params.OpenDpRequest;
import com.ixtavio.mobae.dp.api.params.OpenDpResult;

import org.json.JSONObject;

import java.util.Map;

public interface DpManager {
    Map<String, JSONObject> getClientTokenSupportInfo();

    OpenDpResult openDeepLink(OpenDpRequest request);

    OpenDpResult openDeepLink(OpenDpRequest request, boolean compatible);
}
