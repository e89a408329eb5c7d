/*
 * Combines several loaded render items into one ad that is shown in a single activity and reported
 * upstream as one event stream. The constructor copies the sorted items and binds each one to this
 * wrap together with its index. It stamps a new hit id, a position-weighted ecpm and a joined pos
 * id onto wrapConfig, and builds a JSON array of each child's original ecpm for exposure
 * reporting. Children and the activity call back into onItemExposed, onItemClicked, notifyReward
 * and onAdClosed. Each of these is guarded by its own AtomicBoolean, so only the first call
 * reports and calls the listener. onAdClosed ends with destroy, which unbinds and destroys every
 * child, while releaseItems hands the children back without destroying them.
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.mid.MidHitService;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.render.RenderAdCacheManager;
import com.meltezo.adv2.model.cache.render.RenderTaskCenterNo3;
import com.meltezo.adv2.ui.WrapTaskCenterActionActivity;
import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdInfoEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * render style task center 专用 wrap：把 N 个子广告合成一个广告展示给用户。
 *
 * wrap 的 ecpm 为各有效子项 ecpm 按位置系数加权之和。
 * 曝光 / 点击 / 发奖 / 关闭由子项或 Activity 触发，每种事件只上报并回调上游一次。
 */
public class WrapCAdDataRenderTaskCenterAction extends CAdVideoBase<List<ItemCAdVideoRenderTaskCenterBase<?>>> {

    /**
     * The order of this list matters, because a child's index picks its position coefficient in
     * calculateWrapEcpm and describe.
     */
    private final List<ItemCAdVideoRenderTaskCenterBase<?>> items = new ArrayList<>();
    /** 上报「整体展示」时只打 1 次。 */
    private final AtomicBoolean exposedCalled = new AtomicBoolean(false);
    /** 上报「整体点击」时只打 1 次，多次点击只回调业务方一次。 */
    private final AtomicBoolean clickedCalled = new AtomicBoolean(false);
    /** 上报「整体发奖」时只打 1 次，重复触发不重复发奖。 */
    private final AtomicBoolean rewardCalled = new AtomicBoolean(false);
    /** 上报「整体 close / skip」时只打 1 次。 */
    private final AtomicBoolean closedCalled = new AtomicBoolean(false);
    /**
     * Set once per wrap: the prefix followed by a random UUID with its hyphens removed. Every
     * wrap-level hit and callback carries it.
     */
    private final String hitID;
    /** 各子项 ecpm 信息（JSON 数组），随曝光上报。 */
    private final String subEcpmInfo;

    public WrapCAdDataRenderTaskCenterAction(List<ItemCAdVideoRenderTaskCenterBase<?>> sortedItems,
            BaseAdRequestConfig wrapConfig,
            AdCallBack<CAdVideoData> adCallBack) {
        super(null, wrapConfig, adCallBack);
        items.addAll(sortedItems);
        // adEntity refers to the same list as items, which is why releaseItems and destroy clear
        // items and also null adEntity.
        this.adEntity = items;
        // 整个 wrap 视为一次完整的广告事件 → 自己一个 hitID
        this.hitID = "[renderVerticalScroll]" + UUID.randomUUID().toString().replace("-", "");

        wrapConfig.setHid(hitID);
        // calculateWrapEcpm reads items, so this line has to stay after the addAll above.
        wrapConfig.setEcpm(DoubleUtil.getDoubleByFour(calculateWrapEcpm()));

        StringBuilder posIdBuilder = new StringBuilder();
        JSONArray subEcpmInfoArray = new JSONArray();
        // This loop walks sortedItems, which has the same order as items, so i matches the index
        // used for the coefficients.
        for (int i = 0; i < sortedItems.size(); i++) {
            ItemCAdVideoRenderTaskCenterBase<?> child = sortedItems.get(i);
            // A null child is skipped but still uses up its index, so the children after it keep
            // their original positions.
            if (child == null) continue;
            // 给 child 注入 wrap 引用 + 排序位置
            child.bindWrap(this);
            child.setIndexInWrap(i);

            BaseAdRequestConfig childConfig = child.getConfig();
            // A child without a config is still bound and indexed, but adds no pos id and no ecpm
            // entry.
            if (childConfig == null) continue;

            posIdBuilder.append(childConfig.getPosId()).append("_");
            // 输出：[{"index": i, "ad_type": adType, "ecpm": ecpm}, ...]
            appendEcpmInfo(subEcpmInfoArray, i, childConfig.getAdType(), childConfig.getOriginalEcpm());
        }
        // Removes the trailing underscore, so pos ids a, b and c become "a_b_c_" and then "a_b_c".
        wrapConfig.setPosId(posIdBuilder.toString().substring(0, posIdBuilder.length() - 1));
        // The JSON is fixed at construction time, so later changes to a child do not appear in the
        // exposure report.
        this.subEcpmInfo = subEcpmInfoArray.toString();
        ALog.d("adSdk render no3 wrap assembled " + describe());
    }

