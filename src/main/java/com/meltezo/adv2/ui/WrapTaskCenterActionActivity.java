/*
 * Task-center page for a wrap ad whose items can come from different ad networks, with one row per
 * item. startAction sets the static weak reference that titles() reads, and titles() takes a
 * snapshot of the items whose order ties rows to items. Page exposure, clicks and close are passed
 * to the wrap. Each item's SDK events are bound per network: an action is first told to the item
 * and then rewards the wrap, while errors stay with the item.
 */
package com.meltezo.adv2.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.kwad.sdk.api.KsNativeAd;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.video.ItemCAdVideoGdtRenderTaskCenterOne;
import com.meltezo.adv2.model.video.ItemCAdVideoRenderTaskCenterBase;
import com.meltezo.adv2.model.video.WrapCAdDataRenderTaskCenterAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class WrapTaskCenterActionActivity extends RenderAdScreen {
    private static WeakReference<WrapCAdDataRenderTaskCenterAction> renderAd = new WeakReference<>(null);
    private WrapCAdDataRenderTaskCenterAction ad;
    /**
     * The item type arguments differ per network, hence the wildcard; only methods of the base
     * type are used, apart from the GDT cast.
     */
    private List<ItemCAdVideoRenderTaskCenterBase<?>> items;

    public static void startAction(Activity activity, WeakReference<WrapCAdDataRenderTaskCenterAction> ref) {
        renderAd = ref == null ? new WeakReference<>(null) : ref;
        activity.startActivity(new Intent(activity, WrapTaskCenterActionActivity.class));
    }

    @Override
    List<String> titles() {
        ad = renderAd.get();
        if (ad == null || ad.getItems() == null) {
            return null;
        }
        // A snapshot, so row positions stay tied to items. A missing item list closes the page,
        // just like a collected wrap.
        items = new ArrayList<>(ad.getItems());
        List<String> titles = new ArrayList<>();
        for (ItemCAdVideoRenderTaskCenterBase<?> item : items) {
            titles.add(title(item.getTitle()));
        }
        return titles;
    }

    @Override
    int rewardSeconds() {
        // The timer comes from renderTaskCenterNo3Timer, not from the field the GDT-only task page
        // reads.
        return AdConfigData.getInstance().getConfig().renderTaskCenterNo3Timer;
    }

    @Override
    void onExposed() {
        for (ItemCAdVideoRenderTaskCenterBase<?> item : items) {
            // All items are reported as exposed together on the first resume.
            ad.onItemExposed(item);
        }
    }

    @Override
    void onClicked(int index) {
        ad.onItemClicked(items.get(index));
    }

    @Override
    void onRewardTime() {
        // The timed reward is tagged "time", while item actions pass their own names, such as
        // "download" or "video".
        ad.notifyReward("time");
    }

    @Override
    void onClosed() {
        ad.onAdClosed();
    }

    /**
     * An item's rewarding action (a GDT task status, a TT download, install or finished video, a KS
     * finished video) is reported by the item and rewards the wrap; its errors go to the item.
     */
    @Override
    void bindEvents(FrameLayout root) {
        for (ItemCAdVideoRenderTaskCenterBase<?> item : items) {
            // Built per item, so the lambda captures that item; the item hears of the action
            // before the wrap is rewarded.
            Consumer<String> onAction = action -> {
                item.onItemRewardAction(action);
                ad.notifyReward(action);
            };
            // The raw SDK object decides the TT and KS branches, while GDT items are recognised by
            // their item class. An item that matches no branch gets no SDK listener and can reward
            // only through the timer.
            Object sdkAd = item.getAdEntity();
            if (item instanceof ItemCAdVideoGdtRenderTaskCenterOne) {
                ItemCAdVideoGdtRenderTaskCenterOne gdt = (ItemCAdVideoGdtRenderTaskCenterOne) item;
                bindGdt(gdt.getAdEntity(), () -> {
                    // On each GDT status change the item decides the reward type. NONE sends
                    // nothing; any other value is passed on under its enum name.
                    if (gdt.getRewardTypeOnStatus() != ItemCAdVideoGdtRenderTaskCenterOne.StatusRewardType.NONE) {
                        onAction.accept(gdt.getRewardTypeOnStatus().name());
                    }
                }, item::onItemError);
            } else if (sdkAd instanceof TTFeedAd) {
                // TT download, install and video-completion actions all reward the wrap.
                bindTT((TTFeedAd) sdkAd, onAction, item::onItemError);
            } else if (sdkAd instanceof KsNativeAd) {
                ((KsNativeAd) sdkAd).setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        // KS ads reward only on video completion; a play error goes to the item
                        // alone.
                        onAction.accept("video");
                    }

                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        item.onItemError("video " + what + "@" + extra);
                    }
                });
            }
        }
    }
}
