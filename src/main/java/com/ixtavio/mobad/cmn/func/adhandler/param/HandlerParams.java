/*
 * Mutable holder of what an ad handler call needs. Callers fill the public fields directly, and
 * consumers read them back through plain getters that return the fields unchanged, with no
 * defaults or null checks.
 */
package com.ixtavio.mobad.cmn.func.adhandler.param;

import android.content.Context;

import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.helper.ActionHandler;
import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.callback.IWebVideoShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;

import java.util.Map;

public class HandlerParams {
    public Context context;             // 上下文
    public AdItemData adData;           // 广告数据
    public int scene;                   // 打开场景
    /**
     * actionHandler has no getter and is read only through the field.
     */
    public ActionHandler actionHandler;
    public AdHandler.HandlerInfo handlerInfo;   // 跳转信息封装类
    public IWebShowCallback showCallback;      // 展现回调接口
    public IWebVideoShowCallback videoCallback; // 视频展现回调接口
    public String reqId;                // 请求ID
    public String posId;               // 广告位ID
    /**
     * Stored as given, with no copy, so later changes the caller makes to the same map are visible
     * here. getExtras returns that same map.
     */
    public Map<String, String> extras;  // 扩展字段

    // 获取上下文
    public Context getContext() {
        return this.context;
    }

    // 获取广告数据
    public AdItemData getAdData() {
        return this.adData;
    }

    // 获取打开场景
    public int getScene() {
        return this.scene;
    }

    // 获取跳转信息封装类
    public AdHandler.HandlerInfo getHandlerInfo() {
        return this.handlerInfo;
    }

    // 获取展现回调接口
    public IWebShowCallback getShowCallback() {
        return this.showCallback;
    }

    // 获取视频展现回调接口
    public IWebVideoShowCallback getVideoCallback() {
        return this.videoCallback;
    }

    // 获取请求ID
    public String getReqId() {
        return this.reqId;
    }

    // 获取广告位ID
    public String getPosId() {
        return this.posId;
    }

    // 获取扩展字段
    public Map<String, String> getExtras() {
        return this.extras;
    }

}
