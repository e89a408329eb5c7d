/*
 * Joins the title and the tip with a single space; a null tip counts as "", so withTitle with
 * title "Go" and a null tip gives "Go " with a trailing space. data must not be null.
 */
package com.ixtavio.mobad.template.animation.text;

import android.text.TextUtils;

import com.ixtavio.mobad.template.data.ImageData;

/**
 * Prompt text of a template: the tip text, led by the title when withTitle is set.
 */
public class TextDataBuilder {
    public static String build(ImageData data, boolean withTitle) {
        String tip = data.tipText == null ? "" : data.tipText;
        if (withTitle && !TextUtils.isEmpty(data.title)) {
            return data.title + " " + tip;
        }
        return tip;
    }
}
