/*
 * Every method has an empty default, so implementers need not override any and callers may call
 * any hook on any implementer; a hook that is not overridden does nothing.
 */
package com.ixtavio.mobad.template.swipe.view;

/**
 * Lifecycle hooks of an animated template view; each implementer overrides the ones it uses.
 */
public interface AnimatedView {
    default void show() {
    }

    default void hide() {
    }

    default void onShow() {
    }

    default void onHide() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void start() {
    }

    default void pause() {
    }

    default void resume() {
    }

    default void destroy() {
    }

    default void startAnimation() {
    }

    default void release() {
    }
}
