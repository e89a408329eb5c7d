/*
 * Builder-style trace: chained calls append steps and set the result, and dumpAndReportLog sends
 * the name, the code and the joined path.
 */
package com.meltezo.base.sdk.log;

/**
 * Trace of one ad request: the steps passed (pathAppend) and the last code and message, reported
 * through LogReportManager by dumpAndReportLog.
 */
public class AdSession {
    private final String name;
    private final StringBuilder path = new StringBuilder();
    private int code;
    private String msg = "";

    public AdSession(String name) {
        this.name = name;
    }

    public AdSession pathAppend(String step) {
        // The arrow goes only between steps: appending "load" and then "fail" gives "load->fail".
        if (path.length() > 0) {
            path.append("->");
        }
        path.append(step);
        return this;
    }

    public AdSession codeMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
        return this;
    }

    /**
     * Adds a step for a log line to be reported.
     */
    public AdSession createLogIf(String step) {
        // Same effect as pathAppend; nothing is logged until dumpAndReportLog runs.
        return pathAppend(step);
    }

    public void dumpAndReportLog() {
        // The code is sent as text, and the message follows the path. For example, path
        // "load->fail", code 3 and msg "timeout" give "3" and "load->fail : timeout". A session
        // that never set a code reports "0".
        LogReportManager.getInstance().log(name, String.valueOf(code), path + " : " + msg);
    }
}
