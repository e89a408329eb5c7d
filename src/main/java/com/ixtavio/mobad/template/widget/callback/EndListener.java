/*
 * One-method callback with no arguments, fired at an end point.
 */
package com.ixtavio.mobad.template.widget.callback;

public interface EndListener {
    void onEnd();
}
