/*
 * Measures one ad request from construction and reports it with the collected step codes to
 * DpTracker.
 */
package com.ixtavio.mobad.loader;

import android.os.SystemClock;

import com.ixtavio.cmn.biz.monitor.util.StatCodec;
import com.ixtavio.mobad.AdHost;
import com.ixtavio.mobad.cmn.func.helper.DpTracker;
import com.ixtavio.mobad.cmn.func.helper.req.AdRequestEventData;

public class LoadReporter {
    private String sourceId;
    private String requestId;
    private long startTime;
    private StatsCollector stats;

    public LoadReporter(String sourceId, String requestId) {
        this.sourceId = sourceId;
        this.requestId = requestId;
        // elapsedRealtime is monotonic, so the cost stays correct if the wall clock changes during
        // the load.
        startTime = SystemClock.elapsedRealtime();
        stats = new StatsCollector();
    }

    /**
     * Each code is stored under its step number as key.
     */
    public void recordStep2(int response_code) {
        stats.putInt("2", response_code);
    }

    public void recordStep3(int device_code) {
        stats.putInt("3", device_code);
    }

    public void recordStep4(int connect_code) {
        stats.putInt("4", connect_code);
    }

    public void recordStep5(int image_code) {
        stats.putInt("5", image_code);
    }

    public void reportResult(AdHost adHost, int netAdsrc, String error, boolean valid, String fromSource, String category,
                             String adtype) {
        long costTime = SystemClock.elapsedRealtime() - startTime;
        // Cost is the time since construction; the stats encoded with StatCodec form one argument,
        // and the last argument is always empty.
        DpTracker.report(adHost, sourceId, requestId, netAdsrc, costTime, valid, StatCodec.encode(stats.getData()),
                fromSource, category, adtype, error, "");
    }


    public void reportResult(AdHost adHost, AdRequestEventData adRequestEventData) {
        // This overload stores the cost on the event data itself instead of passing it separately.
        adRequestEventData.setCostTime(SystemClock.elapsedRealtime() - startTime);
        DpTracker.reportEvent(adHost, adRequestEventData);
    }
}
