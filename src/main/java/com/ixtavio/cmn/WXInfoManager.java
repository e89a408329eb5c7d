package com.ixtavio.cmn;

import android.content.Context;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.cmn.wx.WXInfoUtil;

/**
 * WXInfo 管理器
 * 负责 WXInfo 的异步加载和获取
 * 支持异步加载，不阻塞主线程
 * 如果异步加载未完成，会降级为同步获取
 */
public class WXInfoManager {

    private static final String TAG = "WXInfoManager";

    private static volatile WXInfoManager instance;
    
    // 缓存的 WXInfo（异步加载完成后缓存）
    private volatile Integer wxInfo;
    
    // 标记异步加载状态
    private volatile boolean asyncLoading = false;

    /**
     * 私有构造函数
     */
    private WXInfoManager() {
        //单例定法
    }
    
    /**
     * 获取单例实例
     * @return WXInfoManager实例
     */
    public static WXInfoManager getInstance() {
        if (instance == null) {
            synchronized (WXInfoManager.class) {
                if (instance == null) {
                    instance = new WXInfoManager();
                }
            }
        }
        return instance;
    }

    public int getVersionCode() {
        // 版本号
        return 638058496;
    }


    /**
     * 获取 WXInfo（返回 Integer 类型）
     * 如果异步加载已完成，直接返回缓存值
     * 如果异步加载未完成且 syncDisabled 为 false，则同步获取（降级方案）
     * 如果异步加载未完成且 syncDisabled 为 true，则返回 null
     * 
     * @param context 应用上下文
     * @param syncDisabled 是否禁用同步获取（true 表示不进行同步获取，只返回缓存值或 null）
     * @return WXInfo 值（整数），如果获取失败则返回 null
     */
    public Integer getWXInfo(Context context, boolean syncDisabled) {
        
        // A non-null result is returned as is and is never reloaded.
        if (wxInfo != null) {
            return wxInfo;
        }
        
        // This branch covers both a finished load that left no value and a preload that never ran.
        // Neither attempts a synchronous load.
        if (!asyncLoading) {
            // 异步加载已完成但失败，直接返回 null
            AdLog.info(TAG, "WXInfo async loading completed but failed, returning null");
            return null;
        }
        
        // 如果禁用同步获取，直接返回 null
        if (syncDisabled || context == null) {
            return null;
        }
        
        // 异步加载未完成且允许同步获取，使用同步方式获取（降级方案）
        try {
            AdLog.info(TAG, "WXInfo async loading not completed, using sync fallback");
            // The result is cached, so later calls return it directly.
            Integer result = wxInfo = WXInfoUtil.getWXInfo(context);
            return result;
        } catch (Throwable e) {
            AdLog.error(TAG, "WXInfo sync fallback failed:", e);
            return null;
        } finally {
            // The flag is cleared even on failure. Later calls then return null instead of
            // retrying.
            asyncLoading = false;
        }
    }
    
    /**
     * 异步加载 WXInfo（不阻塞主线程）
     * 加载完成后会自动缓存结果
     * 
     * @param context 应用上下文
     */
    public void preload(Context context) {
        // Calls made while a load is running are ignored. Once a load finishes, preload can start
        // another.
        if (context == null || asyncLoading) {
            return;
        }
        
        // The flag is set before the task is scheduled, so getWXInfo already sees a load in
        // progress.
        asyncLoading = true;
        
        // 在子线程中异步加载
        AdLog.info(TAG, "WXInfoManager init start");
        ThreadPoolHelper.execute(() -> {
            try {
                // 在子线程中加载 WXInfo
                wxInfo = WXInfoUtil.getWXInfo(context);
                AdLog.info(TAG, "WXInfo async preload success");
            } catch (Throwable e) {
                AdLog.error(TAG, "WXInfo async preload failed:", e);
            } finally {
                // A failed load leaves wxInfo null with the flag cleared, so getWXInfo returns
                // null from then on.
                asyncLoading = false;
            }
        });
    }

}
