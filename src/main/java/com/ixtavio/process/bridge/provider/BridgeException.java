/*
 * Base of the bridge failures; the int code travels with the message so callers can branch on it.
 */
package com.ixtavio.process.bridge.provider;

/** A bridge call failed; {@link #getCode()} tells why. */
public class BridgeException extends Exception {
    private final int code;

    public BridgeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
