/*
 * Times successive loading steps, each as the gap since the previous mark, and encodes them into
 * one report string.
 */
package com.ixtavio.mobad.loader;

import android.os.SystemClock;

import com.ixtavio.cmn.biz.monitor.util.StatCodec;

public class LoadTimer extends TimerBase {
    private StatsCollector stats;
    private long lastTime;

    public LoadTimer() {
        stats = new StatsCollector();
        // The first recorded step measures from construction.
        lastTime = android.os.SystemClock.elapsedRealtime();
    }

    /**
     * Takes the gap since the last mark and moves the mark to now, so steps must be recorded in
     * the order they happen: built at 100 ms, A at 250 gives 150, then B at 300 gives 50. Returns
     * this for chaining.
     */
    public LoadTimer recordStepA() {
        long now = android.os.SystemClock.elapsedRealtime();
        long diff = now - lastTime;
        lastTime = now;
        stats.putString("A", String.valueOf(diff));
        return this;
    }

    public LoadTimer recordStepB() {
        long now = android.os.SystemClock.elapsedRealtime();
        long diff = now - lastTime;
        lastTime = now;
        stats.putString("B", String.valueOf(diff));
        return this;
    }

    public LoadTimer recordStepC() {
        long now = android.os.SystemClock.elapsedRealtime();
        long diff = now - lastTime;
        lastTime = now;
        stats.putString("C", String.valueOf(diff));
        return this;
    }

    public LoadTimer recordStepD() {
        long now = android.os.SystemClock.elapsedRealtime();
        long diff = now - lastTime;
        lastTime = now;
        stats.putString("D", String.valueOf(diff));
        return this;
    }

    public LoadTimer recordStepE() {
        long now = android.os.SystemClock.elapsedRealtime();
        long diff = now - lastTime;
        lastTime = now;
        stats.putString("E", String.valueOf(diff));
        return this;
    }

    /**
     * Encodes the recorded steps with StatCodec; it does not move the mark.
     */
    public String getReport() {
        return StatCodec.encode(stats.getData());
    }
}
