// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain native ad: its data is what the test or caller set in the public fields; the SDK's events
 * (status changes, errors, video end) go to the listeners the app set, which a test calls.
 */
public class NativeUnifiedADData {
    public interface RewardListener {
        void onReward(Map<String, Object> extra);
    }

    public static class AppMiitInfo {
        private final String appName;

        public AppMiitInfo(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }
    }

    public int ecpm;
    public String title = "";
    public String desc = "";
    public String iconUrl = "";
    public String imgUrl = "";
    public String ctaText = "";
    public boolean appAd;
    public int appStatus;
    public boolean valid = true;
    public final Map<String, Object> extraInfo = new HashMap<>();
    /** Last win price / loss (price, reason, adnId) notified, for tests; -1 when none. */
    public int winPrice = -1;
    public int lossPrice = -1;
    public int lossReason;
    public String lossAdnId;
    public boolean destroyed;
    public RewardListener rewardListener;
    public NativeADEventListener eventListener;
    public NativeADMediaListener mediaListener;
    public ServerSideVerificationOptions verificationOptions;

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
        lossAdnId = adnId;
    }

    public boolean isValid() {
        return valid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCTAText() {
        return ctaText;
    }

    public String getButtonText() {
        return ctaText;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public AppMiitInfo getAppMiitInfo() {
        return appAd ? new AppMiitInfo(title) : null;
    }

    public void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * params and customClickViews are ignored here, unlike the GDT SDK, which places its ad mark
     * with params and also reports taps on the custom click views as clicks.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        // The event listener may be set after binding: it is looked up at exposure and click time.
        // Exposed once, when the container first shows on screen.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (container.isShown()) {
                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (eventListener != null) {
                        eventListener.onADExposed();
                    }
                }
                return true;
            }
        });
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }
    }

    /**
     * Only keeps the listener: no video plays in the media view and option is ignored, unlike the
     * GDT SDK, which plays the ad's video there.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
    }

    public void resume() {
    }

    /**
     * Only sets a flag here, while the GDT SDK releases the ad.
     */
    public void destroy() {
        destroyed = true;
    }
}
