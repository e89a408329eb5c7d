/*
 * A presenter shows one kind of ad and releases it on destroy.
 */
package com.ixtavio.mobad.cmn.func.show.presenter;

/**
 * Shows one kind of ad.
 */
public interface AdPresenter {
    void destroy();
}
