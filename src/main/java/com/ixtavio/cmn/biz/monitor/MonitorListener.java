package com.ixtavio.cmn.biz.monitor;

import java.util.Map;

/** Listener type accepted by {@code MonitorManagerImpl.init(Context, MonitorListener)}. */
public interface MonitorListener {
    /**
     * Called with a monitor url that is not sent because its link has expired.
     */
    void report(String eventTraceId, long expireTime, Map<String, String> extentMap, Map<String, String> resultReportParams);
}
