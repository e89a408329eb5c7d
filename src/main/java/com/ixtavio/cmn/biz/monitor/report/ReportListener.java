package com.ixtavio.cmn.biz.monitor.report;

public abstract class ReportListener {
    public abstract String getTag();

    /**
     * Hooks default to no-op, so subclasses override only what they need.
     */
    public void onStart(ReportEntity entity) {

    }

    public void onEnd(ReportEntity entity) {

    }
}
