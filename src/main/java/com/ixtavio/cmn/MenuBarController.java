/*
 * Decides whether the menu bar is shown. It is forced visible when the request limit, the daily
 * exposure limit or the per-minute exposure limit is exceeded; otherwise it is visible unless
 * notDisplayMenuBar is set. The constructor registers this object as AdFrequencyController's
 * listener, so each recorded request or exposure calls refreshMenuBar on a pool thread, and
 * updateConfig refreshes as well. refreshMenuBar caches the last decision and reports the opposite
 * value to ConfigChangeManager only when the decision changes. destroy unregisters the listener
 * and clears the singleton, so the next getInstance builds and registers a new controller.
 */
package com.ixtavio.cmn;

import com.ixtavio.cmn.an.log.AdLog;

/**
 * 菜单栏控制器
 * 根据频控和配置，负责计算菜单栏是否展示的逻辑控制
 * 如果频控超出 就强制打开菜单栏
 * 返回 true 用户可见可点击菜单栏  false 不可见不可点击菜单栏
 */
public class MenuBarController implements AdFrequencyController.FrequencyListener {

    private static final String TAG = "MenuBarController";

    private static volatile MenuBarController instance;

    // 配置项
    /** 请求次数限制，0 表示不限制 */
    private volatile int requestLimit = 0;
    /** 天曝光次数限制，0 表示不限制 */
    private volatile int exposeDayLimit = 0;
    /** 分钟曝光次数限制，0 表示不限制 */
    private volatile int exposeMinuteLimit = 0;
    /** 是否不展示菜单栏 */
    private volatile boolean notDisplayMenuBar = false;
    /** 缓存的菜单栏展示状态 */
    private volatile Boolean cachedShouldDisplay = null;
    /** 频控控制器实例 */
    private final AdFrequencyController frequencyController;

    /**
     * 私有构造函数，实现单例模式
     */
    private MenuBarController() {
        // Registering replaces any listener already set on the frequency controller, because it
        // holds only one.
        this.frequencyController = AdFrequencyController.getInstance();
        // 注册为频控监听器，接收频控变化回调
        frequencyController.setListener(this);
    }

    /**
     * 获取单例实例
     * @return MenuBarController的单例实例
     */
    public static MenuBarController getInstance() {
        if (instance == null) {
            synchronized (MenuBarController.class) {
                if (instance == null) {
                    instance = new MenuBarController();
                }
            }
        }
        return instance;
    }

    /**
     * 频控触发回调
     * 当请求次数变化时触发，重新计算菜单栏展示状态
     */
    @Override
    public void onRequestCountChanged() {
        refreshMenuBar();
    }

    /**
     * 更新频控配置
     * 
     * @param frequencyLimit 请求次数限制
     * @param exposeDayLimit 天曝光次数限制
     * @param exposeMinuteLimit 分钟曝光次数限制
     * @param notDisplayMenuBar 是否不展示菜单栏
     */
    public synchronized void updateConfig(int frequencyLimit, int exposeDayLimit,
                                         int exposeMinuteLimit, boolean notDisplayMenuBar) {
        // A limit of 0 turns that check off, since exceedsFrequencyLimit only tests values above
        // 0.
        this.requestLimit = frequencyLimit;
        this.exposeDayLimit = exposeDayLimit;
        this.exposeMinuteLimit = exposeMinuteLimit;
        this.notDisplayMenuBar = notDisplayMenuBar;
        AdLog.debug(TAG, "updateConfig requestLimit", frequencyLimit, "exposeDayLimit", exposeDayLimit,
                "exposeMinuteLimit", exposeMinuteLimit, "notDisplayMenuBar", notDisplayMenuBar);
        // Refreshing right away makes new limits take effect without waiting for the next request
        // or exposure.
        refreshMenuBar();
    }

    /**
     * 曝光触发回调
     * 当曝光次数变化时触发，重新计算菜单栏展示状态
     */
    @Override
    public void onExposeCountChanged() {
        refreshMenuBar();
    }

