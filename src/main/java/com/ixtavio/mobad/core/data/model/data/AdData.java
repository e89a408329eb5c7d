/*
 * Immutable code and message pair passed to load listeners.
 */
package com.ixtavio.mobad.core.data.model.data;

/**
 * Outcome of an ad load step: a code and a message.
 */
public class AdData {
    public final int code;
    public final String msg;

    public AdData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
