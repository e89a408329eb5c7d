/*
 * Thrown when a provider replied with a non-zero code or gave null for a primitive.
 */
package com.ixtavio.process.bridge.provider;

/** The target ran and failed, or gave an unusable result. */
public class BridgeExecuteException extends BridgeException {
    public BridgeExecuteException(String message, int code) {
        super(message, code);
    }
}