    /**
     * 销毁控制器
     * 取消注册监听器，重置所有状态，并清空单例实例
     */
    public void destroy() {
        synchronized (MenuBarController.class) {
            // An old instance being destroyed after a newer one was created returns here, so it
            // cannot unregister the newer instance's listener.
            if (instance != this) {
                return;
            }
            // 取消注册监听器
            frequencyController.setListener(null);

            // 重置内部状态
            requestLimit = 0;
            exposeDayLimit = 0;
            exposeMinuteLimit = 0;
            notDisplayMenuBar = false;
            // Clearing the cache makes the next refresh notify again, whatever the result.
            cachedShouldDisplay = null;
            
            // 清空单例实例
            instance = null;
        }
        AdLog.debug(TAG, "destroy");
    }

    /**
     * 刷新菜单栏状态
     * 计算菜单栏是否应该展示，如果状态发生变化则更新
     */
    public synchronized void refreshMenuBar() {
        boolean shouldDisplay = shouldDisplay();
        
        // 如果状态未设置或状态发生变化，则更新并通知
        if (cachedShouldDisplay == null || shouldDisplay != cachedShouldDisplay) {
            synchronized (this) {
                // 双重检查，避免重复更新
                if (cachedShouldDisplay == null || shouldDisplay != cachedShouldDisplay) {
                    cachedShouldDisplay = shouldDisplay;
                    // 通知配置变更管理器，传入与展示状态相反的值
                    ConfigChangeManager.getInstance().setMenuBarStatus(!shouldDisplay);
                    AdLog.debug(TAG, "menuBar status changed, shouldDisplay", shouldDisplay); 
                }
            }
        }
    }

    /**
     * 判断菜单栏是否应该展示
     * 根据频控限制和配置计算菜单栏的展示状态
     *
     * @return true 表示展示菜单栏，false 表示不展示
     */
    public boolean shouldDisplay() {
        // 1. 检查是否超过频控限制（如果超过，强制展示）
        if (exceedsFrequencyLimit()) {
            // Exceeding a limit overrides notDisplayMenuBar.
            return true;
        }

        // 2. 根据配置决定是否展示
        return !notDisplayMenuBar;
    }

    /**
     * 判断是否超过频控限制
     * 直接使用存储的频控数据和阈值进行比较
     * 
     * @return true 表示超过频控限制，false 表示未超过
     */
    private boolean exceedsFrequencyLimit() {
        // 从内部存储获取阈值
        int requestLimitValue = this.requestLimit;
        int exposeDayLimitValue = this.exposeDayLimit;
        int exposeMinuteLimitValue = this.exposeMinuteLimit;

        // 从 frequencyController 获取实时频率数据
        int requestCount = frequencyController.getRequestCount();
        // The daily limit is compared with the running exposure total, which AdFrequencyController
        // only ever increments.
        int exposeCount = frequencyController.getExposeCount();
        // This may still be an earlier minute's count; see getMinuteExposeCount.
        int minuteExposeCount = frequencyController.getMinuteExposeCount();

        // 检查请求频控
        if (requestLimitValue > 0 && requestCount > requestLimitValue) {
            AdLog.debug(TAG, "request frequency exceeded", requestCount, ">", requestLimitValue);
            return true;
        }

        // 检查曝光频控
        if (exposeDayLimitValue > 0 && exposeCount > exposeDayLimitValue) {
            AdLog.debug(TAG, "expose frequency exceeded", exposeCount, ">", exposeDayLimitValue);
            return true;
        }

        // 检查分钟曝光频控
        if (exposeMinuteLimitValue > 0 && minuteExposeCount > exposeMinuteLimitValue) {
            AdLog.debug(TAG, "minute expose frequency exceeded", minuteExposeCount, ">", exposeMinuteLimitValue);
            return true;
        }

        return false;
    }

}
