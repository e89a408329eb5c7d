/*
 * Adds a swipe slop in dp to the inherited prompt text.
 */
package com.ixtavio.mobad.template.swipe.data;

public class ExtendedTemplateData extends TextSource {
    /** Swipe slop in dp. */
    public int swipeThreshold;
}
