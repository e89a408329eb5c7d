/*
 * Caches trial game info in a process-wide singleton, keyed by game id and version, and drives
 * preloading. preloadTrialGameInfo reads the id and version from material data and calls
 * fetchTrialGameInfo. On success it hands the info to TrialGamePreloader. fetchTrialGameInfo
 * answers from the cache when it can. Otherwise it calls TrialGameRequestLoader.load and stores a
 * successful result before forwarding it. Only non-empty ids with positive versions are cached,
 * and this code never removes entries.
 */
package com.ixtavio.mobad.cmn.trial;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.api.AdTrialGameInfo;
import com.nearme.play.context.SdkCallback;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.cmn.data.ResultData2;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 试玩游戏预拉取管理器
 * 调用1：预拉取(广告素材中带有试玩游戏时拉取游戏信息)
 * 调用2：获取游戏信息，
 * 如果已缓存，直接返回，否则通过TrialGameRequestLoader加载
 */
public class TrialGameManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private static volatile TrialGameManager instance;
    /**
     * A ConcurrentHashMap allows gets and puts from different threads without extra locking. It
     * rejects null values, which is why cacheTrialGameInfo skips null info.
     */
    private final Map<String, AdTrialGameInfo> trialGameCache = new ConcurrentHashMap<String, AdTrialGameInfo>();

    private TrialGameManager() {
    }

    /**
     * 获取单例实例
     *
     * @return TrialGameManager实例
     */
    public static TrialGameManager getInstance() {
        if (instance == null) {
            synchronized (TrialGameManager.class) {
                if (instance == null) {
                    instance = new TrialGameManager();
                }
            }
        }
        return instance;
    }

    private static String buildCacheKey(String trialGameId, long trialGameVId) {
        // Example: id "g1" with version 3 gives "g1_3". A positive version contains only digits,
        // so the key splits uniquely at its last underscore.
        return trialGameId + "_" + trialGameVId;
    }

    private void cacheTrialGameInfo(String trialGameId, long trialGameVId, AdTrialGameInfo adTrialGameInfo) {
        // An empty id, a version of zero or below, or null info is silently not cached.
        if (TextUtils.isEmpty(trialGameId) || trialGameVId <= 0L || adTrialGameInfo == null) {
            return;
        }
        trialGameCache.put(buildCacheKey(trialGameId, trialGameVId), adTrialGameInfo);
    }

    private AdTrialGameInfo getCachedTrialGameInfo(String trialGameId, long trialGameVId) {
        // This uses the same validity rule as caching, so invalid ids or versions always miss and
        // go on to the loader.
        if (TextUtils.isEmpty(trialGameId) || trialGameVId <= 0L) {
            return null;
        }
        return trialGameCache.get(buildCacheKey(trialGameId, trialGameVId));
    }

    public void preloadTrialGameInfo(Context context, MaterialData materialData) {
        if (context == null) {
            AdLog.info("TrialGameManager", "preloadTrialGameInfo failed, context is null");
            return;
        }
        // Null material data becomes a null id and version 0, which the next check rejects without
        // logging.
        String trialGameId = materialData == null ? null : materialData.getTrialGameId();
        long trialGameVId = materialData == null ? 0L : materialData.getTrialGameVId();
        
        if (TextUtils.isEmpty(trialGameId) || trialGameVId <= 0L) {
            return;
        }

        final TrialGameRequestLoader.TrialGameRequest request = new TrialGameRequestLoader.TrialGameRequest.Builder()
                .setContext(context)
                .setTrialGameId(trialGameId)
                .setTrialGameVId(trialGameVId)
                .build();

        // Going through fetchTrialGameInfo means repeated preloads of the same id and version
        // reuse the cache, and only the preload step runs again. A failure is logged only when an
        // error result is supplied.
        fetchTrialGameInfo(request, new TrialGameRequestLoader.TrialGameCallback() {
            @Override
            public void onSuccess(AdTrialGameInfo adTrialGameInfo) {
                AdLog.info("TrialGameManager",
                        "fetchTrialGameInfoWithCache success, id=" + request.trialGameId + "" + request.trialGameVId);
                // 处理试玩游戏加载逻辑
                TrialGamePreloader.preload(request.context, adTrialGameInfo, new SdkCallback() {

                });
            }

            @Override
            public void onFailure(ResultData2 errorResult) {
                if (errorResult != null) {
                    AdLog.info("TrialGameManager",
                            "fetchTrialGameInfoWithCache failed, id=" + request.trialGameId + ""
                                    + request.trialGameVId + " code=" + errorResult.code + " msg=" + errorResult.msg);
                }
            }
        });
    }

    /**
     * 获取试玩游戏信息
     * 优先使用缓存，如果没有缓存则通过TrialGameRequestLoader加载并缓存结果
     * @param request 请求参数
     * @param callback 回调接口
     */
    public void fetchTrialGameInfo(final TrialGameRequestLoader.TrialGameRequest request, final TrialGameRequestLoader.TrialGameCallback callback) {
        // A null request is reported through onFailure with a fixed code instead of throwing. With
        // no callback, nothing happens.
        if (request == null) {
            if (callback != null) {
                callback.onFailure(new ResultData2(10418, "Trial game load failed. params null"));
            }
            return;
        }

        // 检查缓存
        AdTrialGameInfo cached = getCachedTrialGameInfo(request.trialGameId, request.trialGameVId);
        // On a cache hit the callback runs synchronously, before this method returns.
        if (cached != null) {
            if (callback != null) {
                callback.onSuccess(cached);
            }
            return;
        }

        TrialGameRequestLoader.load(request, new TrialGameRequestLoader.TrialGameCallback() {
            @Override
            public void onSuccess(AdTrialGameInfo adTrialGameInfo) {
                // The result is cached before the callback runs, so a fetch started from inside
                // the callback already hits the cache.
                cacheTrialGameInfo(request.trialGameId, request.trialGameVId, adTrialGameInfo);
                if (callback != null) {
                    callback.onSuccess(adTrialGameInfo);
                }
            }

            @Override
            public void onFailure(ResultData2 errorResult) {
                // Failures are not cached, so the next call for the same id and version tries the
                // loader again.
                if (callback != null) {
                    callback.onFailure(errorResult);
                }
            }
        });
    }
}
