/*
 * Each kind of jump reports its type and whether it can be used.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

/**
 * One way to act on an ad click (deeplink, download, landing page...).
 */
public interface JumpInfo {
    int getType();

    boolean isValid();
}
