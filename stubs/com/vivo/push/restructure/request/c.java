/*
 * Stand-in for the vivo push SDK's class of this name (a push service, not part of this build):
 * only what the SDK's own fragments in src/main/java/com/vivo/push use.
 */
package com.vivo.push.restructure.request;

/** A payload the push core can answer: gives the result or throws with an error code. */
public interface c<T> {
    T a() throws PushRequestException;

    final class PushRequestException extends Exception {
        public final int code;

        public PushRequestException(int code) {
            super("push request failed: " + code);
            this.code = code;
        }
    }
}
