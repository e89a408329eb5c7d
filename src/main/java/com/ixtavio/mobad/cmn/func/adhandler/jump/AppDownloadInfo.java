/*
 * Builds an app download jump from download data. It keeps the url, package, md5 and app name only
 * when the data has both a url and a package name. The business trace id and handler info are
 * stored alongside.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.text.TextUtils;

import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.core.data.model.data.AppDownloadData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class AppDownloadInfo implements JumpInfo {

    // 下载链接
    public final String url;
    // 应用包名
    public final String pkgName;
    // 文件MD5
    public final String md5;
    // 应用名称
    public final String appName;
    // 业务追踪ID
    public final String bizTraceId;
    // 跳转处理器信息
    public final AdHandler.HandlerInfo handlerInfo;

    /**
     * All four download fields are set together or all left null, so isValid is true exactly when
     * the source had both url and pkgName. md5 and appName can still be empty. bizTraceId and
     * handlerInfo are kept either way.
     */
    public AppDownloadInfo(AppDownloadData appDownloadData, String bizTraceId, AdHandler.HandlerInfo handlerInfo) {
        this.handlerInfo = handlerInfo;
        String url;
        String pkgName;
        String md5;
        String appName;

        if (appDownloadData == null || TextUtils.isEmpty(appDownloadData.getUrl()) || TextUtils.isEmpty(appDownloadData.getPkgName())) {
            appName = null;
            pkgName = null;
            md5 = null;
            url = null;
        } else {
            url = appDownloadData.getUrl();
            pkgName = appDownloadData.getPkgName();
            md5 = appDownloadData.getMd5();
            appName = appDownloadData.getAppName();
        }
        this.url = url;
        this.pkgName = pkgName;
        this.md5 = md5;
        this.appName = appName;
        this.bizTraceId = bizTraceId;
    }

    /**
     * materialData must be non-null; its download data may be null and then yields an invalid
     * instance.
     */
    public static AppDownloadInfo from(MaterialData materialData, AdHandler.HandlerInfo handlerData) {
        return new AppDownloadInfo(materialData.getAppDownloadData(), materialData.getBizTraceId(), handlerData);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(pkgName);
    }

    @Override
    public int getType() {
        return 7;
    }
}
