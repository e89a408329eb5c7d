/*
 * Fluent builder of form fields, started with gen() and chained put calls. params() returns the
 * live backing map, not a copy.
 */
package com.meltezo.adv2.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Form fields of a request; a null value is left out.
 */
public class Params {
    private final Map<String, Object> params = new HashMap<>();

    public static Params gen() {
        return new Params();
    }

    public Params put(String key, Object value) {
        if (value != null) {
            // A repeated key replaces the earlier value.
            params.put(key, value);
        }
        return this;
    }

    public Map<String, Object> params() {
        return params;
    }
}
