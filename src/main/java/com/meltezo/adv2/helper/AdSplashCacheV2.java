/*
 * A process-wide map from position id to splash AdEntity plan, with lookups of the ad to try first
 * and of an ad by id within a plan. Reads and writes need no outside lock, and adding a plan under
 * the same position id replaces the old one.
 */
package com.meltezo.adv2.helper;

import com.meltezo.base.sdk.ad.model.AdEntity;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splash ad plans kept in memory by position id.
 */
public class AdSplashCacheV2 {
    private static final AdSplashCacheV2 INSTANCE = new AdSplashCacheV2();
    private final ConcurrentHashMap<String, AdEntity> plans = new ConcurrentHashMap<>();

    public static AdSplashCacheV2 getInstance() {
        return INSTANCE;
    }

    public AdEntity getAdEntityByPosId(String posId) {
        // A null posId returns null, because ConcurrentHashMap rejects null keys.
        return posId == null ? null : plans.get(posId);
    }

    public Collection<AdEntity> getAdEntities() {
        // A live view of the map, not a copy, so later adds show up in it.
        return plans.values();
    }

    public void addAdEntityByPosId(String posId, AdEntity entity) {
        if (posId != null && entity != null) {
            // A null id or entity is dropped silently.
            plans.put(posId, entity);
        }
    }

    /**
     * The first ad of the plan: the one to try for the position.
     */
    public AdEntity.AdInfo getAdInfoByPosId(AdEntity entity, String posId) {
        if (entity == null || entity.adIdList == null || entity.adIdList.isEmpty()) {
            return null;
        }
        // The result depends only on the order of the plan's list.
        return entity.adIdList.get(0);
    }

    /**
     * The plan's ad whose id or currentId is the given id.
     */
    public AdEntity.AdInfo getAdInfoById(AdEntity entity, int id) {
        if (entity == null || entity.adIdList == null) {
            return null;
        }
        for (AdEntity.AdInfo info : entity.adIdList) {
            // Either field may match, so an ad is found by its currentId too. The first match in
            // list order wins.
            if (info != null && (info.id == id || info.currentId == id)) {
                return info;
            }
        }
        return null;
    }
}
