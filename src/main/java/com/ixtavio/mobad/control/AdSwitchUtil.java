/*
 * Holds one process-wide on/off flag with static access; volatile makes a write from one thread
 * seen by later reads on others without locking.
 */
package com.ixtavio.mobad.control;

/** Ad control switch: while open, the frequency rules apply. Open unless turned off. */
public final class AdSwitchUtil {
    private static volatile boolean switchOpen = true;

    private AdSwitchUtil() {
    }

    public static boolean isSwitchOpen() {
        return switchOpen;
    }

    public static void setSwitchOpen(boolean open) {
        switchOpen = open;
    }
}
