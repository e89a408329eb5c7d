/*
 * Reads the http.agent system property and turns a missing value into an empty string.
 */
package com.ixtavio.cmn.util;

public final class UserAgentTool {
    private UserAgentTool() {
    }

    /** The system's default HTTP user agent, "" if unknown. */
    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        return ua == null ? "" : ua;
    }
}
