/*
 * Holds up to 50 recently reported video ads in a thread-safe list for debugging. An ad reported
 * again moves to the end, and the oldest entries drop from the front when the list goes over the
 * limit.
 */
package com.meltezo.adv2.service;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the loaded video ads for debug reports, newest last.
 */
public final class DebugHitReportService {
    private static final int MAX = 50;
    private static final CopyOnWriteArrayList<CAdVideoData> VIDEOS = new CopyOnWriteArrayList<>();

    private DebugHitReportService() {
    }

    public static void reqAdCacheInfo(CAdVideoData ad) {
        if (ad == null) {
            return;
        }
        // Removing by equals before adding moves a repeated ad to the newest end instead of
        // listing it twice.
        VIDEOS.remove(ad);
        VIDEOS.add(ad);
        // The front is the oldest entry: with 50 held, a 51st add drops index 0.
        while (VIDEOS.size() > MAX) {
            VIDEOS.remove(0);
        }
        ALog.d("adSdk cache video type=" + ad.getAdType() + " ecpm=" + ad.getEcpm());
    }

    public static List<CAdVideoData> getAllVideoList() {
        // Returns a snapshot copy, so callers cannot change the held list.
        return new ArrayList<>(VIDEOS);
    }
}
