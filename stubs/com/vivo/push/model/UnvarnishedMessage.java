/*
 * Stand-in for the vivo push SDK (a push service, not part of this build): only the members this
 * app calls.
 */
package com.vivo.push.model;

public class UnvarnishedMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
