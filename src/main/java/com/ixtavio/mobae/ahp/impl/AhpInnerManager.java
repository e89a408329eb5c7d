/*
 * Opens an app home page and returns the result directly; a flag marks whether the open is an
 * automatic launch.
 */
package com.ixtavio.mobae.ahp.impl;

import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageRequest;
import com.ixtavio.mobae.ahp.api.params.OpenAppHomePageResult;

public interface AhpInnerManager {
    OpenAppHomePageResult openAppHomePage(OpenAppHomePageRequest request, boolean isAutoLaunch);
}
