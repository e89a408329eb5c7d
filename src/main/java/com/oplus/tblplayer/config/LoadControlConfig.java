/*
 * Immutable buffering thresholds, in milliseconds, plus an on/off flag. They can only be created
 * through the Builder's build(), because the constructor is private. The Builder exposes public
 * mutable fields with defaults, and build() copies them as they stand.
 */
package com.oplus.tblplayer.config;

public class LoadControlConfig {
    public final int maxBufferMs;
    public final int minBufferMs;
    public final int bufferForPlaybackMs;
    public final int bufferForPlaybackAfterRebufferMs;
    public final boolean enableLoadControl;

    public static final class Builder {
        /**
         * Max and min buffer both default to 50000 ms, so by default the buffer target is a single
         * value rather than a range.
         */
        public int maxBufferMs = 50000;
        public int minBufferMs = 50000;
        public int bufferForPlaybackMs = 500;
        public int bufferForPlaybackAfterRebufferMs = 500;
        public boolean enableLoadControl = false;

        public LoadControlConfig build() {
            return new LoadControlConfig(this.enableLoadControl, this.maxBufferMs, this.minBufferMs, this.bufferForPlaybackMs, this.bufferForPlaybackAfterRebufferMs);
        }
    }

    private LoadControlConfig(boolean enableLoadControl, int maxBufferMs, int minBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.enableLoadControl = enableLoadControl;
        this.maxBufferMs = maxBufferMs;
        this.minBufferMs = minBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label is CustomizedLoadControlConfig and the flag key is loadControlEnable, which
        // differ from the class and field names, so search logs by these strings.
        sb.append("CustomizedLoadControlConfig{");
        sb.append("loadControlEnable=");
        sb.append(this.enableLoadControl);
        sb.append(", maxBufferMs=");
        sb.append(this.maxBufferMs);
        sb.append(", minBufferMs=");
        sb.append(this.minBufferMs);
        sb.append(", bufferForPlaybackMs=");
        sb.append(this.bufferForPlaybackMs);
        sb.append(", bufferForPlaybackAfterRebufferMs=");
        sb.append(this.bufferForPlaybackAfterRebufferMs);
        sb.append('}');
        return sb.toString();
    }
}
