/*
 * Sends the outcome of each monitor report to three kinds of listener: a server-control listener,
 * business listeners registered through addReportListener and chosen by tag, and an inner
 * listener. The server-control and inner listeners are each created on first use. reportFailed and
 * reportSuccess run the same sequence: server-control first, then business, then inner. Each step
 * is wrapped so that an exception in one does not stop the next. buildReportInfo converts a cached
 * MonitorEntity into the ReportEntity these methods take. The manager itself is a lazily built
 * singleton, and both built-in listeners are created once under their own locks and then reused.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.biz.monitor.cache.MonitorEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportManager {

    /**
     * Created on first use by getServerControlListener and never replaced, so it keeps the Context
     * from that first call and ignores later ones.
     */
    private volatile ServerControlReportListener serverControlListener = null;

    private static volatile ReportManager instance;

    private static final Object serverControlLock = new Object();

    private ReportManager() {
    }

    /**
     * Double-checked locking. The volatile field lets the fast path skip the lock once it is set,
     * and the second check inside the lock stops two threads from each building an instance.
     */
    public static ReportManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ReportManager.class) {
            if (instance != null) {
                return instance;
            }
            instance = new ReportManager();
            return instance;
        }
    }

    private ReportListener getServerControlListener(Context context) {
        if (serverControlListener != null) {
            return serverControlListener;
        }
        synchronized (serverControlLock) {
            if (serverControlListener == null) {
                serverControlListener = new ServerControlReportListener(context);
            }
            return serverControlListener;
        }
    }

    /**
     * Same create-once pattern as serverControlListener, guarded by listenerLock.
     */
    private volatile InnerReportListener innerListener = null;

    private static final Object listenerLock = new Object();

    private ReportListener getInnerListener(Context context) {
        if (innerListener != null) {
            return innerListener;
        }
        synchronized (listenerLock) {
            if (innerListener == null) {
                innerListener = new InnerReportListener(context);
            }
            return innerListener;
        }
    }

    /**
     * Copy-on-write, so the notify loops can iterate while another thread adds a listener. There
     * is no removal, and adding the same listener twice makes it receive each callback twice.
     */
    private final List<ReportListener> reportListeners = new CopyOnWriteArrayList<>();

    public void addReportListener(ReportListener listener) {
        if (listener == null) {
            return;
        }
        reportListeners.add(listener);
        AdLog.verbose("ReportManager", "addReportListener:", listener);
    }

    /**
     * Only listeners whose tag equals bizType receive onFailed. A null bizType notifies none. A
     * listener that throws is logged, and the rest still run.
     */
    private void notifyBizFailed(ReportEntity reportEntity) {

        if (reportEntity == null) {
            return;
        }

        String bizType = reportEntity.getBizType();
        if (bizType == null) {
            return;
        }

        if (reportListeners.isEmpty()) {
            return;
        }

        for (ReportListener reportListener : reportListeners) {
            try {
                // Case-sensitive string equality; a listener whose getTag returns null is never
                // notified here.
                if (bizType.equals(reportListener.getTag())) {
                    reportListener.onFailed(reportEntity);
                }
            } catch (Throwable e) {
                AdLog.warn("ReportManager", "biz listener onFailed", e);
            }
        }
    }

    /**
     * Uses the same tag matching as notifyBizFailed but calls onSuccess.
     */
    private void notifyBizSuccess(ReportEntity reportEntity) {

        if (reportEntity == null) {
            return;
        }
        String bizType = reportEntity.getBizType();
        if (bizType == null) {
            return;
        }

        if (reportListeners.isEmpty()) {
            return;
        }

        for (ReportListener reportListener : reportListeners) {
            try {
                if (bizType.equals(reportListener.getTag())) {
                    reportListener.onSuccess(reportEntity);
                }
            } catch (Throwable e) {
                AdLog.warn("ReportManager", "biz listener onSuccess", e);
            }
        }
    }

    /**
     * 由监测信息构建上报信息
     */
    public static ReportEntity buildReportInfo(MonitorEntity monitorEntity) {
        // An entity is always returned. A null monitorEntity yields one with none of these setters
        // called. A null ExtInfo leaves the trace ids, bizType and urlUid unset, and the null
        // bizType then makes the notifyBiz methods skip every business listener.
        ReportEntity reportEntity = new ReportEntity();
        if (monitorEntity != null) {
            reportEntity.setReportUrl(monitorEntity.getUrl());
            reportEntity.setNeedRetry(monitorEntity.getNeedRetry());
            reportEntity.setExpireTime(monitorEntity.getExpiredTime());
            reportEntity.setRetryCount(monitorEntity.getRetryCount());
            // The monitor's extra headers become the report params, so a bizStatReportType header
            // set there is what isServerControlled later inspects.
            reportEntity.setReportParams(monitorEntity.getExtraHeaders());
            MonitorEntity.ExtInfo extInfo = monitorEntity.getExtInfo();
            if (extInfo != null) {
                reportEntity.setEventTraceId(extInfo.getEventTraceId());
                reportEntity.setTraceId(extInfo.getTraceId());
                reportEntity.setBizType(extInfo.getBizType());
                reportEntity.setUrlUId(extInfo.getUrlUId());
            }
        }
        return reportEntity;
    }


    /**
     * Returns true only when the report params contain bizStatReportType equal to "1". For
     * example, {bizStatReportType=1} gives true and the server-control listener is skipped. A
     * missing key, a value of "0", or null or empty params give false.
     */
    private boolean isServerControlled(ReportEntity reportEntity) {
        boolean result = false;
        if(reportEntity==null){
            return result;
        }
        Map<String, String> reportParams = reportEntity.getReportParams();
        if (reportParams != null && !reportParams.isEmpty()) {
            String bizStatReportType = reportParams.get("bizStatReportType");
            if (bizStatReportType == null) {
                return result;
            }

            if ("1".equals(bizStatReportType)) {
                //不走服务器端控制
                result = true;
            }
        }
        return result;
    }

    /**
     * A failure maps to onFailed on each listener. Null context or entity drops the report. When
     * isServerControlled is true, only the server-control listener is skipped; biz listeners still
     * run.
     */
    public void reportFailed(Context context,boolean isUseServerControl,ReportEntity reportEntity) {
        if (context == null || reportEntity == null) {
            return;
        }
        // When isUseServerControl is false, neither the server-control listener nor any business
        // listener is called, and only the inner listener below sees the report.
        if(isUseServerControl){
            // 检查当前是否同意了服务端控制,同意了就直接跳过
            if (!isServerControlled(reportEntity)) {
                try {
                    ReportListener serverReportListener = getServerControlListener(context);
                    if (serverReportListener != null) {
                        serverReportListener.onFailed(reportEntity);
                    }
                } catch (Throwable e) {
                    AdLog.warn("ReportManager", "serverControl reportFailed", e);
                }
            }
            notifyBizFailed(reportEntity);
        }

        //组成sdk集中化上报 这里不由biz控制
        try {
            // Runs for every report that passed the null check, whatever isUseServerControl and
            // the params say.
            ReportListener innerReportListener = getInnerListener(context);
            if (innerReportListener != null) {
                innerReportListener.onFailed(reportEntity);
            }
        } catch (Throwable e) {
            AdLog.warn("ReportManager", "inner reportFailed", e);
        }
    }

    /**
     * Mirrors reportFailed but calls onSuccess on each listener.
     */
    public void reportSuccess(Context context, boolean isUseServerControl,ReportEntity reportEntity) {
        if (context == null || reportEntity == null) {
            return;
        }
        // Same gating as reportFailed: false here skips the server-control and business listeners
        // entirely.
        if(isUseServerControl){
            // 检查当前是否同意了服务端控制,同意了就直接跳过
            if (!isServerControlled(reportEntity)) {
                try {
                    ReportListener serverReportListener = getServerControlListener(context);
                    if (serverReportListener != null) {
                        serverReportListener.onSuccess(reportEntity);
                    }
                } catch (Throwable e) {
                    AdLog.warn("ReportManager", "serverControl reportSuccess", e);
                }
            }
            notifyBizSuccess(reportEntity);
        }

        //组成sdk集中化上报 这里不由biz控制
        try {
            ReportListener innerReportListener = getInnerListener(context);
            if (innerReportListener != null) {
                innerReportListener.onSuccess(reportEntity);
            }
        } catch (Throwable e) {
            AdLog.warn("ReportManager", "inner reportSuccess", e);
        }
    }

}
