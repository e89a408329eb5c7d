/*
 * The flags are public, static and not final, so any code can change them at runtime for every
 * later reader.
 */
package com.oplus.tblplayer.config;

/** Player feature defaults: retry on; seek preload and seamless switching off. */
public final class PlayerDefaults {
    public static boolean ENABLE_SEEK_PRELOAD = false;
    public static boolean ENABLE_RETRY = true;
    public static boolean ENABLE_SEAMLESS = false;

    private PlayerDefaults() {
    }
}
