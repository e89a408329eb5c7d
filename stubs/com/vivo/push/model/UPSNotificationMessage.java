/*
 * Stand-in for the vivo push SDK (a push service, not part of this build): only the members this
 * app calls.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
    private int skipType;
    private String skipContent;

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
