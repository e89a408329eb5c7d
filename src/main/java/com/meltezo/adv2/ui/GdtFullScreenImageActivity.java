/*
 * Full-screen page for one self-rendered GDT ad. The ad is handed in through a static weak
 * reference before the activity starts and is read in titles(). Every page event and SDK event is
 * then forwarded to it. A media view is added beneath the title list, so the ad's video plays
 * there and its completion and errors reach the ad.
 */
package com.meltezo.adv2.ui;

import android.widget.FrameLayout;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.video.CAdDataGdtRenderOneImage;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class GdtFullScreenImageActivity extends RenderAdScreen {
    /**
     * Held weakly so the page does not keep the ad alive. If the ad has been collected by
     * onCreate, titles() returns null and the page closes.
     */
    private static WeakReference<CAdDataGdtRenderOneImage> renderAd = new WeakReference<>(null);
    private CAdDataGdtRenderOneImage ad;

    public static void setRenderAd(WeakReference<CAdDataGdtRenderOneImage> ref) {
        renderAd = ref == null ? new WeakReference<>(null) : ref;
    }

    @Override
    List<String> titles() {
        // The ad is captured here because this is the first hook RenderAdScreen.onCreate calls,
        // and every later hook uses this field.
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
        bindGdt(ad.getNativeAdData(), ad::onRenderStatusChanged, ad::onRenderError);
        MediaView media = new MediaView(this);
        // Index 0 puts the media view beneath the title list and the close button, which were
        // added earlier.
        root.addView(media, 0);
        ad.getNativeAdData().bindMediaView(media, null, new NativeADMediaListener() {
            @Override
            public void onVideoCompleted() {
                ad.onRenderVideoComplete();
            }

            @Override
            public void onVideoError(AdError error) {
                ad.onRenderError(error.getErrorCode() + "@" + error.getErrorMsg());
            }
        });
    }
}
