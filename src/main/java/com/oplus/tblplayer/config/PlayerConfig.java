/*
 * Aggregates the player's settings into one immutable object. The Builder constructor stores the
 * application context and creates one sub-builder each for HTTP, pre-cache, switching and load
 * control. build() turns every sub-builder into its config and hands them, with the Builder's
 * flags, to the private constructor. Settings such as setOkhttpEnabled are forwarded to a
 * sub-builder and only take effect when build() runs.
 */
package com.oplus.tblplayer.config;

import android.content.Context;

import com.oplus.tbl.exoplayer2.util.a;
import com.oplus.tblplayer.media.MediaItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlayerConfig {
    public final HttpConfig httpConfig;
    /**
     * Always a fresh set owned by this config; the constructor copies entries into it instead of
     * keeping the caller's set.
     */
    public final HashSet<String> keys = new HashSet<>();
    public final LoadControlConfig loadControlConfig;
    public final Context context;
    public final boolean enableRetry;
    /**
     * Stored by reference, so this is the same list object the Builder created, not a copy.
     */
    public final List<MediaItem> dataSources;
    public final boolean enableFastStart;
    public final PreCacheConfig preCacheConfig;
    public final SwitchConfig switchConfig;
    public final boolean enableHttpRetry;
    public final boolean enableMultiTrack;
    public final boolean enableSeamless;
    public final boolean enableSeekPreload;
    public final String cacheKey;

    public static final class Builder {
        private String cacheKey;
        private Context context = null;
        private boolean enableRetry = false;
        private boolean enableSeamless = false;
        private boolean enableFastStart = false;
        /**
         * HTTP retry and multi-track start enabled, unlike the other flags here, which start false
         * or come from PlayerDefaults.
         */
        private boolean enableHttpRetry = true;
        private boolean enableMultiTrack = true;
        private boolean enableSeekPreload = false;
        private PreCacheConfig.Builder preCacheBuilder = null;
        private HttpConfig.Builder httpBuilder = null;
        private List<MediaItem> dataSources = null;
        private SwitchConfig.Builder switchBuilder = null;
        private HashSet<String> keys = null;
        private LoadControlConfig.Builder loadControlBuilder = null;

        public PlayerConfig build() {
            a.b(this.preCacheBuilder);
            a.b(this.httpBuilder);
            // Every sub-builder is created in the Builder constructor, so these calls have
            // non-null builders for any Builder made through it.
            HttpConfig httpConfig = this.httpBuilder.build();
            PreCacheConfig preCacheConfig = this.preCacheBuilder.build();
            SwitchConfig switchConfig = this.switchBuilder.build();
            LoadControlConfig loadControlConfig = this.loadControlBuilder.build();
            return new PlayerConfig(this.context, this.enableRetry, this.dataSources, this.enableFastStart, httpConfig, preCacheConfig, switchConfig, this.enableHttpRetry, this.enableMultiTrack, this.enableSeamless, this.keys, this.enableSeekPreload, loadControlConfig, this.cacheKey);
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        /**
         * Delegates to the HTTP sub-builder; the value is read only when build() calls
         * httpBuilder.build().
         */
        public Builder setOkhttpEnabled(boolean enabled) {
            this.httpBuilder.setOkhttpEnabled(enabled);
            return this;
        }

        public Builder(Context context) {
            this.enableSeekPreload = PlayerDefaults.ENABLE_SEEK_PRELOAD;
            this.enableRetry = PlayerDefaults.ENABLE_RETRY;
            this.enableSeamless = PlayerDefaults.ENABLE_SEAMLESS;
            this.cacheKey = null;
            // Keeps the application context rather than the passed one, so the config does not pin
            // a short-lived Context. A null context fails here.
            this.context = context.getApplicationContext();
            this.dataSources = new ArrayList<>();
            this.httpBuilder = new HttpConfig.Builder();
            this.preCacheBuilder = new PreCacheConfig.Builder();
            this.switchBuilder = new SwitchConfig.Builder();
            this.loadControlBuilder = new LoadControlConfig.Builder();
        }
    }

    private PlayerConfig(Context context, boolean enableRetry, List<MediaItem> dataSources, boolean enableFastStart, HttpConfig httpConfig, PreCacheConfig preCacheConfig, SwitchConfig switchConfig, boolean enableHttpRetry, boolean enableMultiTrack, boolean enableSeamless, HashSet<String> keys, boolean enableSeekPreload, LoadControlConfig loadControlConfig, String cacheKey) {
        this.context = context;
        this.enableRetry = enableRetry;
        this.dataSources = dataSources;
        this.enableFastStart = enableFastStart;
        this.httpConfig = httpConfig;
        this.preCacheConfig = preCacheConfig;
        this.loadControlConfig = loadControlConfig;
        this.switchConfig = switchConfig;
        this.enableHttpRetry = enableHttpRetry;
        this.enableMultiTrack = enableMultiTrack;
        this.enableSeamless = enableSeamless;
        // A null key set leaves the set empty rather than null.
        if (keys != null) {
            this.keys.addAll(keys);
        }
        this.enableSeekPreload = enableSeekPreload;
        this.cacheKey = cacheKey;
    }
}
