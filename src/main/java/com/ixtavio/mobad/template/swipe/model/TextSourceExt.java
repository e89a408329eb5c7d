/*
 * Adds a per-prompt slide-up distance, in dp, to the inherited text.
 */
package com.ixtavio.mobad.template.swipe.model;

import com.ixtavio.mobad.template.swipe.data.TextSource;

public class TextSourceExt extends TextSource {
    /** Slide-up distance in dp. */
    public int slideDistance;
}
