/*
 * Adapts a NativeTemplateAdListener. Every standard event is forwarded to the wrapped host
 * listener, and events are silently dropped when the host listener is null. onChannelAdFailed is
 * an extra entry point that only records the channel and is never forwarded. The host still hears
 * about the failure through onAdFailed. The recorded channel is never reset, so getFailedChannel
 * returns the last channel reported for the lifetime of the adapter.
 */
package com.ixtavio.mobad.template.mixed.adapter;

import com.ixtavio.mobad.ad.nativead.NativeAdError;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdListener;
import com.ixtavio.mobad.ad.nativead.NativeTemplateAdView;

import java.util.List;

/**
 * Passes a mixed template ad's events on to the host listener. Before a failure is passed on, the
 * ad names the failing channel, which is kept ({@link #getFailedChannel()}, -1 while none failed).
 */
public class TemplateAdapter implements NativeTemplateAdListener {
    private final NativeTemplateAdListener listener;
    /**
     * The value -1 means no channel has been reported yet.
     */
    private int failedChannel = -1;

    public TemplateAdapter(NativeTemplateAdListener listener) {
        this.listener = listener;
    }

    /**
     * Only the channel type is kept; the code and msg are discarded here, and a later report
     * overwrites an earlier one.
     */
    public void onChannelAdFailed(int channelType, int code, String msg) {
        failedChannel = channelType;
    }

    public int getFailedChannel() {
        return failedChannel;
    }

    @Override
    public void onAdClick(NativeTemplateAdView ad) {
        if (listener != null) {
            listener.onAdClick(ad);
        }
    }

    @Override
    public void onAdClose(NativeTemplateAdView ad) {
        if (listener != null) {
            listener.onAdClose(ad);
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        if (listener != null) {
            listener.onAdFailed(code, msg);
        }
    }

    @Override
    public void onAdShow(NativeTemplateAdView ad) {
        if (listener != null) {
            listener.onAdShow(ad);
        }
    }

    @Override
    public void onAdSuccess(List<NativeTemplateAdView> ads) {
        if (listener != null) {
            listener.onAdSuccess(ads);
        }
    }

    @Override
    public void onRenderFailed(NativeAdError error, NativeTemplateAdView ad) {
        if (listener != null) {
            listener.onRenderFailed(error, ad);
        }
    }

    @Override
    public void onRenderSuccess(NativeTemplateAdView ad) {
        if (listener != null) {
            listener.onRenderSuccess(ad);
        }
    }
}
