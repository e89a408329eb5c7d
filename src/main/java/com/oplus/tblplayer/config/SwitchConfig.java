/*
 * Two adaptive and fallback flags built through the Builder. Unlike the other configs, its fields
 * and constructor are public and the fields are not final, so values can change after build().
 */
package com.oplus.tblplayer.config;

public class SwitchConfig {
    public boolean enableAdaptive;
    public boolean enableFallback;

    public static final class Builder {
        public boolean enableAdaptive = false;
        public boolean enableFallback = false;

        public SwitchConfig build() {
            return new SwitchConfig(this.enableAdaptive, this.enableFallback);
        }
    }

    public SwitchConfig(boolean enableAdaptive, boolean enableFallback) {
        this.enableAdaptive = enableAdaptive;
        this.enableFallback = enableFallback;
    }
}
