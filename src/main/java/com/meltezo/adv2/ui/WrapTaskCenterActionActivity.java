package com.meltezo.adv2.ui;

import android.app.Activity;
import android.content.Intent;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.model.video.ItemCAdVideoRenderTaskCenterBase;
import com.meltezo.adv2.model.video.WrapCAdDataRenderTaskCenterAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WrapTaskCenterActionActivity extends RenderAdScreen {
    private static WeakReference<WrapCAdDataRenderTaskCenterAction> renderAd = new WeakReference<>(null);
    private WrapCAdDataRenderTaskCenterAction ad;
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
        items = new ArrayList<>(ad.getItems());
        List<String> titles = new ArrayList<>();
        for (ItemCAdVideoRenderTaskCenterBase<?> item : items) {
            titles.add(title(item.getTitle()));
        }
        return titles;
    }

    @Override
    int rewardSeconds() {
        return AdConfigData.getInstance().getConfig().renderTaskCenterNo3Timer;
    }

    @Override
    void onExposed() {
        for (ItemCAdVideoRenderTaskCenterBase<?> item : items) {
            ad.onItemExposed(item);
        }
    }

    @Override
    void onClicked(int index) {
        ad.onItemClicked(items.get(index));
    }

    @Override
    void onRewardTime() {
        ad.notifyReward("time");
    }

    @Override
    void onClosed() {
        ad.onAdClosed();
    }
}
