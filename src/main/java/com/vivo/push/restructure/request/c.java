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
