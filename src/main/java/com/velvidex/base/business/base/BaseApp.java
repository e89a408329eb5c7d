/*
 * onCreate fills the statics in a fixed order: the instance, then the app info, the app functions
 * and the crash reporter. Only after that does it start BuglyUtils and record the app-open
 * statistic, so those calls can already read the statics. Before onCreate every static is null.
 */
package com.velvidex.base.business.base;

import android.app.Application;

import com.velvidex.app.AppFunc;
import com.velvidex.app.AppInfo;
import com.velvidex.base.business.info.IAppInfo;
import com.velvidex.base.business.info.IBugly;
import com.velvidex.base.library.tool.BuglyUtils;
import com.velvidex.base.library.tool.stat.MStatNew;
import com.velvidex.sdk.bugly.BuglyImpl;

/**
 * The app's Application. Its statics are what the base code reads: the app info, the app's
 * functions (pages it opens) and the crash reporter.
 */
public class BaseApp extends Application {
    public static BaseApp instance;
    public static IAppInfo appInfo;
    public static IAppFunc appFunc;
    public static IBugly bugly;

    public static BaseApp getInstance() {
        return instance;
    }

    /**
     * Returns false while appInfo is still null, so it is safe to call before onCreate.
     */
    public static boolean isDebug() {
        return appInfo != null && appInfo.isDebug();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appInfo = new AppInfo(this);
        appFunc = new AppFunc();
        bugly = new BuglyImpl();
        BuglyUtils.INSTANCE.init();
        MStatNew.INSTANCE.hitOpenApp();
    }
}
