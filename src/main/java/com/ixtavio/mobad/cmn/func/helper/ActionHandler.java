/*
 * Enumerates user actions; the FLOAT_LAYER_ constants repeat three of the actions for the floating
 * layer.
 */
package com.ixtavio.mobad.cmn.func.helper;

/**
 * The user action that triggered an ad interaction.
 */
public enum ActionHandler {
    NON_CLICK_BT,
    CLICK_BT,
    FORWARD,
    TILT,
    SHAKE,
    VIDEO,
    LIGHT_INTERACTIVE,
    FLOAT_LAYER_NON_CLICK_BT,
    FLOAT_LAYER_CLICK_BT,
    FLOAT_LAYER_SHAKE
}
