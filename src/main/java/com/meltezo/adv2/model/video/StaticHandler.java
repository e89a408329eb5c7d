/*
 * Collects an ApkEntity and a reward listener, which arrive as separate messages to one
 * main-thread handler, and calls the listener's onDownloadNotInstall once it holds both. Either
 * half may arrive first. A second message of the same kind that comes before the pair completes
 * replaces the first one.
 */
package com.meltezo.adv2.model.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.ApkEntity;

/**
 * Pairs the two halves of a "downloaded but not installed" app on the main thread: what=1 carries
 * the ApkEntity (from the SDK event), what=2 the reward listener (from the finished download).
 * Once both have arrived, the listener is told onDownloadNotInstall(apk) and the pair is cleared.
 */
public class StaticHandler extends Handler {
    private static final StaticHandler INSTANCE = new StaticHandler();
    private ApkEntity apkEntity;
    private RewardVideoAdListener listener;

    private StaticHandler() {
        // Bound to the main looper, so handleMessage and the two fields are only touched on the
        // main thread.
        super(Looper.getMainLooper());
    }

    public static StaticHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof ApkEntity) {
            apkEntity = (ApkEntity) msg.obj;
        } else if (msg.what == 2 && msg.obj instanceof RewardVideoAdListener) {
            listener = (RewardVideoAdListener) msg.obj;
        }
        if (apkEntity != null && listener != null) {
            ApkEntity apk = apkEntity;
            RewardVideoAdListener l = listener;
            // Both fields are cleared before the callback runs, so each pair is delivered once and
            // the next pair starts empty.
            apkEntity = null;
            listener = null;
            l.onDownloadNotInstall(apk);
        }
    }
}
