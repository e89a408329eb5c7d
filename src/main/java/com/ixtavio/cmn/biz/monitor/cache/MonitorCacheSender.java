/*
 * Resends cached monitor requests from monitor_cache and decides when each failed one is tried
 * again. addToCache stores an entity and raises a preference flag. scheduleResend queues runResend
 * on a pool thread at most once a minute. runResend re-checks the network, a stored last-send time
 * and a sending flag, then sends due rows in random batches of five through MonitorRequest. Each
 * callback either deletes the row on success or bumps its retry count and pushes back its next
 * retry through markRetry. init must run first, since context and cacheManager are only set there.
 */
package com.ixtavio.cmn.biz.monitor.cache;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.net.util.NetworkUtils;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.cmn.biz.monitor.MonitorManager;
import com.ixtavio.cmn.biz.monitor.report.ReportManager;
import com.ixtavio.cmn.biz.monitor.manager.request.MonitorRequest;
import com.ixtavio.cmn.biz.monitor.util.PreferenceUtils;
import com.ixtavio.cmn.biz.monitor.report.ReportEntity;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MonitorCacheSender {

    private static final String TAG = "CacheModel";

    /**
     * Guards the sending flag and the stored last-send time so only one runResend pass proceeds at
     * a time.
     */
    private static final Object sSendLock = new byte[0];
    private volatile static MonitorCacheSender sInstance = null;
    /**
     * Serializes cleanExpired calls.
     */
    private static final Object sDeleteLock = new byte[0];
    /**
     * In-memory throttle for scheduleResend. runResend overwrites it with the value stored in
     * preferences.
     */
    private volatile long lastSendTime = 0;
    /**
     * True while a runResend pass is sending; it is read and written only under sSendLock.
     */
    private volatile boolean sending = false;
    private Context context;
    private CacheDbManager cacheManager;

    private MonitorCacheSender() {
    }

    /**
     * Creates the sender lazily with double-checked locking. Callers still need init before use.
     */
    public static MonitorCacheSender getInstance() {
        if (sInstance == null) {
            synchronized (MonitorCacheSender.class) {
                if (sInstance == null) {
                    sInstance = new MonitorCacheSender();
                }
                return sInstance;
            }
        } else {
            return sInstance;
        }
    }

    /**
     * Records under the has_monitor_cache preference whether rows are thought to remain in the
     * table.
     */
    private void setCacheEnable(boolean value) {
        AdLog.debug(TAG, "setCacheEnable value:" + value);
        PreferenceUtils.putBoolean(context, "has_monitor_cache", value);
    }


    private int sendBatch(List<MonitorEntity> itemList) {
        // One latch count per entity. Each callback path, whether the check passes, the mix-in
        // check fails or the request fails outright, counts down once.
        final CountDownLatch latch = new CountDownLatch(itemList.size());
        final AtomicInteger successCount = new AtomicInteger();
        for (int i = 0; i < itemList.size(); i++) {
            final MonitorEntity entity = itemList.get(i);
            // Captured per entity so each report's costTime measures its own request.
            final long startTime = System.currentTimeMillis();
            MonitorRequest.ResultCallback resultCallback = new MonitorRequest.ResultCallback() {

                @Override
                public void onSuccess(int httpStatus, byte[] response) {
                    // 如果需要检查code，并且code检查失败，进入markRetry
                    if (entity.getNeedCheckCode() && !MonitorRequest.checkMixInData(response)) {
                        // A success callback whose response fails checkMixInData is treated as a
                        // failure. The row is rescheduled and reported with code 8, and it does
                        // not count toward successCount.
                        markRetry(entity);
                        ReportEntity reportEntity = ReportManager.buildReportInfo(entity);
                        reportEntity.setCode(8);
                        reportEntity.setMsg("check mix in data failed");
                        reportEntity.setCostTime(System.currentTimeMillis() - startTime);
                        ReportManager.getInstance().reportFailed(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), reportEntity);

                    } else {
                        // Counted before the row is deleted; successCount decides whether
                        // runResend keeps sending.
                        successCount.incrementAndGet();
                        cacheManager.deleteMonitor(entity);

                        try {
                            ReportEntity reportEntity = ReportManager.buildReportInfo(entity);
                            reportEntity.setCode(0);
                            reportEntity.setMsg("monitor url retry report success");
                            reportEntity.setHttpCode(httpStatus);
                            reportEntity.setCostTime(System.currentTimeMillis() - startTime);
                            ReportManager.getInstance().reportSuccess(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), reportEntity);
                        } catch (Throwable throwable) {
                            AdLog.warn(TAG, "reportSuccess error", throwable);
                        }
                    }
                    latch.countDown();
                }

                @Override
                public void onFail(ReportEntity report) {
                    // Reschedules the row before releasing the latch, so the update is written
                    // before sendBatch can return.
                    markRetry(entity);
                    latch.countDown();
                    if (report != null) {
                        report.setCostTime(System.currentTimeMillis() - startTime);
                    }
                    ReportManager.getInstance().reportFailed(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), report);
                }
            };
            MonitorRequest monitorRequest = new MonitorRequest(context, entity, MonitorManager.getInstance().getMonitorStore(), resultCallback);
            monitorRequest.execute();
        }

        try {
            // 保证每次请求，最多1分钟约束
            boolean finishInTime = latch.await(60000, TimeUnit.MILLISECONDS);
            // Waits up to 60 seconds for every callback. On timeout the result is 0 even if some
            // requests succeeded, which stops runResend. Callbacks that arrive later still delete
            // or reschedule their rows.
            if (finishInTime) {
                return successCount.get();
            }
            // 超时时返回0
            return 0;

        } catch (Exception e) {
            // An interrupted wait also returns 0.
            AdLog.warn(TAG, "send cache request error:" + e);
            return 0;
        }
    }


    private void runResend() {
        // Without a network there is no attempt and the stored last-send time is left alone, so
        // the next call can try at once.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AdLog.debug(TAG, "no net, do not runMonitorCacheResend");
            return;
        }

        // 只有一个线程发送
        synchronized (sSendLock) {
            if (sending) {
                AdLog.debug(TAG, "sendMonitorCache is not finish, cannot send!");
                return;
            }

            // 间隔时间不足1分钟，不发
            long now = System.currentTimeMillis();
            // lastSendTime 每次读取一次
            lastSendTime = PreferenceUtils.getLong(context, "last_send_cache_time", 0);
            // Reloaded from preferences so the one-minute gap holds against the time stored by an
            // earlier pass. For example, a stored time of now - 30000 skips this pass, while now -
            // 61000 proceeds.
            if (now - lastSendTime <= 1 * 60 * 1000) {
                return;
            }
            // 更新最近一次发送
            lastSendTime = now;
            PreferenceUtils.putLong(context, "last_send_cache_time", lastSendTime);
            // Set inside the lock, so a second runResend that gets past the network check returns
            // at the sending check.
            sending = true;
        }

        try {

            // 缓存总条数
            int cacheCount = cacheManager.queryCount();
            // Batches of up to five are sent until no row is due, a batch has zero successes, or
            // sendCount reaches 30. For example, six full batches bring sendCount to 30 and stop
            // the pass, while a batch with no successes ends it early.
            if (cacheCount > 0) {
                // 本批次的条数
                int sendCount = 0;
                // 本批次的成功条数
                int successCount = 0;
                // 每次取5条，直到相关表为空或者到达上限
                do {
                    // 最多次数保护
                    List<MonitorEntity> itemList = cacheManager.queryRandomList(5);
                    if (itemList == null || itemList.size() <= 0) {
                        break;
                    }
                    // 能取到 则进行发送
                    int success = sendBatch(itemList);
                    sendCount += itemList.size();
                    successCount += success;
                    if (success <= 0) {
                        break;
                    }
                } while (sendCount < 30);
                cleanExpired();
                // Recomputed from the rows left after sending and expiry cleanup.
                setCacheEnable(cacheManager.queryCount() > 0);
                AdLog.debug(TAG, "sendMonitorCache cacheCount:" + cacheCount + " sendCount:" + sendCount + " successCount:" + successCount);

            } else {
                AdLog.debug(TAG, "don't sendMonitorCache, no cache data");
                setCacheEnable(false);
            }
        } catch (Throwable throwable) {
            AdLog.warn(TAG, "sendMonitorCache", throwable);
        } finally {
            synchronized (sSendLock) {
                // Cleared in finally so a thrown error cannot lock out later passes.
                sending = false;
            }
        }
    }

    /**
     * Deletes expired rows on every call. The stored last_delete_expired_time is refreshed only
     * when more than 12 hours (43,200,000 ms) have passed since the stored value.
     */
    private void cleanExpired() {
        synchronized (sDeleteLock) {
            long now = System.currentTimeMillis();
            long lastDeleteExpiredTime = PreferenceUtils.getLong(context, "last_delete_expired_time", 0);
            if (now - lastDeleteExpiredTime > 12 * 60 * 60 * 1000) {
                // 存储上次执行有效期删除时间, 间隔12小时以上
                PreferenceUtils.putLong(context, "last_delete_expired_time", now);
            }
            cacheManager.deleteExpired();
        }
    }

    /**
     * Maps the retry count to a delay added to now: 0 gives now, 1 gives one minute, 2 five
     * minutes, 3 thirty minutes, and any other value, negatives included, one hour. For example,
     * retryCount 2 at time T gives T + 300000.
     */
    public long computeNextRetryTime(int retryCount) {
        long delayTime = 0;
        switch (retryCount) {
            case 0:
                delayTime = 0;
                break;
            case 1:
                delayTime = 60 * 1000;
                break;
            case 2:
                delayTime = 5 * 60 * 1000;
                break;
            case 3:
                delayTime = 30 * 60 * 1000;
                break;
            default:
                delayTime = 1 * 60 * 60 * 1000;
                break;
        }
        return System.currentTimeMillis() + delayTime;
    }

    public void init(Context context) {
        // Stores the application context, so the singletons do not hold on to the context the
        // caller passed.
        this.context = context.getApplicationContext();
        cacheManager = CacheDbManager.getInstance(this.context);
    }

    /**
     * Requires init. The row's first retry time is whatever the caller set on the entity.
     */
    public void addToCache(MonitorEntity entity) {
        cacheManager.addMonitor(entity);
        setCacheEnable(true);
    }

    /**
     * Checks and sets the in-memory lastSendTime before queuing, so calls within a minute of each
     * other queue only one runResend. runResend then applies its own stored-time check.
     */
    public void scheduleResend() {
        long now = System.currentTimeMillis();
        if (now - lastSendTime > 1 * 60 * 1000) {
            lastSendTime = now;
            ThreadPoolHelper.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    runResend();
                }
            });
        }
    }

    /**
     * Increments retryCount, then derives nextRetryTime from the new count. For example, a row
     * failing at count 1 moves to count 2 and waits five minutes. The change is written by id
     * through updateMonitor.
     */
    private void markRetry(MonitorEntity entity) {
        if (entity != null) {
            entity.setRetryCount(entity.getRetryCount() + 1);
            entity.setNextRetryTime(computeNextRetryTime(entity.getRetryCount()));
            cacheManager.updateMonitor(entity);
        }
    }
}
