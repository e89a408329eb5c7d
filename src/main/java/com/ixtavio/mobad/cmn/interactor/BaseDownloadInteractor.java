package com.ixtavio.mobad.cmn.interactor;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.cmn.func.AppJumper;
import com.ixtavio.mobad.cmn.func.helper.DownloadHelper;

/**
 * 下载APP动作(跳转逻辑)抽象实现类 <p/>
 */
public abstract class BaseDownloadInteractor implements AppJumper {

    /**
     * 转换参数
     */
    private DownloadHelper.DownloadParams toDownloadParams(JumpParams jumpParams) {
        // Only four fields go through the constructor and the rest are copied one by one, so a new
        // JumpParams field reaches DownloadHelper only if it is also copied here.
        DownloadHelper.DownloadParams params = new DownloadHelper.DownloadParams(jumpParams.pkgName, jumpParams.target, jumpParams.adId, jumpParams.token);
        params.jumpUrl = jumpParams.jumpUrl;
        params.title = jumpParams.title;
        params.extra = jumpParams.extra;
        params.enabled = jumpParams.enabled;
        params.appId = jumpParams.appId;
        params.reqId = jumpParams.reqId;
        params.posId = jumpParams.posId;
        params.traceId = jumpParams.traceId;
        return params;
    }

    private void logDownloadParams(JumpParams jumpParams) {
        AdLog.debug("BaseInteractor",
                "executeDownloadApp pkgName=", jumpParams.pkgName, ",posId=", jumpParams.target, ",channelPkg=", (jumpParams.adId != null) ? jumpParams.adId : "null", ",trackContent=", (jumpParams.jumpUrl != null) ? jumpParams.jumpUrl : "null",
                ",trackReference=", (jumpParams.title != null) ? jumpParams.title : "null", "", Boolean.valueOf(jumpParams.enabled), "", jumpParams.appId);
    }

    /**
     * 参数跳转下载
     */
    @Override
    public boolean openByParams(Context context, JumpParams jumpParams) {
        return executeDownload(context, jumpParams);
    }

    /**
     * 下载APP
     */
    protected boolean executeDownload(Context context, JumpParams jumpParams) {
        // This check must run before logDownloadParams, which reads fields of jumpParams without a
        // null guard.
        if (jumpParams == null) {
            AdLog.warn("BaseInteractor", "executeDownloadApp params is null");
            return false;
        }
        logDownloadParams(jumpParams);
        boolean isDownload = DownloadHelper.download(context, toDownloadParams(jumpParams));
        AdLog.debug("BaseInteractor", "executeDownloadApp result = " + isDownload);
        return isDownload;
    }
}
