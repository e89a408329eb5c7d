/*
 * Thrown by the client when no authority answered, carrying CODE_NO_PROVIDER.
 */
package com.ixtavio.process.bridge.provider;

/** The call reached no provider or no target. */
public class BridgeDispatchException extends BridgeException {
    public BridgeDispatchException(String message, int code) {
        super(message, code);
    }
}
