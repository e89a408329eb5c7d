/*
 * True for null or zero-length text; text made only of whitespace counts as non-empty.
 */
package com.ixtavio.cmn.an.text;

public final class StringTool {
    private StringTool() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
