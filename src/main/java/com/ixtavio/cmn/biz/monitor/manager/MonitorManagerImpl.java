/*
 * Implements the monitoring manager. report checks its inputs and hands the work to sendRequest,
 * which runs on the shared thread pool, after a delay if one is given. There it builds the final
 * URL, wraps it in a MonitorEntity with retry and expiry settings, and then either reports the
 * link as expired or sends it through MonitorRequest. Results go to ReportManager as success or
 * failure records, each with a code, a message and the elapsed time. Failed sends that are marked
 * for retry are counted and queued with MonitorCacheSender. init must run once before any work;
 * report and buildUrl call it lazily, and the initialized flag and expireListener are the state it
 * sets.
 */
package com.ixtavio.cmn.biz.monitor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.process.ProcessNameUtils;
import com.ixtavio.cmn.an.thread.ThreadPoolHelper;
import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.biz.monitor.MonitorListener;
import com.ixtavio.cmn.biz.monitor.ReportParams;
import com.ixtavio.cmn.biz.monitor.report.ReportEntity;
import com.ixtavio.cmn.biz.monitor.report.ReportListener;
import com.ixtavio.cmn.biz.monitor.cache.MonitorCacheSender;
import com.ixtavio.cmn.biz.monitor.cache.MonitorEntity;
import com.ixtavio.cmn.biz.monitor.report.ReportManager;
import com.ixtavio.cmn.biz.monitor.manager.request.DefaultMonitorStore;
import com.ixtavio.cmn.biz.monitor.manager.request.MonitorRequest;
import com.ixtavio.cmn.biz.monitor.util.ContextHolder;
import com.ixtavio.cmn.biz.monitor.util.StatCodec;
import com.ixtavio.cmn.biz.monitor.util.UrlUidGenerator;
import com.ixtavio.cmn.biz.monitor.store.MonitorStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MonitorManagerImpl implements MonitorManager {

    private static final String TAG = "MonitorMangerImpl";

    /**
     * Set only by init. It is notified, with the raw url, the expiry time and the monitor type,
     * when a link has already expired at send time.
     */
    private MonitorListener expireListener;

    /**
     * Read without locking by initIfNeeded and init, and written by init; volatile so that one
     * thread sees the flag another thread set.
     */
    private volatile boolean initialized = false;
    private MonitorStore store;
    /**
     * Returned by getMonitorStore whenever store is null, the same instance on every call.
     */
    private MonitorStore defaultStore = new DefaultMonitorStore();

    /**
     * 获取重试有效期限
     */
    private long getRetryValidTime(MonitorEvent event) {
        // Starts at 0 so that a missing, empty or unparsable retryExpiredTime falls through to the
        // seven-day default below.
        long cacheTime = 0L;
        try {
            if (event != null && event.getInnerParams() != null && event.getInnerParams().size() > 0) {
                String cacheTimeStr = event.getInnerParams().get("retryExpiredTime");
                if (!TextUtils.isEmpty(cacheTimeStr)) {
                    cacheTime = Long.parseLong(cacheTimeStr);
                }
            }
        } catch (Throwable e) {
            AdLog.warn(TAG, "getRetryValidTime", e);
            cacheTime = 0L;
        }

        // 默认有效期 7 天
        long defaultValidTime = System.currentTimeMillis() + 604800000L;

        // Any value that is not in 1..default becomes the default. With now = 1,000,000 the
        // default is 605,800,000, so both 0 and 900,000,000 become 605,800,000, while 50,000,000
        // is kept.
        if (cacheTime <= 0 || cacheTime > defaultValidTime) {
            cacheTime = defaultValidTime;
        }

        // The link's own expiry wins when it is earlier. With a result of 605,800,000 and an
        // expire time of 4,600,000, the entity may be retried only until 4,600,000.
        if ((event != null) && (event.getExpireTime() > 0) && (event.getExpireTime() < cacheTime)) {
            cacheTime = event.getExpireTime();
        }

        return cacheTime;
    }

    /**
     * 组装 MonitorEntity
     */
    private MonitorEntity createEntity(String realUrl, MonitorEvent event, String reportUid) {
        // A new entity is built for every send, so the retry count starts at zero. needCheckCode
        // is set only when realUrl already carries a mix_in value, and the stored URL is the
        // mix_in-augmented one, with at most three redirects.
        MonitorEntity me = new MonitorEntity();

        // 重试标记
        me.setNeedRetry(isNeedRetry(realUrl, event));
        // 校验 mixIn 标记
        me.setNeedCheckCode(!TextUtils.isEmpty(StatCodec.getMixIn(realUrl, "mix_in")));

        // Marks this as a first-hand send. The first retry time is computed for count 0, which
        // matches the count set here, and saveRetry later advances the count and the time
        // together.
        me.setFromCache(false);
        // 重试有效期限
        me.setRetryValidTime(getRetryValidTime(event));
        // 重试 次数
        me.setRetryCount(0);
        // 下次重试时间
        me.setNextRetryTime(MonitorCacheSender.getInstance().computeNextRetryTime(0));
        // url
        me.setUrl(mixInUrl(realUrl));
        // 短串 跳转次数
        me.setMaxRedirectTime(3);

        MonitorEntity.ExtInfo info = new MonitorEntity.ExtInfo();
        me.setExtInfo(info);
        // The uid is generated per task in sendRequest. The exception path there puts the same uid
        // on its own report, so each send keeps one identifier.
        info.setUrlUId(reportUid);
        // Without an event the entity keeps no custom headers, expiry, type or flags. report never
        // passes null here, because it substitutes an empty event.
        if (event != null) {
            // 依赖方传入参数
            me.setExtraHeaders(event.getCustomParams());
            // 链接有效期
            me.setExpiredTime(event.getExpireTime());
            // 监播区分类型
            me.setMonitorType(event.getMonitorType());
            // 预下载标记
            info.setPreloadFlag(event.getPreloadFlag());
            // 异步联网
            info.setNeedUploadSendTrackStatus(event.isAsyncNet());
            // 上报区分类型
            info.setBizType(event.getReportType());
            // sdk 版本号
            info.setSdkVersion(event.getSdkVersion());
        }
        return me;
    }

    /**
     * 将 mixIn 数据添加到 url上
     */
    private String mixInUrl(String realUrl) {
        return StatCodec.addMixIn(realUrl, "mix_in");
    }

    /**
     * 保存重试数据
     */
    private void saveRetry(MonitorEntity me) {
        // The count is raised before the next retry time is computed, so the first saved failure
        // is scheduled for count 1 and each later save for one more. The same entity object is
        // changed and then cached.
        if (me == null) {
            return;
        }

        me.setRetryCount(me.getRetryCount() + 1);
        me.setNextRetryTime(MonitorCacheSender.getInstance().computeNextRetryTime(me.getRetryCount()));
        MonitorCacheSender.getInstance().addToCache(me);
    }

    /**
     * 是否需要重试
     */
    private boolean isNeedRetry(String realUrl, MonitorEvent event) {
        // A non-empty needRetry inner param decides the result, and any text other than "true" in
        // any case means false. Otherwise retry is on exactly when the URL has a mix_in value. Any
        // exception turns retry off.
        boolean needed = false;
        try {
            String isNeeded = null;
            if (event != null && event.getInnerParams() != null && event.getInnerParams().size() > 0) {
                isNeeded = event.getInnerParams().get("needRetry");
                if (!TextUtils.isEmpty(isNeeded)) {
                    needed = Boolean.parseBoolean(isNeeded);
                } else {
                    // 尝试从url 获取
                    isNeeded = StatCodec.getMixIn(realUrl, "mix_in");
                    needed = !TextUtils.isEmpty(isNeeded);
                }
            } else {
                isNeeded = StatCodec.getMixIn(realUrl, "mix_in");
                needed = !TextUtils.isEmpty(isNeeded);
            }
        } catch (Exception e) {
            AdLog.warn(TAG, "isNeedRetry", e);
            needed = false;
        }
        AdLog.info(TAG, "isNeedRetry=" + needed);
        return needed;
    }

    /**
     * 初始化
     */
    private void initIfNeeded(Context context) {
        // Lets report and buildUrl call init lazily. The flag is set only by a successful init, so
        // after a null context later calls try init again.
        if (initialized) {
            return;
        }

        init(context);
    }

    /**
     * 真正的发送事件上报请求
     */
    private void sendRequest(final Context context, final String url, final MonitorEvent me, final ReportParams params) {
        // A null params means no delay. The three-argument report supplies params that ask for the
        // URL to be built.
        long delayTime = params != null ? params.delayMillis : 0;

        Runnable runable = new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                // Generated inside the task, so each send, including its error report, gets its
                // own uid.
                final String reportUid = UrlUidGenerator.generateUrlUid();
                try {
                    // The url goes through StatCodec.buildUrl when params is null or asks for it;
                    // otherwise it is sent exactly as given.
                    String realUrl = params == null || params.needBuildUrl ? StatCodec.buildUrl(context, url, me) : url;
                    AdLog.debug(TAG, "send request url:" + url + " monitorEvent:" + me + ", monitorParams: " + params);

                    final MonitorEntity entity = createEntity(realUrl, me, reportUid);
                    // 如果配置了链接有效期并且 过期时 不允许进行监测请求
                    if (entity.hasExpiredTime() && entity.getExpiredTime() < System.currentTimeMillis()) {
                        // An expired link is neither sent nor queued for retry. The listener call
                        // and the failure report each sit in their own try, so a throw in the
                        // first still lets the second run before the return.
                        AdLog.debug(TAG, "monitor url is expired, do not send, monitorEntity:" + entity);
                        try {
                            if (expireListener != null) {
                                expireListener.report(url, entity.getExpiredTime(), null, me != null ? me.getMonitorType() : null);
                            }
                        } catch (Throwable e1) {
                            AdLog.warn(TAG, "onReportExpire", e1);
                        }

                        try {
                            // 上报过期
                            ReportEntity re = ReportManager.buildReportInfo(entity);
                            // Code 2 marks an expired link, apart from 1 for a thrown error, 8 for
                            // a failed mix_in check and 0 for success.
                            re.setCode(2);
                            re.setMsg("monitor url is expired");
                            re.setCostTime(System.currentTimeMillis() - start);
                            ReportManager.getInstance().reportFailed(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), re);
                        } catch (Throwable e) {
                            AdLog.warn(TAG, "onReportExpire", e);
                        }
                        return;
                    }

                    // 发起联网
                    new MonitorRequest(context, entity, getMonitorStore(), new MonitorRequest.ResultCallback() {
                        // Every successful network call, whether or not the mix_in check passes,
                        // ends by asking MonitorCacheSender to resend cached entries.
                        @Override
                        public void onSuccess(int httpCode, byte[] responseData) {
                            AdLog.debug(TAG, "onSuccess: " + entity);

                            // When the URL carried mix_in, an HTTP success still counts as a
                            // failure unless the response passes checkMixInData, and it may then
                            // be queued for retry.
                            if (entity.getNeedCheckCode() && !MonitorRequest.checkMixInData(responseData)) {
                                // 校验 mixIn 失败处理
                                // 保存重试
                                if (entity.getNeedRetry()) {
                                    saveRetry(entity);
                                }

                                ReportEntity re = ReportManager.buildReportInfo(entity);
                                re.setCode(8);
                                re.setMsg("check mix in data failed");
                                re.setCostTime(System.currentTimeMillis() - start);
                                ReportManager.getInstance().reportFailed(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), re);
                            } else {
                                // 上报成功
                                try {
                                    ReportEntity re = ReportManager.buildReportInfo(entity);
                                    re.setCode(0);
                                    re.setHttpCode(httpCode);
                                    re.setMsg("monitor url report success");
                                    re.setCostTime(System.currentTimeMillis() - start);
                                    ReportManager.getInstance().reportSuccess(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), re);
                                } catch (Throwable e) {
                                    AdLog.warn(TAG, "reportSuccess error", e);
                                }
                            }

                            // 联网成功，触发一次 重试流程
                            MonitorCacheSender.getInstance().scheduleResend();
                        }

                        @Override
                        public void onFail(ReportEntity re) {
                            // The transport's own ReportEntity, which may be null, is passed on
                            // with only the elapsed time added.
                            AdLog.debug(TAG, "onFail: " + entity);
                            // 保存重试
                            if (entity.getNeedRetry()) {
                                saveRetry(entity);
                            }

                            if (re != null) {
                                re.setCostTime(System.currentTimeMillis() - start);
                            }
                            ReportManager.getInstance().reportFailed(context, entity.getExtInfo() != null && entity.getExtInfo().getNeedUploadSendTrackStatus(), re);
                        }
                    }).execute();
                } catch (Throwable e) {
                    // Anything thrown while the request is built or started lands here and is
                    // reported with code 1. Nothing is queued for retry on this path.
                    AdLog.warn(TAG, "sendRequest", e);
                    try {
                        ReportEntity re = new ReportEntity();
                        re.setCode(1);
                        re.setMsg(e.getMessage());
                        re.setReportUrl(url);

                        // The stack trace and fixed class and method names go into the extra stat
                        // info.
                        Map<String, String> info = new HashMap<String, String>();
                        info.put("callTrace", StatCodec.getStackTrace(e));
                        info.put("occurClass", "MonitorMangerImpl");
                        info.put("occurMethod", "sendRequest");
                        re.setExtStatMsg(info);
                        re.setCostTime(System.currentTimeMillis() - start);
                        re.setUrlUId(reportUid);
                        if (me != null) {
                            re.setMonitorType(me.getMonitorType());
                            re.setPreloadFlag(me.getPreloadFlag());
                        }
                        // Uses the event's async flag directly, because on this path no entity may
                        // exist.
                        ReportManager.getInstance().reportFailed(context, me != null && me.isAsyncNet(), re);
                    } catch (Throwable e1) {
                        AdLog.warn(TAG, "sendRequest reportFailed", e1);
                    }
                }
            }
        };

        // Immediate tasks go straight to the pool. Delayed tasks are scheduled and then submitted
        // to the pool, so the send itself always runs on the executor.
        if (delayTime <= 0) {
            ThreadPoolHelper.getExecutor().execute(runable);
        } else {
            final Runnable finalRunable = runable;
            runable = new Runnable() {
                @Override
                public void run() {
                    ThreadPoolHelper.getExecutor().execute(finalRunable);
                }
            };
            ThreadPoolHelper.schedule(runable, delayTime, TimeUnit.MILLISECONDS);
        }
    }


    @Override
    public void init(Context context) {
        // Initializes without an expire listener. Once initialized, a later init that passes a
        // listener is ignored.
        init(context, null);
    }

    /**
     * 初始化
     */
    public void init(Context context, MonitorListener listener) {
        if (context == null) {
            AdLog.warn(TAG, "init monitor failed, context can not be null");
            return;
        }
        if (initialized) {
            return;
        }

        // Setup runs before the context is stored and the flag is raised, so initialized becomes
        // true only if both setup calls return normally.
        ProcessNameUtils.init();
        MonitorCacheSender.getInstance().init(context);

        ContextHolder.setContext(context);
        expireListener = listener;
        initialized = true;
    }

    @Override
    public void report(final Context context, final String url, final MonitorEvent me) {
        // This default form asks for the URL to be built through StatCodec.
        report(context, url, me, new ReportParams.Builder().setNeedBuildUrl(true).build());
    }

    public void report(final Context context, final String url, final MonitorEvent me, final ReportParams params) {
        // Runs before the null checks; init itself rejects a null context and sets nothing up in
        // that case.
        initIfNeeded(context);

        if (context == null) {
            AdLog.warn(TAG, "report with context null");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            AdLog.warn(TAG, "report with url null");
            return;
        }

        if (me == null) {
            AdLog.info(TAG, "report with monitor event null");
            // A missing event is replaced by an empty one, so the URL builder and the entity
            // always get an event. The application context is passed so the background task does
            // not keep the caller's own context.
            sendRequest(context.getApplicationContext(), url, new MonitorEvent.Builder().build(), params);
        } else {
            sendRequest(context.getApplicationContext(), url, me, params);
        }
    }

    @Override
    public void addReportCallback(ReportListener listener) {
        ReportManager.getInstance().addReportListener(listener);
    }

    @Override
    public MonitorStore getMonitorStore() {
        // A set store takes precedence over the default one.
        if (store != null) {
            return store;
        }

        return defaultStore;
    }

    @Override
    public String buildUrl(Context context, String srcUrl, MonitorEvent event) {
        // Nothing is sent here; the built URL is returned. A null context, an empty URL or an
        // exception returns srcUrl unchanged.
        initIfNeeded(context);

        if (context == null) {
            return srcUrl;
        }
        if (TextUtils.isEmpty(srcUrl)) {
            return srcUrl;
        }
        try {
            if (event == null) {
                // A null event is handled as in report, by using an empty event.
                return StatCodec.buildUrl(context, srcUrl, new MonitorEvent.Builder().build());
            } else {
                return StatCodec.buildUrl(context, srcUrl, event);
            }
        } catch (Exception e) {
            AdLog.warn(TAG, "", e);
        }

        return srcUrl;
    }
}
