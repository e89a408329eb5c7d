/*
 * Lists the animation modes a template view can run; each constant keeps its int code in value.
 */
package com.ixtavio.mobad.template.animation;

public enum AnimationType {

    NONE(0),

    SPLASH(1),

    /**
     * 呼吸
     */
    BREATH(2),

    SLIDE_UP(4);

    public final int value;

    AnimationType(int type) {
        this.value = type;
    }
}
