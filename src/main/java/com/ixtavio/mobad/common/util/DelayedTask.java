/*
 * Defers a Runnable on a Handler: each schedule moves a shared deadline forward, and any earlier
 * post that fires before that deadline returns early, so only the latest schedule runs the task.
 */
package com.ixtavio.mobad.common.util;

import android.os.Handler;
import android.os.SystemClock;

import com.ixtavio.cmn.an.log.AdLog;

public class DelayedTask implements Runnable{
    private volatile long deadline=Long.MAX_VALUE;
    private Runnable task;
    private Handler handler;
    public DelayedTask(Handler handler,Runnable task) {
        this.handler=handler;
        this.task = task;
    }

    /**
     * A maximal deadline makes every queued post return without running the task, whereas cancel
     * removes the posts instead.
     */
    public void reset() {
        deadline=Long.MAX_VALUE;
    }
    public void schedule(long delayed) {
        // Negative delays clamp to zero; schedule(500) at uptime 1000 sets the deadline to 1500.
        long finalDelayed=Math.max(0,delayed);
        deadline=SystemClock.uptimeMillis()+finalDelayed;
        handler.postDelayed(this,finalDelayed);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }
    @Override
    public void run() {
        long current=SystemClock.uptimeMillis();
        // Skip runs that fire before the latest scheduled deadline
        if(current<deadline) {
            AdLog.info("", "run but outline:" + deadline + ",current:" + current);
            return;
        }else if(null!=task) {
            task.run();
        }
    }
}
