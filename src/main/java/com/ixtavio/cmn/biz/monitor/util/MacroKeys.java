/*
 * Holds the fixed list of placeholder tokens for macro replacement as a single public constant
 * array of 31 entries. Thirty are wrapped in dollar signs, and one uses double underscores on both
 * sides.
 */
package com.ixtavio.cmn.biz.monitor.util;

public class MacroKeys {
    //宏替换
    public static final String[] MACRO_KEYS = {
            "$os$",
            "$ov$",
            "$m$",
            "$lan$",
            "$c$",
            "$rg$",
            "$w$",
            "$h$",
            "$pkg$",
            "$av$",
            "$ua$",
            "$rf$",
            "$ct$",
            "$nt$",
            "$ca$",
            "$progress$",
            "$dx$",
            "$dy$",
            "$ux$",
            "$uy$",
            "$cp$",
            "$cr$",
            "$ci$",
            "$t$",
            "$bd$",
            "$jr$",
            "$as$",
            "__CONTENT__",
            "$ckid$",
            "$rm$",
            "$ctid$"
    };
}