    /** 把单项的 ecpm 信息累加到同一个 JSONArray 中，用于上报的 subEcpmInfo 参数。 */
    private static void appendEcpmInfo(JSONArray ecpmInfo, int index, int adType, double ecpm) {
        try {
            JSONObject appendInfo = new JSONObject()
                    .put("index", index)
                    .put("ad_type", adType)
                    .put("ecpm", ecpm);
            ecpmInfo.put(appendInfo);
        } catch (JSONException e) {
            ALog.d("adSdk render no3 append ecpm info error " + e.getMessage());
        }
    }

    @Override
    public void loadAd() {
        // wrap 本身不加载广告，仅打日志
        ALog.d("adSdk render no3 wrap loadAd is a no-op");
    }

    @Override
    public boolean isAdEntityValid() {
        // 至少有一个子项有效即视为 wrap 可展示
        for (ItemCAdVideoRenderTaskCenterBase<?> child : items) {
            if (child != null && child.isAdEntityValid()) return true;
        }
        return false;
    }

    @Override
    public Double getEcpm() {
        return DoubleUtil.getDoubleByFour(calculateWrapEcpm());
    }

    /** 按位置系数加权各有效子项的 ecpm，得到整体 ecpm。 */
    private double calculateWrapEcpm() {
        double wrapEcpm = 0.0;
        for (int i = 0; i < items.size(); i++) {
            ItemCAdVideoRenderTaskCenterBase<?> child = items.get(i);
            if (child == null || !child.isAdEntityValid() || child.getConfig() == null) {
                continue;
            }
            wrapEcpm += RenderTaskCenterNo3.positionCoefAt(i) * child.getConfig().getCoefEcpm();
        }
        return wrapEcpm;
    }

    @Override
    public String getTitle() {
        // The title comes from the first item only, whether or not that item is valid.
        return !items.isEmpty() && items.get(0) != null ? items.get(0).getItemTitle() : "";
    }

    @Override
    public void showAd(Activity activity) {
        // In this path the listener is told skip then close directly. The event flags are not set
        // and destroy is not called.
        if (activity == null || !isAdEntityValid()) {
            // 无法展示时以 skip + close 结束回调链路
            rewardVideoAdListener.onSkipped();
            rewardVideoAdListener.onAdClose();
            return;
        }
        // 以 WeakReference 把 wrap 交给 Activity
        WrapTaskCenterActionActivity.startAction(activity, new WeakReference<>(this));
    }

    @Override
    public void showAd(Fragment fragment) {
        // A fragment without an attached activity returns silently, without the skip and close
        // callbacks.
        if (fragment == null || fragment.getActivity() == null) return;
        showAd(fragment.getActivity());
    }

    // ─── 供 Activity 访问子项 ───

    /** 返回子项的只读视图，供 Activity 绑定视图 / 分发事件 */
    public List<ItemCAdVideoRenderTaskCenterBase<?>> getItems() {
        // The view is backed by items, so it also shows empty after releaseItems or destroy.
        return Collections.unmodifiableList(items);
    }

    /** wrap 级别的 hitID */
    public String getHitId() {
        return hitID;
    }

    /**
     * 解除子项与 wrap 的绑定并返回子项列表（子项不销毁）。
     * 此后 wrap 不再持有子项。
     */
    public List<ItemCAdVideoRenderTaskCenterBase<?>> releaseItems() {
        // The copy is taken before items.clear(), so the returned list keeps the children.
        // Afterwards isAdEntityValid is false and getEcpm returns 0.
        List<ItemCAdVideoRenderTaskCenterBase<?>> result = new ArrayList<>(items);
        for (ItemCAdVideoRenderTaskCenterBase<?> child : result) {
            if (child != null) child.bindWrap(null);
        }
        items.clear();
        adEntity = null;
        return result;
    }

    // ─── wrap 接收到 child 事件后的统一分发 ───

