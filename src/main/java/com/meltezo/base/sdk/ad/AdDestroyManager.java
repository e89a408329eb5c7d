/*
 * Delays the call to destroy() on ad objects. Callers enqueue an ad with a deadline: 10 seconds
 * after it was played or failed, or right away when it was discarded. A priority queue ordered by
 * deadline holds the entries under queueLock. One timed main-thread task runs at the earliest
 * deadline, destroys every entry that is due, and then re-arms itself for the next deadline.
 * Enqueue does nothing while the manager is disabled. Disabling drops pending entries without
 * destroying them. Enqueue may be called from any thread, but destruction and scheduling always
 * run on the main thread.
 */
package com.meltezo.base.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.meltezo.base.sdk.ad.api.ICAdData;
import com.meltezo.base.sdk.log.DLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

public final class AdDestroyManager {
    /**
     * The grace period is measured on elapsedRealtime, so changes to the wall clock do not shift
     * deadlines.
     */
    private static final long PLAYED_OR_FAILED_TIMEOUT_MS = 10_000L;
    /**
     * From this size upward, each enqueue logs an error; the queue itself is not capped.
     */
    private static final int QUEUE_SIZE_WARNING = 32;
    private static final String REASON_PLAYED_OR_FAILED = "played_or_failed";
    private static final String REASON_DISCARDED = "discarded";
    private final Object queueLock = new Object();
    private final PriorityQueue<PendingDestroy> pendingQueue = new PriorityQueue<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnables are kept in fields so that removeCallbacks matches the same instances that
     * were posted; a fresh lambda on each call would not match.
     */
    private final Runnable destroyExpiredTask = this::destroyExpiredAdsOnMainThread;
    private final Runnable rescheduleTask = this::scheduleNextCheckOnMainThread;

    private AdDestroyManager() {
    }

    /**
     * volatile so that enqueue on any thread sees the latest value set by changeEnable.
     */
    private volatile boolean enable = false;

    public static AdDestroyManager getInstance() {
        return Holder.INSTANCE;
    }

    public void changeEnable(boolean enable) {
        this.enable = enable;
        // Disabling removes pending posts and clears the queue, and queued ads are never
        // destroyed. Enabling again only lets new enqueues in.
        if (!enable) {
            mainHandler.removeCallbacks(destroyExpiredTask);
            mainHandler.removeCallbacks(rescheduleTask);
            synchronized (queueLock) {
                pendingQueue.clear();
            }
        }
    }

    public void enqueuePlayedOrFailed(ICAdData<?> adData) {
        enqueue(adData, PLAYED_OR_FAILED_TIMEOUT_MS, REASON_PLAYED_OR_FAILED);
    }

    public void enqueueDiscarded(ICAdData<?> adData) {
        enqueue(adData, 0L, REASON_DISCARDED);
    }

    /**
     * Runs inline when called on the main thread and is posted otherwise. It destroys what is
     * already due and re-arms the timer.
     */
    public void destroyExpiredAds() {
        runOnMainThread(destroyExpiredTask);
    }

    private void enqueue(ICAdData<?> adData, long delayMs, String reason) {
        if (adData == null || !enable) {
            return;
        }
        PendingDestroy updatedItem = null;
        int queueSize;
        boolean queueChanged;
        // Math.max stops a negative delay from producing a deadline earlier than now.
        long expireAtMs = SystemClock.elapsedRealtime() + Math.max(0L, delayMs);
        synchronized (queueLock) {
            PendingDestroy existed = null;
            // This is a linear scan that compares by identity (==), not equals, so one ad object
            // has at most one entry.
            Iterator<PendingDestroy> iterator = pendingQueue.iterator();
            while (iterator.hasNext()) {
                PendingDestroy candidate = iterator.next();
                if (candidate.adData == adData) {
                    existed = candidate;
                    break;
                }
            }
            // A queued ad keeps whichever deadline is earlier. Example: an ad played at t=1000
            // expires at 11000. If it is discarded at t=5000, it gets 5000, which replaces the old
            // entry with reason discarded. Enqueueing it as played again at t=6000 gives 16000,
            // which is not earlier, so nothing changes and no reschedule runs.
            queueChanged = true;
            if (existed == null) {
                updatedItem = new PendingDestroy(adData, expireAtMs, reason);
                pendingQueue.offer(updatedItem);
            } else if (expireAtMs < existed.expireAtMs) {
                // The entry's fields are final, so a new entry replaces the old one. Removing and
                // re-offering also lets the PriorityQueue reorder it.
                pendingQueue.remove(existed);
                updatedItem = new PendingDestroy(adData, expireAtMs, reason);
                pendingQueue.offer(updatedItem);
            } else {
                queueChanged = false;
            }
            queueSize = pendingQueue.size();
        }

        // This value is recomputed after the lock only for the log line.
        long expireInMs = Math.max(0L, expireAtMs - SystemClock.elapsedRealtime());
        DLog.d("AdDestroyManager enqueue reason=%s, ad=%s, expireInMs=%s, queueSize=%s, changed=%s",
                reason, System.identityHashCode(adData), expireInMs, queueSize, queueChanged);
        if (queueSize >= QUEUE_SIZE_WARNING) {
            DLog.e("AdDestroyManager 待销毁队列积压, queueSize=%s", queueSize);
        }
        if (queueChanged) {
            runOnMainThread(rescheduleTask);
        }
    }

