/*
 * Task-center page that lists several GDT ads of one task-center ad, one row per ad showing its
 * title and its task action name. startAction sets the static weak reference just before the
 * activity starts. titles() then takes a snapshot of the ad list, and the snapshot's order ties
 * row indexes to ads for clicks, exposure and event binding. A task completed on any one ad is
 * reported to the parent ad, and so is the timer.
 */
package com.meltezo.adv2.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.video.CAdDataGdtRenderTaskCenterAction;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TaskCenterGdtActionActivity extends RenderAdScreen {
    private static WeakReference<CAdDataGdtRenderTaskCenterAction> renderAd = new WeakReference<>(null);
    private CAdDataGdtRenderTaskCenterAction ad;
    private List<NativeUnifiedADData> items;

    /**
     * The reference is set before starting because the new activity reads it in onCreate. A later
     * call replaces it for any page created afterwards.
     */
    public static void startAction(Activity activity, WeakReference<CAdDataGdtRenderTaskCenterAction> ref) {
        renderAd = ref == null ? new WeakReference<>(null) : ref;
        activity.startActivity(new Intent(activity, TaskCenterGdtActionActivity.class));
    }

    @Override
    List<String> titles() {
        ad = renderAd.get();
        // A collected ad and a missing list both close the page.
        if (ad == null || ad.getNativeAdDataList() == null) {
            return null;
        }
        // Copied so the rows keep matching the ads even if the ad's list changes. An empty list
        // gives a page with no rows that still times its reward.
        items = new ArrayList<>(ad.getNativeAdDataList());
        List<String> titles = new ArrayList<>();
        for (NativeUnifiedADData data : items) {
            titles.add(title(data.getTitle()) + " " + ad.getTaskActionName(data));
        }
        return titles;
    }

    @Override
    int rewardSeconds() {
        return AdConfigData.getInstance().getConfig().renderTaskCenterActionRewardTimer;
    }

    @Override
    void onExposed() {
        // Every listed ad is reported as exposed at once, on the page's first resume.
        for (NativeUnifiedADData data : items) {
            ad.onAdExposed(data);
        }
    }

    @Override
    void onClicked(int index) {
        // index is the tapped row, which is also the position in this same snapshot.
        ad.onAdClicked(items.get(index));
    }

    @Override
    void onRewardTime() {
        ad.notifyReward("time");
    }

    @Override
    void onClosed() {
        ad.onAdClosed();
    }

    @Override
    void bindEvents(FrameLayout root) {
        for (NativeUnifiedADData data : items) {
            bindGdt(data, () -> ad.onAdStatusChanged(data), ad::onAdError);
            // The SDK's reward for an item is reported as a task completion tagged "onReward"; the
            // timed reward goes separately through notifyReward("time").
            data.setRewardListener(extra -> ad.onAdTaskCompleted(data, "onReward"));
        }
    }
}