    /** 子项曝光 → 仅首次上报整体曝光并回调业务方。 */
    public void onItemExposed(ItemCAdVideoRenderTaskCenterBase<?> child) {
        // compareAndSet lets exactly one caller pass, even when several children report exposure
        // at the same time.
        if (!exposedCalled.compareAndSet(false, true)) {
            return;
        }
        ALog.d("adSdk render no3 wrap exposed by adType:" + (child == null ? 0 : child.getAdType()));
        // 曝光上报 v2，带 subEcpmInfo（各子项 ecpm 信息）
        MidHitService.v2HitWrapRenderExposure(config, getAdType(),
                System.currentTimeMillis() - loadTime, isCache(), null, hitID, false, subEcpmInfo);
        rewardVideoAdListener.innerRewardVideoAdListener.onAdShowV2(null, hitID, true);
        // 延迟检查缓存是否需要补充加载
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> RenderAdCacheManager.getInstance().checkCacheNeedLoad(CacheEventType.exposure),
                AdConfigData.getInstance().getConfig().delayLaMs);
    }

    /** 任一子项点击 → 仅首次上报整体点击并回调业务方一次 */
    public void onItemClicked(ItemCAdVideoRenderTaskCenterBase<?> child) {
        // Only the first click is reported, but later clicks still reach this method and return
        // here.
        if (!clickedCalled.compareAndSet(false, true)) {
            return;
        }
        ALog.d("adSdk render no3 【整体点击】WRAP 只上报一次点击，已回调业务方 onAdClick。广告类型:"
                + (child == null ? 0 : child.getAdType()));
        // 「整体点击」v2 上报
        MidHitService.v2HitWrapRenderAdClick(config, getAdType(),
                System.currentTimeMillis() - loadTime, new AdInfoEntity(hitID));
        rewardVideoAdListener.innerRewardVideoAdListener.onAdClick(new AdInfoEntity(hitID));
    }

    /** 整个 wrap 发放一次奖励，仅首次触发回调业务方一次。 */
    public void notifyReward(String detail) {
        // The flag set here is also what hasRewarded reads, so a reward granted before closing
        // changes which hit onAdClosed sends.
        if (!rewardCalled.compareAndSet(false, true)) {
            return;
        }
        ALog.d("adSdk render no3 【整体发奖】WRAP 只发一次奖，已回调业务方 onReward。触发原因:" + detail);
        // 「整体发奖」v2 上报
        MidHitService.v2HitWrapRenderAdReward(config, getAdType(),
                System.currentTimeMillis() - loadTime, new AdInfoEntity(hitID));
        rewardVideoAdListener.innerRewardVideoAdListener.onReward(new AdInfoEntity(hitID));
    }

    public boolean hasRewarded() {
        return rewardCalled.get();
    }

    /** 整体页面关闭 → 只处理一次：已发奖上报 close，否则上报 skip，回调 onAdClose 后销毁 wrap。 */
    public void onAdClosed() {
        if (!closedCalled.compareAndSet(false, true)) {
            return;
        }
        // A wrap that was rewarded reports close, and one that was not reports skip. Either way
        // the listener gets onAdClose once.
        if (hasRewarded()) {
            MidHitService.v2HitWrapRenderAdClose(config, getAdType(), System.currentTimeMillis() - loadTime);
        } else {
            MidHitService.v2HitWrapRenderAdSkip(config, getAdType(), System.currentTimeMillis() - loadTime);
        }
        rewardVideoAdListener.innerRewardVideoAdListener.onAdClose();
        // destroy runs after the listener callback, so the children are still alive while
        // onAdClose is handled.
        destroy();
    }

    /** 子项错误只打日志 */
    public void onAdError(String detail) {
        ALog.d("adSdk render no3 wrap error:" + detail);
    }

    @Override
    public void destroy() {
        // Each child is unbound before it is destroyed. Clearing the list afterwards makes a
        // second destroy call do nothing.
        for (ItemCAdVideoRenderTaskCenterBase<?> child : items) {
            if (child != null) {
                child.bindWrap(null);
                child.destroy();
            }
        }
        items.clear();
        adEntity = null;
    }

    @Override
    public int getAdType() {
        // This constant type is what every wrap-level hit in this class sends, whatever the types
        // of the children.
        return AdType.WRAP_RENDER_TASK_CENTER_ACTION_NO3;
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    private String describe() {
        StringBuilder sb = new StringBuilder();
        // Positions in the log are 1-based, while the coefficient lookup uses the 0-based index.
        sb.append("size:").append(items.size()).append(",wrapEcpm:").append(DoubleUtil.getDoubleByFour(calculateWrapEcpm()));
        for (int i = 0; i < items.size(); i++) {
            ItemCAdVideoRenderTaskCenterBase<?> child = items.get(i);
            if (child == null || child.getConfig() == null) continue;
            sb.append(" | pos").append(i + 1)
                    .append(" adType:").append(child.getAdType())
                    .append(" coef:").append(RenderTaskCenterNo3.positionCoefAt(i))
                    .append(" ecpm:").append(child.getConfig().getCoefEcpm());
        }
        return sb.toString();
    }

    public void notifyBiddingWin() {
    }
}