    private void destroyExpiredAdsOnMainThread() {
        // If this is called off the main thread, it reposts itself so that the body always runs on
        // the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(destroyExpiredTask);
            return;
        }
        // Any pending timed run is dropped here, because this run handles everything due and then
        // schedules one new check.
        mainHandler.removeCallbacks(destroyExpiredTask);

        long now = SystemClock.elapsedRealtime();
        List<PendingDestroy> expiredList = new ArrayList<>();
        // Due entries are polled under the lock but destroyed after it is released, so the lock is
        // never held while destroy() runs. Entries whose deadline equals now count as due.
        synchronized (queueLock) {
            while (!pendingQueue.isEmpty()) {
                PendingDestroy next = pendingQueue.peek();
                if (next == null || next.expireAtMs > now) {
                    break;
                }
                expiredList.add(pendingQueue.poll());
            }
        }

        for (PendingDestroy pendingDestroy : expiredList) {
            // Each destroy is caught separately, so one throwing ad neither stops the rest nor
            // skips rescheduling.
            try {
                DLog.d("AdDestroyManager destroy reason=%s, ad=%s", pendingDestroy.reason,
                        System.identityHashCode(pendingDestroy.adData));
                pendingDestroy.adData.destroy();
            } catch (Throwable t) {
                DLog.e(t, "AdDestroyManager destroy failed, reason=%s, ad=%s",
                        pendingDestroy.reason,
                        System.identityHashCode(pendingDestroy.adData));
            }
        }
        scheduleNextCheckOnMainThread();
    }

    private void scheduleNextCheckOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(rescheduleTask);
            return;
        }
        // The old timer is cleared before posting a new one, so at most one timed check is
        // pending. An empty queue leaves none.
        mainHandler.removeCallbacks(destroyExpiredTask);
        long nextExpireAtMs;
        synchronized (queueLock) {
            PendingDestroy first = pendingQueue.peek();
            if (first == null) {
                return;
            }
            nextExpireAtMs = first.expireAtMs;
        }
        // A deadline that has already passed gives a delay of 0, which posts the check at once.
        long delay = Math.max(0L, nextExpireAtMs - SystemClock.elapsedRealtime());
        mainHandler.postDelayed(destroyExpiredTask, delay);
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    /**
     * An immutable queue entry ordered only by expireAtMs. It does not override equals, so
     * remove(existed) removes exactly that entry. Entries with equal deadlines come out in no set
     * order.
     */
    private static final class PendingDestroy implements Comparable<PendingDestroy> {

        private final ICAdData<?> adData;

        private final long expireAtMs;

        private final String reason;

        private PendingDestroy(ICAdData<?> adData, long expireAtMs, String reason) {
            this.adData = adData;
            this.expireAtMs = expireAtMs;
            this.reason = reason;
        }

        @Override
        public int compareTo(PendingDestroy other) {
            return Long.compare(this.expireAtMs, other.expireAtMs);
        }
    }

    /**
     * The holder creates the singleton on the first getInstance call, relying on class
     * initialization for thread safety.
     */
    private static final class Holder {
        private static final AdDestroyManager INSTANCE = new AdDestroyManager();
    }
}
