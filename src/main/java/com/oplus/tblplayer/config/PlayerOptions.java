/*
 * Immutable player option values, created only through the Builder because the constructor is
 * private. The constructor copies every Builder field one to one. DEFAULT is a shared instance
 * built from the Builder's initial values when the class is first loaded.
 */
package com.oplus.tblplayer.config;

public class PlayerOptions {
    /**
     * Holds exactly the Builder defaults below, for example 50000 ms min and max buffer and a 2000
     * ms backoff.
     */
    public static final PlayerOptions DEFAULT = new Builder().build();
    public final boolean enableCache;
    public final boolean enableDrm;
    public final boolean enableLogging;
    public final boolean enablePrefetch;
    public final boolean enableReuse;
    public final boolean enableSeek;
    public final boolean enableSkip;
    public final boolean enableSpeedUp;
    public final boolean enableVerify;
    public final int priority;
    public final int redirectCount;
    public final int retryCount;
    public final long backoffMs;
    public final int minBufferMs;
    public final int maxBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForRebufferMs;
    public final int bufferSizeBytes;

    public static final class Builder {
        private int retryCount = 0;
        private int redirectCount = 0;
        private int priority = 0;
        boolean enableLogging = false;
        boolean enableCache = false;
        boolean enableVerify = false;
        boolean enableReuse = false;
        boolean enablePrefetch = false;
        boolean enableSeek = false;
        boolean enableDrm = false;
        int minBufferMs = 50000;
        int maxBufferMs = 50000;
        int bufferForPlaybackMs = 500;
        /**
         * Rebuffer threshold defaults to 5000 ms, ten times the 500 ms playback threshold and
         * unlike LoadControlConfig's 500 ms after-rebuffer default.
         */
        int bufferForRebufferMs = 5000;
        boolean enableSkip = false;
        boolean enableSpeedUp = false;
        long backoffMs = 2000;
        /**
         * Defaults to 451200 bytes for the buffer size.
         */
        int bufferSizeBytes = 451200;

        public PlayerOptions build() {
            return new PlayerOptions(this);
        }
    }

    /**
     * Reads the Builder's private fields directly, which the nested class allows; later changes to
     * the Builder do not affect an options object already built.
     */
    private PlayerOptions(Builder builder) {
        this.retryCount = builder.retryCount;
        this.redirectCount = builder.redirectCount;
        this.enableLogging = builder.enableLogging;
        this.enableCache = builder.enableCache;
        this.enableVerify = builder.enableVerify;
        this.priority = builder.priority;
        this.enableReuse = builder.enableReuse;
        this.enablePrefetch = builder.enablePrefetch;
        this.enableSeek = builder.enableSeek;
        this.enableDrm = builder.enableDrm;
        this.minBufferMs = builder.minBufferMs;
        this.maxBufferMs = builder.maxBufferMs;
        this.bufferForPlaybackMs = builder.bufferForPlaybackMs;
        this.bufferForRebufferMs = builder.bufferForRebufferMs;
        this.enableSkip = builder.enableSkip;
        this.enableSpeedUp = builder.enableSpeedUp;
        this.backoffMs = builder.backoffMs;
        this.bufferSizeBytes = builder.bufferSizeBytes;
    }
}
