/*
 * Counts ad requests and exposures for the whole process and decides whether an ad type may be
 * exposed again in its current time window. Windows are measured from the moment initTime() is
 * called, using elapsed realtime; before that call every cycle index is 0. checkFrequency resets a
 * type's count when its cycle index moves on and compares the count with the configured limit,
 * while incrementExpose adds to that count. recordRequest and recordExpose update the global
 * totals and notify the single listener on a pool thread. updateConfig clears the per-type maps
 * whenever the window length or the limit changes.
 */
package com.ixtavio.cmn;

import android.os.SystemClock;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.mobad.control.AdSwitchUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告频控控制器
 * 负责统计请求次数、曝光次数、判断是否超过频控阈值
 */
public class AdFrequencyController {
    private static final String TAG = "AdFrequencyController";
    
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile AdFrequencyController instance;
    
    // 频控接口回调
    public interface FrequencyListener {
        /** 请求次数改变回调 */
        void onRequestCountChanged();
        
        /** 曝光次数改变回调 */
        void onExposeCountChanged();
    }
    
    // ==================== 频控配置（由 updateConfig 更新）====================
    /** 频控周期时长，单位秒 */
    private volatile int interval = 0;
    /** 周期内曝光限制次数 */
    private volatile int intervalCount = 0;

    /** 基础频控计数 */
    private volatile int exposeCount = 0;
    /** 分钟曝光计数 */
    private volatile int minuteExposeCount = 0;
    /** 当前分钟周期序号 */
    private volatile int currentMinuteCycle = -1;
    
    /** 初始化请求次数 */
    private final AtomicInteger requestCount = new AtomicInteger(0);

    /** 各广告类型在当前周期内的曝光次数 */
    private final Map<Integer, Integer> adTypeExposeCounts = new ConcurrentHashMap<>();
    /** 各广告类型所处的周期序号 */
    private final Map<Integer, Integer> adTypeCycles = new ConcurrentHashMap<>();

    /** 初始化时间戳 单位毫秒 */
    private long initTime = -1L;

    /**
     * Only one listener is held, so setListener replaces any earlier one. It is volatile because
     * the record methods read it from caller threads.
     */
    private volatile FrequencyListener listener;
    
    private AdFrequencyController() {
        // 私有构造函数，支持单例
    }
    
    /**
     * 获取单例实例
     */
    public static AdFrequencyController getInstance() {
        if (instance == null) {
            synchronized (AdFrequencyController.class) {
                if (instance == null) {
                    instance = new AdFrequencyController();
                }
            }
        }
        return instance;
    }

    /**
     * 计算自初始化以来所处的周期序号，未初始化或周期无效时返回 0
     *
     * @param seconds 周期时长，单位秒
     */
    private int getCycleIndex(int seconds) {
        // A zero or negative window, or no initTime() call yet, puts every call in cycle 0.
        if (seconds <= 0) {
            return 0;
        }
        if (initTime == -1L) {
            return 0;
        }
        // Milliseconds since init are cut to whole seconds and then divided by the window. For
        // example, 150000 ms with a 60 s window gives 150 / 60 = cycle 2.
        return (int) ((SystemClock.elapsedRealtime() - initTime) / 1000L / seconds);
    }

    /**
     * 累加分钟曝光计数，进入新的分钟周期时先清零
     */
    private void countMinuteExpose() {
        // Minute windows start at initTime, not on wall-clock minutes. currentMinuteCycle starts
        // at -1, so the first exposure always resets the count and then counts 1. The method is
        // only called under the lock in recordExpose.
        int cycle = getCycleIndex(60);
        if (cycle != currentMinuteCycle) {
            minuteExposeCount = 0;
            currentMinuteCycle = cycle;
            AdLog.debug(TAG, "new minute cycle, reset minute count", cycle);
        }
        minuteExposeCount++;
    }
    
    /**
     * 更新频控配置，配置发生变化时重置所有广告类型的计数
     *
     * @param interval 周期时长，单位秒
     * @param count    周期内曝光限制次数
     */
    public synchronized void updateConfig(int interval, int count) {
        int oldInterval = this.interval;
        int oldCount = this.intervalCount;
        // Counts are wiped only when a value actually differs, so sending the same config again
        // keeps the per-type progress. The global request and exposure totals are not touched.
        if (oldInterval != interval || oldCount != count) {
            this.interval = interval;
            this.intervalCount = count;
            adTypeExposeCounts.clear();
            adTypeCycles.clear();
            AdLog.debug(TAG, "updateConfig interval", interval, "count", count, "reset all counts");
        }
    }

    /**
     * 设置频率变化监听器
     * @param listener 监听器实例
     */
    public void setListener(FrequencyListener listener) {
        this.listener = listener;
    }

