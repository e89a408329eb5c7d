/*
 * Immutable pre-cache settings, created through the Builder's build() because the constructor is
 * private. The Builder exposes public mutable fields with defaults: disabled, no directory path,
 * and size limits in bytes.
 */
package com.oplus.tblplayer.config;

import com.oplus.tbl.exoplayer2.util.aa;

class PreCacheConfig {
    public final String preCacheDirPath;
    public final long maxCacheDirSize;
    public final long maxCacheFileSize;
    /**
     * Each config constructs its own new instance here rather than taking one from the Builder.
     */
    public final aa cacheStore;
    public final boolean enablePreCache;

    public static final class Builder {
        public boolean enablePreCache = false;
        public String preCacheDirPath = null;
        /**
         * 104857600 equals 100 × 1024 × 1024, and the per-file default 2097152 equals 2 × 1024 ×
         * 1024.
         */
        public long maxCacheDirSize = 104857600;
        public long maxCacheFileSize = 2097152;

        public PreCacheConfig build() {
            return new PreCacheConfig(this.enablePreCache, this.preCacheDirPath, this.maxCacheDirSize, this.maxCacheFileSize);
        }
    }

    private PreCacheConfig(boolean enablePreCache, String preCacheDirPath, long maxCacheDirSize, long maxCacheFileSize) {
        this.enablePreCache = enablePreCache;
        this.preCacheDirPath = preCacheDirPath;
        this.maxCacheDirSize = maxCacheDirSize;
        this.maxCacheFileSize = maxCacheFileSize;
        this.cacheStore = new aa();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // cacheStore is left out of the string; the flag key is preCacheEnable rather than the
        // field name.
        sb.append("PreCacheConfig{");
        sb.append("preCacheEnable=");
        sb.append(this.enablePreCache);
        sb.append(", preCacheDirPath=");
        sb.append(this.preCacheDirPath);
        sb.append(", maxCacheDirSize=");
        sb.append(this.maxCacheDirSize);
        sb.append(", maxCacheFileSize=");
        sb.append(this.maxCacheFileSize);
        sb.append('}');
        return sb.toString();
    }
}
