/*
 * Launches an installed app by package name through AppUtils.launchApp and reports only whether it
 * started.
 */
package com.ixtavio.mobae.ahp.launch;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.sys.app.AppUtils;

public class AppHomePageLauncher {
  public static boolean openAppHomePage(Context context,String pkgName){
    boolean isSuccess = false;
    // A null context or a null or empty pkgName skips the launch and returns false. A failed
    // launch or a thrown exception is logged and also returns false.
    if (context != null && !TextUtils.isEmpty(pkgName)) {
      try {
        isSuccess = AppUtils.launchApp(context, pkgName);
        if(!isSuccess){
          AdLog.info("InteractionToolsClient", "app home page launch failed");
        }
      } catch (Exception e) {
        AdLog.error("InteractionToolsClient", "executeAppHomePage() fail", e);
      }
    }
    // Runs on every path, so each call leaves one debug line with the package name and the
    // outcome.
    AdLog.debug("InteractionToolsClient", "executeAppHomePage() pkgName=", pkgName == null ? "null" : pkgName, "result=", isSuccess);
    return  isSuccess;
  }
}
