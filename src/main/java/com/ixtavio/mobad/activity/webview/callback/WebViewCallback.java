/*
 * Two notifications bracket the lifetime of an ad's web page.
 */
package com.ixtavio.mobad.activity.webview.callback;

/**
 * Told when an ad's web page opens and closes.
 */
public interface WebViewCallback {
    void onOpen();

    void onClose();
}
