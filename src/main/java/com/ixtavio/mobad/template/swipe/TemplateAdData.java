/*
 * Wraps a public, mutable interaction code that callers compare with constants such as UP_SLIDE.
 */
package com.ixtavio.mobad.template.swipe;

/**
 * Interaction data of a template ad.
 */
public class TemplateAdData {
    /** Interaction type: slide up. */
    public static final int UP_SLIDE = 2;

    public int interaction;

    public TemplateAdData(int interaction) {
        this.interaction = interaction;
    }
}
