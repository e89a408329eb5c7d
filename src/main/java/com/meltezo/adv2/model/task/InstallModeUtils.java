/*
 * isStartCsj always returns false, so code that checks it always sees install mode as off.
 */
package com.meltezo.adv2.model.task;

/**
 * Whether CSJ "install mode" is on: in it, reward videos follow a downloaded app up to its
 * install and report it to the listener. Nothing in the server config or the host turns it on,
 * so it is off.
 */
public class InstallModeUtils {
    public static boolean isStartCsj() {
        return false;
    }
}
