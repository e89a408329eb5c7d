/*
 * Builds a new WebView on each call, with JavaScript on, an optional user agent and chrome client,
 * and a WebViewClient that tracks main-frame failures. Each view gets its own client and failed
 * flag. The error handlers set the flag and onPageFinished reads it, so a failed load reports
 * error or failure and never success. Errors on subresources are ignored.
 */
package com.ixtavio.mobad.video.player.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web views of the player pages, with JavaScript on. The callback hears how the main page loads:
 * success when it finishes without error, failure on an HTTP error status, error when it could not
 * be loaded at all.
 */
public class WebViewFactory {

    public interface WebViewCallback {
        void onLoadSuccess();

        void onLoadFailure();

        void onLoadError();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static WebView create(Context context, String userAgent, WebChromeClient chromeClient, final WebViewCallback callback) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null agent keeps the WebView's default user agent.
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        webView.setWebViewClient(new WebViewClient() {
            // One flag per view, cleared after every finished page so the next load starts clean.
            private boolean failed;

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished still fires after an error, so this flag holds back success. For
                // example, a main page answering 404 gives onLoadFailure and no onLoadSuccess.
                if (!failed && callback != null) {
                    callback.onLoadSuccess();
                }
                failed = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the main page counts; a failed image or script still lets the load succeed.
                if (request.isForMainFrame()) {
                    failed = true;
                    if (callback != null) {
                        callback.onLoadError();
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame()) {
                    failed = true;
                    if (callback != null) {
                        callback.onLoadFailure();
                    }
                }
            }
        });
        return webView;
    }
}
