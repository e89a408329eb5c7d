/*
 * Fixed loss reasons, each carrying the numeric code sent to GDT; OTHER uses 10001.
 */
package com.meltezo.adv2.model.cache.bidding.gdt;

/**
 * Why a GDT ad lost a bid; desc is the reason code sent with the loss notice.
 */
public enum GdtLoseType {
    LOW_PRICE(1),
    TIMEOUT(2),
    ERROR(3),
    OTHER(10001);

    public final int desc;

    GdtLoseType(int desc) {
        this.desc = desc;
    }
}
