/*
 * Holds a map of extra data values. When a key gets a non-empty value that differs from the stored
 * one, the value is stored and the whole map is passed to the registered ConfigChangeListener,
 * synchronously on the caller's thread. setMenuBarStatus is a shortcut that writes "1" or "0"
 * under "menuBarStatus".
 */
package com.ixtavio.cmn;

import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.ad.ConfigChangeListener;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置变更管理类
 * 用于统一管理配置变更事件的通知和处理
 */
public class ConfigChangeManager {
    
    private volatile static ConfigChangeManager instance;
    private ConfigChangeListener configListener;

    /**
     * The map is static, so it is shared process-wide. The listener receives this live map itself,
     * so it sees every later update.
     */
    private volatile static Map<String, String> extraData = new ConcurrentHashMap<>();
    
    private ConfigChangeManager() {
        // 私有构造函数，支持单例
    }
    
    /**
     * 获取单例实例
     */
    public static ConfigChangeManager getInstance() {
        if (instance == null) {
            synchronized (ConfigChangeManager.class) {
                if (instance == null) {
                    instance = new ConfigChangeManager();
                }
            }
        }
        return instance;
    }
    

    public void setConfigChangeListener(ConfigChangeListener listener) {
        this.configListener = listener;
    }

    /**
     * 通知配置变更
     * 用于触发配置变更回调
     */
    private void notifyConfigChanged() {
        if (configListener != null) {
            configListener.onConfigChanged(extraData);
        } else {
            AdLog.info("ConfigChangeManager", "mConfigChangeListener is null");
        }
    }

    /**
     * 检查额外数据的值是否发生变化
     * @param key 数据键
     * @param newValue 新值
     * @return true 如果值被改变，false 表示值未变化
     */
    private boolean isValueChanged(String key, String newValue) {
        String oldValue = extraData.get(key);
        // A missing key always counts as a change. For example, storing "1" over "1" returns
        // false, so no notification is sent.
        return oldValue == null || !Objects.equals(oldValue, newValue);
    }
    
    /**
     * 更新额外数据
     * 
     * @param key 数据键
     * @param value 数据值
     */
    public void updateExtraData(String key, String value) {
        try {
            // An empty key or value is ignored, so a key can never be cleared through this method.
            // Exceptions, including those thrown by the listener, are caught and logged at debug
            // level.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && isValueChanged(key,value)) {
                AdLog.info("ConfigChangeManager", "updateExtraDataEvent key=" + key + ",value=" + value);
                extraData.put(key, value);
                notifyConfigChanged();
            }
        } catch (Exception e) {
            AdLog.debug("ConfigChangeManager", "updateExtraDataEvent", e);
        }
    }
    
    /**
     * 更新菜单栏状态
     * 
     * @param status 为 true 时记为 "1"，否则记为 "0"
     */
    public void setMenuBarStatus(boolean status) {
        updateExtraData("menuBarStatus", status ? "1" : "0");
    }
}
