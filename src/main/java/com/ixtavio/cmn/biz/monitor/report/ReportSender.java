/*
 * Abstract MonitorListener whose report method does nothing by default; subclasses override it to
 * send a report.
 */
package com.ixtavio.cmn.biz.monitor.report;

import com.ixtavio.cmn.biz.monitor.MonitorListener;

import java.util.Map;

public abstract class ReportSender implements MonitorListener {
    public void report(final String eventTraceId, long expireTime, Map<String, String> extentMap, Map<String, String> resultReportParams) {

    }
}
