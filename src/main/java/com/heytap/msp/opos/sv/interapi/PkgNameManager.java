/*
 * Singleton that holds one volatile package name. Each put replaces the last, so a read sees only
 * the most recent caller, or null before any put.
 */
package com.heytap.msp.opos.sv.interapi;

/** Remembers the package of the latest caller of the kit provider. */
public final class PkgNameManager {
    private static final PkgNameManager INSTANCE = new PkgNameManager();
    private volatile String callingPackage;

    private PkgNameManager() {
    }

    public static PkgNameManager getInstance() {
        return INSTANCE;
    }

    public void putCallingPackage(String packageName) {
        callingPackage = packageName;
    }

    public String getCallingPackage() {
        return callingPackage;
    }
}
