/*
 * Contract for the deep link module: the SDK version code and name, plus one call that maps a
 * context and a request to the kit's deep link result.
 */
package com.heytap.msp.opos.sv.dp.impl;

import android.content.Context;

import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkRequest;
import com.heytap.msp.opos.sv.interapi.dp.bean.DeepLinkResult;

public interface DpModuleApi {
    int getSDKVerCode();

    String getSDKVerName();

    DeepLinkResult executeDeepLink(Context context, DeepLinkRequest request);
}
