/*
 * Base activity for self-rendered ad pages; it builds a white page of tappable title rows plus a
 * close button from the subclass's titles(). The lifecycle drives the subclass hooks in a fixed
 * order. In onCreate it calls titles() and then bindEvents(). On the first resume it calls
 * onExposed() and schedules onRewardTime(). When an exposed page finishes it calls onClosed().
 * bindGdt and bindTT turn the GDT and TT SDK listeners into plain callbacks, so subclasses only
 * pass lambdas.
 */
package com.meltezo.adv2.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.function.Consumer;

/**
 * Full-screen page of a self-rendered ad: one line per ad (tap = click), a close button, and a
 * reward after a number of seconds. Subclasses hand the page's and the ad SDK's events to their ad.
 */
abstract class RenderAdScreen extends Activity {
    /**
     * A main-looper handler, so the reward callback runs on the UI thread and finish() can cancel
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One stored Runnable instance, so removeCallbacks in finish() matches the one posted in
     * onResume.
     */
    private final Runnable rewardTask = this::onRewardTime;
    /**
     * Set on the first resume and cleared in finish(). It stops later resumes from reporting
     * exposure again, and makes onClosed fire only for a page that was exposed.
     */
    private boolean exposed;

    /** Titles of the ads shown, or null when the ad is gone (the page then closes). */
    abstract List<String> titles();

    abstract int rewardSeconds();

    abstract void onExposed();

    abstract void onClicked(int index);

    abstract void onRewardTime();

    abstract void onClosed();

    /** Binds the ad SDK's event listeners to the page's ad, once the page is laid out in root. */
    abstract void bindEvents(FrameLayout root);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> titles = titles();
        // Null means the ad is gone. Finishing before exposure skips both onExposed and onClosed,
        // and the return skips bindEvents, which would need the ad.
        if (titles == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setGravity(Gravity.CENTER);
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each click lambda keeps its own row index.
            final int index = i;
            TextView item = new TextView(this);
            item.setText(titles.get(i));
            item.setTextColor(Color.BLACK);
            item.setPadding(32, 32, 32, 32);
            item.setOnClickListener(v -> onClicked(index));
            list.addView(item);
        }
        // -1 is MATCH_PARENT, so the list fills the page and centres its rows.
        root.addView(list, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 12, 24, 12);
        // Closing goes through the overridden finish(), which cancels the pending reward and
        // reports the close.
        close.setOnClickListener(v -> finish());
        // -2 is WRAP_CONTENT; the button sits in the top-end corner over the list.
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        // Called after setContentView, so subclasses add their views to a root that is already the
        // content view.
        bindEvents(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFinishing excludes a page that was already closed in onCreate.
        if (!exposed && !isFinishing()) {
            exposed = true;
            onExposed();
            // Negative seconds are clamped to 0, which makes the reward run right away. For
            // example, 15 seconds gives a 15000 ms delay, computed as a long.
            handler.postDelayed(rewardTask, Math.max(0, rewardSeconds()) * 1000L);
        }
    }

    @Override
    public void finish() {
        // Cancelling first keeps a pending reward from firing after the page closes; a reward that
        // has already run is not undone.
        handler.removeCallbacks(rewardTask);
        if (exposed) {
            // Cleared before onClosed, so a second finish() call does not report the close again.
            exposed = false;
            onClosed();
        }
        super.finish();
    }

    static String title(String s) {
        // A null or empty title shows a fixed placeholder instead of a blank row.
        return s == null || s.isEmpty() ? "广告" : s;
    }

    /** A GDT ad's status changes and errors; the page reports exposure and clicks itself. */
    static void bindGdt(NativeUnifiedADData data, Runnable onStatusChanged, Consumer<String> onError) {
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADError(AdError error) {
                // Errors are flattened to "code@message", the same string shape the video-error
                // paths use.
                onError.accept(error.getErrorCode() + "@" + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                onStatusChanged.run();
            }
        });
    }

    /** A TT feed ad's finished download ("download"), install ("install"), finished video ("video") and video error. */
    static void bindTT(TTFeedAd data, Consumer<String> onAction, Consumer<String> onError) {
        // Only failure, finish and install reach the callbacks; idle, progress and pause events
        // are dropped.
        data.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // A failed download counts as an error carrying the app name, not as an action.
                onError.accept("download failed " + appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                onAction.accept("download");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                onAction.accept("install");
            }
        });
        // Video completion arrives as the action "video", the same name KS completion uses in the
        // wrap task page.
        data.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                onAction.accept("video");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                onError.accept("video " + errorCode + "@" + extraCode);
            }
        });
    }
}
