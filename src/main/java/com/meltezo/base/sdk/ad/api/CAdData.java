/*
 * An abstract base for non-video ad objects, which IAdLoader returns for insert ads. Its only
 * concrete state is the bid model, which defaults to 0. Subclasses supply the rest: rendering in
 * one of three ways (template into a container, self-registered drawing into a container, or full
 * screen from an Activity), click-view registration, listeners, and creative details such as
 * source, image, description, interaction type and material type.
 */
package com.meltezo.base.sdk.ad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.DislikeListener;

import java.util.List;

public abstract class CAdData<T> implements ICAdData<T> {

    /**
     * Describes what happens when the ad is clicked. Each subclass reports one of these values
     * through getInteractionType.
     */
    public enum InteractionType {
        HTML,
        /**
         * 文件下载类型 包括文件下载、app下载
         */
        DOWNLOAD,
        /**
         * 小程序
         */
        MINI_PROGRAM,

        /**
         * 拨打电话
         */
        DIAL,

        /**
         * deeplink 跳转
         */
        DEEP_LINK,

        /**
         * 未知
         */
        UNKNOWN
    }

    /**
     * protected so that subclasses can set the value directly. It stays 0 unless setBidModel or a
     * subclass changes it.
     */
    protected int bidModel = 0;

    @Override
    public int getBidModel() {
        return bidModel;
    }

    public void setBidModel(int bidModel) {
        this.bidModel = bidModel;
    }

    //渲染最好给容器，高度就会自已调整了，例如TT
    public abstract void renderTemplate(ViewGroup adContainer);

    //没有渲染的，需要自己注册渲染内容
    public abstract void renderDraw(ViewGroup adContainer);

    //没有渲染的，直接传一个view即可，不需要提前渲染
    public abstract void renderScreen(Activity activity);

    public abstract void setAsRewardVideoAd(boolean shouldReward);

    /**
     * clickViews and creativeViews are passed separately, so an implementation can treat the two
     * sets of views differently.
     */
    public abstract void registerClickView(Activity activity, ViewGroup adContainer, List<View> clickViews, List<View> creativeViews);

    //回收资源，不再使用，杜绝内存峰值
    public abstract void closeForce();

    public abstract void resume();

    public abstract void setDislikeListener(DislikeListener listener);

    public abstract String getSource();

    public abstract String getImageUrl();

    public abstract void setAdEventListener(AdEventListener eventListener);

    public abstract String getDesc();

    public abstract InteractionType getInteractionType();

    public abstract int getMaterialType();

}
