/*
 * Plain holder of a prompt's text. defaultSlideDistance is static and mutable, so changing it
 * affects every user.
 */
package com.ixtavio.mobad.template.swipe.data;

/**
 * Text of a swipe or slide prompt.
 */
public class TextSource {
    /** Default swipe slop in px. */
    public static final int DEFAULT_SWIPE_THRESHOLD = 30;
    /** Default slide-up distance in dp. */
    public static int defaultSlideDistance = 60;

    public String text;
}
