/*
 * A mutable click record. The data map is created once and filled through put, which stores ints
 * as decimal strings; e.g. put("x", 12) stores "12". A later put under the same key replaces the
 * earlier value.
 */
package com.ixtavio.mobad.template.action.event;

import android.view.View;

import com.ixtavio.mobad.cmn.func.helper.ActionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * A click inside a template: what was clicked, where, and extra key/value details.
 */
public class ClickEvent {
    public ActionHandler type;
    public View view;
    public int[] location;
    public final Map<String, String> data = new HashMap<>();

    public void put(String key, String value) {
        data.put(key, value);
    }

    public void put(String key, int value) {
        data.put(key, String.valueOf(value));
    }
}
