package com.ixtavio.cmn.biz.monitor.report2;

import java.util.Map;

public abstract class ReportSender {
    /**
     * Does nothing by default; only a subclass override sends anything.
     */
    public void report(final String eventTraceId, long expireTime, Map<String, String> extentMap, Map<String, String> resultReportParams) {

    }
}
