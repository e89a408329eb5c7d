/*
 * Report callback: subclasses supply a tag, and the success and failure hooks do nothing by
 * default.
 */
package com.ixtavio.cmn.biz.monitor.report;

public abstract class ReportListener {
    public abstract String getTag();

    public void onFailed(ReportEntity entity) {

    }

    public void onSuccess(ReportEntity entity) {

    }
}
