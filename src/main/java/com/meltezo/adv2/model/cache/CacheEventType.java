/*
 * Each constant has a fixed int. Code checks getValue against the server's lists, so changing a
 * number breaks that match.
 */
package com.meltezo.adv2.model.cache;

/**
 * Moments at which an ad cache may be (re)filled. The value is what the server's loadTypeList and
 * bidLoadTypeList hold.
 */
public enum CacheEventType {
    init(1),
    exposure(2),
    resume(3),
    nocacheReload(4),
    requestBid(5);

    private final int value;

    CacheEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
