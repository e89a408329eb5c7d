/*
 * Full-screen page for one self-rendered TT ad. The ad is handed in through a static weak
 * reference and captured in titles(), and page events are forwarded to it. Of the TT SDK's events,
 * only an install and errors reach the ad. The reward timer is the same renderV2Timer the GDT
 * single-image page uses.
 */
package com.meltezo.adv2.ui;

import android.widget.FrameLayout;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.video.CAdDataTTRenderOneImage;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class TTFullScreenImageActivity extends RenderAdScreen {
    private static WeakReference<CAdDataTTRenderOneImage> renderAd = new WeakReference<>(null);
    private CAdDataTTRenderOneImage ad;

    public static void setRenderAd(WeakReference<CAdDataTTRenderOneImage> ref) {
        renderAd = ref == null ? new WeakReference<>(null) : ref;
    }

    @Override
    List<String> titles() {
        // Captured in the first hook onCreate calls. A collected ad makes this return null, which
        // closes the page before any other hook runs.
        ad = renderAd.get();
        return ad == null ? null : Collections.singletonList(title(ad.getTitle()));
    }

    @Override
    int rewardSeconds() {
        return AdConfigData.getInstance().getConfig().renderV2Timer;
    }

    @Override
    void onExposed() {
        ad.onRenderExposed();
    }

    @Override
    void onClicked(int index) {
        ad.onRenderClicked();
    }

    @Override
    void onRewardTime() {
        ad.notifyReward();
    }

    @Override
    void onClosed() {
        ad.onRenderClosed();
    }

    @Override
    void bindEvents(FrameLayout root) {
        // Of the ad's actions only the install rewards here.
        bindTT(ad.getNativeAdData(), action -> {
            if ("install".equals(action)) {
                ad.onRenderInstalled();
            }
        }, ad::onRenderError);
    }
}