    /**
     * 判断该广告类型在当前周期内是否允许曝光
     * 开关未打开或未配置频控时直接允许
     *
     * @param adType 广告类型
     * @return true 表示允许曝光
     */
    public boolean checkFrequency(int adType) {
        boolean switchOpen = AdSwitchUtil.isSwitchOpen();
        boolean allow = true;
        // With the switch closed, exposure is allowed without reading or resetting the per-type
        // maps.
        if (!switchOpen) {
            return true;
        }
        int interval = this.interval;
        int count = this.intervalCount;
        // A window or limit of zero or less turns off per-type limiting and always allows
        // exposure.
        if (interval > 0 && count > 0) {
            int cycle = getCycleIndex(interval);
            Integer savedCycle = adTypeCycles.get(adType);
            // A type seen for the first time has no saved cycle and is compared as -1, so it
            // starts at count 0. Example: window 300 s, limit 3, 700 s after init gives cycle 2;
            // if the saved cycle is 1, the count returns to 0.
            if (cycle != (savedCycle != null ? savedCycle : -1)) {
                adTypeExposeCounts.put(adType, 0);
                adTypeCycles.put(adType, cycle);
                AdLog.debug(TAG, "new cycle, reset count for adType", adType, "cycle", cycle);
            }
            Integer storedCount = adTypeExposeCounts.get(adType);
            int currentCount = storedCount != null ? storedCount : 0;
            // The limit is inclusive: with a limit of 3 and a current count of 3, exposure is
            // denied.
            if (currentCount >= count) {
                allow = false;
            }
            AdLog.debug(TAG, "checkFrequency adType", adType, "currentCount", currentCount, "exposeCount", count,
                    "allow", allow);
        }
        return allow;
    }

    /**
     * 记录初始化时间
     */
    public void initTime() {
        // Only the first call sets the time, so windows never shift once counting has begun.
        if (initTime == -1L) {
            initTime = SystemClock.elapsedRealtime();
            AdLog.debug(TAG, "init time set", initTime);
        }
    }

    /**
     * 增加该广告类型在当前周期内的曝光计数
     *
     * @param adType 广告类型
     */
    public void incrementExpose(int adType) {
        int newCount;
        // Locking the map makes the read-add-put step atomic between concurrent incrementExpose
        // calls. No cycle check happens here; a count from an old cycle is reset only on the next
        // checkFrequency for that type.
        synchronized (adTypeExposeCounts) {
            Integer storedCount = adTypeExposeCounts.get(adType);
            newCount = (storedCount != null ? storedCount : 0) + 1;
            adTypeExposeCounts.put(adType, newCount);
        }
        AdLog.debug(TAG, "incrementExpose adType", adType, "newCount", newCount);
    }

    /**
     * 记录一次请求
     */
    public void recordRequest() {
        int newCount = requestCount.incrementAndGet();
        // The listener is copied into a local, so the task still holds a non-null reference if
        // setListener(null) runs before the pool executes it.
        FrequencyListener currentListener = this.listener;
        AdLog.debug(TAG, "recordRequest count", newCount);
        // 通知监听器请求次数改变
        if (currentListener != null) {
            ThreadPoolHelper.execute(() -> {
                try {
                    currentListener.onRequestCountChanged();
                } catch (Exception e) {
                    AdLog.error(TAG, "onRequestCountChanged error", e);
                }
            });
        }
    }

    /**
     * 记录一次曝光
     */
    public void recordExpose() {
        FrequencyListener currentListener;
        // Uses the same monitor as updateConfig, so the total and the minute counter move together
        // and the minute reset cannot interleave.
        synchronized (this) {
            exposeCount++;
            countMinuteExpose();
            AdLog.debug(TAG, "recordExpose exposeCount", exposeCount, "minuteExposeCount", minuteExposeCount);
            currentListener = this.listener;
        }
        // 通知监听器曝光次数改变（在锁外执行）
        if (currentListener != null) {
            // The callback runs off the caller's thread, and its exceptions are logged instead of
            // reaching the pool.
            ThreadPoolHelper.execute(() -> {
                try {
                    currentListener.onExposeCountChanged();
                } catch (Exception e) {
                    AdLog.error(TAG, "onExposeCountChanged error", e);
                }
            });
        }
    }


    public int getRequestCount() {
        return requestCount.get();
    }

    public int getExposeCount() {
        return exposeCount;
    }

    /**
     * The minute count is reset only inside recordExpose. If no exposure has been recorded since
     * an earlier minute, this still returns that minute's count.
     */
    public int getMinuteExposeCount() {
        return minuteExposeCount;
    }
}
