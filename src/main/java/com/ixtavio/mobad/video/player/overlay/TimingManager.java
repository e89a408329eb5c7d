/*
 * Counts down whole seconds on the main thread by reposting one Runnable every 1000 ms. The first
 * startTiming call only schedules the first tick. Each later call, made by that tick, decrements
 * the count and reposts itself until the count is at or below zero. stopTiming cancels the pending
 * tick and can restore the count, and getElapsedTime turns duration minus remaining into
 * milliseconds.
 */
package com.ixtavio.mobad.video.player.overlay;

import android.text.format.DateUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.util.MainThreadHandler;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按秒倒计时
 */
public class TimingManager {

    private int duration;
    /**
     * Seconds left, read by isFinished, getRemaining and getElapsedTime.
     */
    private final AtomicInteger remaining;
    /**
     * Tells the scheduling-only first call apart from the later ticks that decrement.
     */
    private boolean started;

    private final Runnable tickTask;

    public TimingManager(int duration) {
        this.duration = duration;
        remaining = new AtomicInteger(this.duration);
        started = false;

        tickTask = new Runnable() {
            @Override
            public void run() {
                startTiming();
            }
        };
    }

    public void startTiming() {
        try {
            if (!started) {
                started = true;
                // Example with duration 3: start at 0 s, ticks at 1, 2 and 3 s take the count to
                // 2, 1 and 0, and the tick at 4 s sees 0 and stops without reposting.
                MainThreadHandler.postDelayed(tickTask, DateUtils.SECOND_IN_MILLIS);

                AdLog.debug("TimingManager", "startTiming() first call, remaining=", remaining.get());
                return;
            }

            // Leaves started set when the count is exhausted, so later calls keep landing here
            // until a reset.
            if (remaining.get() <= 0) {
                AdLog.debug("TimingManager", "startTiming() currentTime <= 0");
                stopTiming(false);
                return;
            }

            // 减1
            remaining.decrementAndGet();

            // 移除待执行的计时任务
            stopTiming(false);

            // 1000ms后再次执行
            MainThreadHandler.postDelayed(tickTask, DateUtils.SECOND_IN_MILLIS);

            // Exactly one tick is queued at this point, because the removal above clears any other
            // pending tick before the repost.
            AdLog.debug("TimingManager", "startTiming() remaining=",remaining.get());

        } catch (Exception e) {
            AdLog.warn("TimingManager", "startTiming() fail", e);
        }
    }

    /**
     * With isReset true the count returns to the current duration and started is cleared, so the
     * next startTiming begins a fresh countdown.
     */
    public void stopTiming(boolean isReset) {
        try {
            MainThreadHandler.removeCallbacks(tickTask);
            if (isReset) {
                remaining.set(duration);
                started = false;
            }
        } catch (Exception e) {
            AdLog.warn("TimingManager", "stopTiming() fail", e);
        }
    }

    /**
     * Rejects zero or negative values. Otherwise it replaces both duration and remaining but
     * leaves started and any queued tick alone, so a running countdown carries on from the new
     * full value.
     */
    public boolean updateDuration(int duration) {
        if (duration <= 0) {
            AdLog.info("TimingManager", "updateDuration() invalid newDuration=", duration);
            return false;
        }

        int oldDuration = this.duration;
        this.duration = duration;
        this.remaining.set(duration);
        AdLog.debug("TimingManager", "updateDuration() oldDuration=", oldDuration,
                "newDuration=", duration);
        return true;
    }

    public boolean isFinished() {
        return remaining.get() <= 0;
    }

    public long getRemaining() {
        return this.remaining.get();
    }

    public long getElapsedTime() {
        // Example: duration 10 and remaining 4 give 6 seconds, returned as 6000 ms.
        int elapsedSeconds = duration - remaining.get();
        AdLog.debug("TimingManager", "getCountdownElapsedTime() duration=", duration, "remaining=", remaining
                .get(), "elapsed=", elapsedSeconds);
        return elapsedSeconds * DateUtils.SECOND_IN_MILLIS;
    }

    public void reset() {
        this.stopTiming(true);
    }

}
