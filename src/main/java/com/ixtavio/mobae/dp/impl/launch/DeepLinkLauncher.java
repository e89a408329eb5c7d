/*
 * Builds a browsable ACTION_VIEW intent for a deep-link URL and either checks that some activity
 * can handle it or starts that activity. Both methods prepare the intent identically, so a
 * positive existence check describes the same intent that openDeepLink later launches.
 */
package com.ixtavio.mobae.dp.impl.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.sys.app.AppUtils;

public class DeepLinkLauncher {
  /**
   * Returns false for a null context, an empty URL, no resolvable handler or any exception. It
   * returns true only after startActivity returned normally.
   */
  public static boolean openDeepLink(Context context, String deepLinkUrl) {
    boolean isSuccess = false;
    if (context != null && !TextUtils.isEmpty(deepLinkUrl)) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector leaves resolution to the URI and category alone, so
        // no explicit target inside the intent decides where it goes.
        intent.setComponent(null);
        intent.setSelector(null);
        if (!(context instanceof Activity)) {
          // Starting an activity from a non-Activity context, such as the application context
          // stored by the SDK, requires FLAG_ACTIVITY_NEW_TASK.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Resolving first makes an unhandled URL return false and log, instead of reaching
        // startActivity.
        if (AppUtils.isIntentResolvable(context, intent)){
          context.startActivity(intent);
          isSuccess = true;
        }else {
          AdLog.info("InteractionToolsClient", "dp activity not find");
        }
      } catch (Exception e) {
        AdLog.error("InteractionToolsClient", "executeDeepLink() fail", e);
      }
    }
    AdLog.debug("InteractionToolsClient", "executeDeepLink() url=", deepLinkUrl == null ? "null" : deepLinkUrl, "result=", isSuccess);
    return isSuccess;
  }

  /**
   * Resolves the same intent as openDeepLink without starting it. It catches Throwable rather than
   * Exception, so errors during resolution also give false.
   */
  public static boolean isDpActivityExists(Context context, String deepLinkUrl){
    boolean isDpActivityExists = false;
    if (context != null && !TextUtils.isEmpty(deepLinkUrl)) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (AppUtils.isIntentResolvable(context, intent)){
          isDpActivityExists = true;
          AdLog.info("InteractionToolsClient", "dp activity exits");
        }else {
          AdLog.info("InteractionToolsClient", "dp activity not find");
        }
      } catch (Throwable e) {
        AdLog.error("InteractionToolsClient", "isDpActivityExits() fail", e);
      }
    }
    AdLog.debug("InteractionToolsClient", "isDpActivityExits() url=", deepLinkUrl == null ? "null" : deepLinkUrl, "result=", isDpActivityExists);
    return isDpActivityExists;
  }
}
