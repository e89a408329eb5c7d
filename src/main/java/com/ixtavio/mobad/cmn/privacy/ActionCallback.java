/*
 * Declares one callback, onAction, which takes no arguments and returns nothing.
 */
package com.ixtavio.mobad.cmn.privacy;

public interface ActionCallback {
    void onAction();
}
