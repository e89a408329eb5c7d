/*
 * Keeps, for one ad slot, the host, position data, jumper and jump info it was built with, plus
 * two ad references: prepareAd records the ad about to be shown and bindAd the ad whose clicks are
 * handled. The two setters are independent of each other, so they can be called in either order,
 * and each call replaces the value it set before.
 */
package com.ixtavio.mobad.cmn.func.adhandler;

import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.AppJumper;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.PosData;

/**
 * Handles the clicks of one ad slot: holds the ad that is prepared and then bound for showing.
 */
public class AdHandler {

    private final AdHost host;
    private final PosData posData;
    private final AppJumper appJumper;
    private final HandlerInfo handlerInfo;
    /**
     * Volatile, so an ad set on one thread is seen by reads on another thread without locking.
     */
    private volatile AdItemData preparedAd;
    private volatile AdItemData boundAd;

    public AdHandler(AdHost host, PosData posData, AppJumper appJumper, HandlerInfo handlerInfo) {
        this.host = host;
        this.posData = posData;
        this.appJumper = appJumper;
        this.handlerInfo = handlerInfo;
    }

    /**
     * Takes the ad that is about to be shown.
     */
    public void prepareAd(AdItemData adItemData) {
        this.preparedAd = adItemData;
    }

    /**
     * Makes the prepared ad the one whose clicks are handled.
     */
    public void bindAd(AdItemData adItemData) {
        this.boundAd = adItemData;
    }

    /**
     * Extra data of a jump (e.g. the download's source).
     */
    public static class HandlerInfo {
    }

    public interface HandlerCallback {
        void onResult(HandlerResult result);
    }

    public static class HandlerResult {
        public final int type;
        public final int code;

        public HandlerResult(int type, int code) {
            this.type = type;
            this.code = code;
        }
    }
}
