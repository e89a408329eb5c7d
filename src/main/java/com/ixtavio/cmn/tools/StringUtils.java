/*
 * Converts a possibly null string to a non-null one for output.
 */
package com.ixtavio.cmn.tools;

public final class StringUtils {
    private StringUtils() {
    }

    /** null becomes "". */
    public static String format(String value) {
        return value == null ? "" : value;
    }
}
