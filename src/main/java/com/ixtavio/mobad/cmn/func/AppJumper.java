/*
 * Declares the app-jump contract for an ad: checking whether an app can be launched or opened or
 * is installed, opening an app, a target or a page, and showing web or web-video pages. JumpParams
 * bundles the inputs that openByParams takes. JumpCallback receives the outcome of openPage.
 */
package com.ixtavio.mobad.cmn.func;

import android.content.Context;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

public interface AppJumper {
    boolean canLaunchApp(Context context, String pkgName, String target);

    boolean canOpenApp(Context context, String pkgName, String target);

    void openApp(Context context, String pkgName, String target, String traceId, String url);

    /**
     * openPage returns nothing; success or an error code and message reach the caller only through
     * jumpCallback.
     */
    void openPage(Context context, String pkgName, String url, String url2, JumpCallback jumpCallback,
        String reqId);

    boolean openAppTarget(Context context, String pkgName, String target,
        String url);

    boolean isAppInstalled(Context context, String pkgName, String url);

    /**
     * Takes an extra apkVerCode beyond isAppInstalled, so callers can require a particular
     * installed version code.
     */
    boolean isAppInstalledVersion(Context context, String pkgName, String url, int apkVerCode);

    boolean openByParams(Context context, JumpParams params);

    class JumpParams {

        public String pkgName;

        public String target;

        public String adId;

        /**
         * Defaults to true; the constructor never touches it, so it stays true unless a caller
         * sets it.
         */
        public boolean enabled = true;

        public String traceId;

        public String token;

        public String jumpUrl;

        public String title;

        public String appId;

        public String posId;

        public String reqId;

        public String extra;

        /**
         * Sets only these four fields; token, jumpUrl, title, appId, posId, reqId and extra stay
         * null until assigned.
         */
        public JumpParams(String pkgName, String target, String adId, String traceId) {
            this.pkgName = pkgName;
            this.target = target;
            this.adId = adId;
            this.traceId = traceId;
        }
    }

    boolean tryOpenApp(Context context, String pkgName, String target);

    boolean tryOpenAppTarget(Context context, String pkgName, String target, String url);


    /**
     * The result reaches the caller through showCallback rather than a return value;
     * showWebVideoPage below also takes a video callback, reward data and a long timeout.
     */
    void showWebPage(AdHost host, String pkgName,String target , AdItemData adData,  String traceId, IWebShowCallback showCallback);

    void showWebVideoPage(AdHost host, String pkgName, String target, AdItemData adData, String traceId, String rewardData, IWebShowCallback showCallback, IWebVideoShowCallback videoShowCallback, long timeout);

    // 打开应用的回调接口
    interface JumpCallback {
        // 打开成功回调
        void onSuccess();

        // 打开失败回调
        void onFailure(int errCode, String errMsg);
    }

}
