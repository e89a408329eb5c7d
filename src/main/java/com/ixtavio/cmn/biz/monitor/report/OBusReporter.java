/*
 * Base for reporters that send named events through TrackApi, with the tracker set up on the first
 * event rather than at construction. track submits a task to the ThreadPoolHelper executor. That
 * task checks the event names, runs initIfNeeded under initLock, and sends only if setup
 * succeeded. Setup is attempted once: the finally block sets initialized to true whether or not
 * setup worked. After a failed attempt initSuccess stays false, and every later event is dropped
 * without a further attempt.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.oplus.nearx.track.TrackApi;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.cmn.biz.monitor.util.ContextHolder;

import java.util.Map;

/**
 * @Desc OBus埋点上报,首次上报时初始化
 */
public abstract class OBusReporter {
    private static final String TAG = "MonitorOBusStat";
    protected final Context appContext;
    /**
     * OBus平台赋予的APPID
     */
    private final long appId;
    private final String appKey;
    private final String appSecret;
    private TrackApi trackApi;
    private volatile boolean initialized = false;
    private volatile boolean initSuccess = false;
    private final Object initLock = new Object();

    public OBusReporter(Context context, long appId, String appKey, String appSecret) {
        this.appContext = context != null ? context.getApplicationContext() : ContextHolder.getContext();
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    private void initIfNeeded() {
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            try {
                if (appContext != null) {
                    TrackApi.StaticConfig staticConfig = new TrackApi.StaticConfig.Builder("CN").build();
                    // The cast needs the application context to be an Application. If it is not,
                    // the ClassCastException lands in the catch below, and setup is recorded as
                    // done but unsuccessful.
                    TrackApi.staticInitIfUninitialized((Application) appContext.getApplicationContext(), staticConfig);
                    TrackApi.Config config = new TrackApi.Config.Builder(appKey, appSecret).build();
                    trackApi = TrackApi.getInstance(appId);
                    trackApi.init(config);
                    initSuccess = true;
                    AdLog.debug(TAG, "OBus init success");
                } else {
                    AdLog.warn(TAG, "initIfNeed failed, context is null!");
                }
            } catch (Throwable e) {
                AdLog.debug(TAG, "OBus init error:", e);
            } finally {
                initialized = true;
                AdLog.info(TAG, "mInitSuccess: " + initSuccess);
            }
        }
    }

    /**
     * Empty names, setup failures and tracker exceptions are all caught and logged inside the
     * task, so the caller never sees them. data is handed to the tracker as given.
     */
    public void track(final String eventGroup, final String eventId, final Map<String, Object> data) {
        ThreadPoolHelper.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(eventGroup) || TextUtils.isEmpty(eventId)) {
                        AdLog.warn(TAG, "OBus track error, eventGroup or eventId cannot be null");
                        return;
                    }

                    initIfNeeded();

                    if (initSuccess) {
                        trackApi.track(eventGroup, eventId, data);
                        AdLog.debug(TAG, "appId", appId, "eventGroup", eventGroup, "eventId", eventId, "data", data);
                    }
                } catch (Throwable e) {
                    AdLog.error(TAG, "OBus track error:", e);
                }
            }
        });
    }
}
