/*
 * Turns on logging and performs one-time SDK setup. init stores the application context and config
 * in the MobAeConfigManager singleton, then configures AdLog for the module.
 */
package com.ixtavio.mobae.base.impl;

import android.content.Context;
import android.util.Log;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.log.init.params.LogInitParamsBuilder;
import com.ixtavio.mobae.base.impl.core.util.MobAeConfigManager;
import com.ixtavio.mobae.base.api.params.InitConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class MobAeManagerImpl implements MobAeManager {

  /**
   * Lets only the first call with a non-null context run the setup. Later calls return without
   * doing anything.
   */
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  @Override
  public void enableLog() {
    MobAeConfigManager.getInstance().setLogEnabled(true);
    AdLog.enableDebug();
  }

  @Override
  public void init(Context context, InitConfig config) {
    try {
      // A null context returns before the flag is touched, so a later call with a valid context
      // can still initialise.
      if (context == null) {
        if (MobAeConfigManager.getInstance().isLogEnabled()) {
          Log.w("MobAeManagerImpl", "mob_ae init failed, context is null");
        }
        return;
      }
      if (initialized.compareAndSet(false, true)) {
        // The application context is passed on instead of the caller's context, so the stored
        // reference is not tied to one Activity or Service.
        Context appContext = context.getApplicationContext();
        MobAeConfigManager.getInstance().init(appContext, config);

        //日志初始化
        AdLog.init(new LogInitParamsBuilder().setModule("mob_ae").setLogLevel(Log.DEBUG).setFileLogLevel(Log.DEBUG).setLogMode(1).build(appContext));
        AdLog.debug("MobAeManagerImpl", "init", config);
      }
    } catch (Throwable e) {
      // Any Throwable is only logged. The flag stays set, so a later init call does not repeat the
      // setup.
      AdLog.warn("MobAeManagerImpl", "init: ", e);
    }
  }
}
