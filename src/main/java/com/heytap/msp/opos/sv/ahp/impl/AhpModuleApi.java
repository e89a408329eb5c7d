/*
 * Contract for the app home page module: the SDK version code and name, plus one call that takes a
 * context and a request and returns the kit's result.
 */
package com.heytap.msp.opos.sv.ahp.impl;

import android.content.Context;

import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageRequest;
import com.heytap.msp.opos.sv.interapi.ahp.bean.AppHomePageResult;

public interface AhpModuleApi {
    int getSDKVerCode();

    String getSDKVerName();

    AppHomePageResult executeAppHomePage(Context context, AppHomePageRequest request);
}
