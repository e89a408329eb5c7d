/*
 * Declares the monitoring entry points: one-time setup with a context, sending a monitoring URL
 * with its event, registering listeners for report results, access to the request store, and
 * building a final URL without sending it.
 */
package com.ixtavio.cmn.biz.monitor.manager;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.biz.monitor.report.ReportListener;
import com.ixtavio.cmn.biz.monitor.store.MonitorStore;

/**
 * 上报管理类
 */
public interface MonitorManager {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 上报监测
     */
    void report(Context context, String url, MonitorEvent me);

    /**
     * 添加上报结果回调
     */
    void addReportCallback(ReportListener listener);

    MonitorStore getMonitorStore();

    String buildUrl(Context context, String url, MonitorEvent event);
}
