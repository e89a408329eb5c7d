/*
 * Loads one native unified ad from the GDT SDK for a task-center item and keeps the valid ad with
 * the highest eCPM. On success it stores that ad's price and a generated hit id in the request
 * config and attaches server-side reward verification data. Only then does it report onAdLoad
 * through adCallBackBase. Afterwards the held adEntity answers display queries and task questions,
 * which read the ad's extra-info map through getExtraInfoValue. Before a successful load, the
 * getters return empty strings or NONE defaults. destroy releases the entity and the activity, so
 * a later loadAd fails at once with "activity is null".
 */
package com.meltezo.adv2.model.video;

import android.app.Activity;
import android.text.TextUtils;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.adv2.hit.UserProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.base.sdk.ad.api.CAdVideoData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.log.DLog;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemCAdVideoGdtRenderTaskCenterOne extends ItemCAdVideoRenderTaskCenterBase<NativeUnifiedADData> {
    public static final String TASK_ACTION_NONE = "0";
    public static final String TASK_ACTION_DOWNLOAD = "1";
    public static final String TASK_ACTION_INSTALL = "2";
    public static final String NAVIGATION_ACTION_NAVIGATE = "NAVIGATE";
    /**
     * task_action values for which isTaskActionView is true; they are compared as strings through
     * TextUtils.equals.
     */
    private static final String[] ACTION_VIEW_LIST = new String[]{
            "3", "8", "9", "10"
    };
    /**
     * Result of getRewardTypeOnStatus; NONE also covers a missing entity, an unknown action and an
     * app status that does not match.
     */
    public enum StatusRewardType {
        NONE,
        DOWNLOAD,
        DOWNLOAD_NAV,
        INSTALL
    }
    private static final String TAG = "[ItemCAdVideoGdtRenderTaskCenterOne]";
    /**
     * Passed to loadData so the SDK is asked for a single ad; getMaxEcpmAd still scans whatever
     * list comes back.
     */
    private static final int LOAD_COUNT = 1;

    /**
     * Checked first by loadAd and cleared by destroy.
     */
    private Activity activity;

    public ItemCAdVideoGdtRenderTaskCenterOne(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData> adCallBack) {
        super(config, adCallBack);
        this.activity = activity;
    }

    @Override
    public boolean isAdEntityValid() {
        return adEntity != null && adEntity.isValid();
    }

    @Override
    public void loadAd() {
        if (activity == null) {
            adCallBackBase.onAdFail(TAG + "activity is null");
            return;
        }
        if (config == null || config.getPosId() == null) {
            adCallBackBase.onAdFail(TAG + "config is invalid");
            return;
        }
        ALog.d(TAG + "start load posId:" + config.getPosId()
                + ",adType:" + config.getAdType());
        // The listener runs after loadData returns, and each callback ends in either onAdLoad or
        // onAdFail.
        NativeUnifiedAD adManager = new NativeUnifiedAD(activity, config.getPosId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                NativeUnifiedADData bestAd = getMaxEcpmAd(list);
                if (bestAd == null) {
                    adCallBackBase.onAdFail(TAG + "no valid ad");
                    return;
                }
                // The entity, hit id, price and reward options are all set before onAdLoad, so the
                // callback sees a fully prepared item.
                adEntity = bestAd;
                hitID = generateHitId("[GdtNo3]");
                // The SDK eCPM is divided by 100 before DoubleUtil.getDoubleByFour; for example,
                // 1234 becomes 12.34.
                config.setEcpm(DoubleUtil.getDoubleByFour(bestAd.getECPM() / 100d));
                config.setHid(hitID);
                initRewardOptions(bestAd);
                ALog.d(TAG + "gdt load success posId:" + config.getPosId()
                        + ",ecpm:" + config.getCoefEcpm()
                        + ",title:" + bestAd.getTitle());
                adCallBackBase.onAdLoad(ItemCAdVideoGdtRenderTaskCenterOne.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null adError gives the bare message "unknown", without the posId.
                String error = adError == null ? "unknown"
                        : "onNoAD():posid=" + config.getPosId() + ",code=" + adError.getErrorCode() + "@" + adError.getErrorMsg();
                ALog.d(TAG + error);
                adCallBackBase.onAdFail(error);
            }
        });
        adManager.loadData(LOAD_COUNT);
    }

    /**
     * A strict greater-than keeps the first of equal prices, and invalid ads are skipped; for
     * example, eCPMs 500, 800 (invalid), 700, 700 select the first 700. Returns null when no ad is
     * valid.
     */
    private NativeUnifiedADData getMaxEcpmAd(List<NativeUnifiedADData> list) {
        NativeUnifiedADData bestAd = null;
        if (list == null || list.isEmpty()) return bestAd;
        for (NativeUnifiedADData ad : list) {
            if (ad == null || !ad.isValid()) continue;
            if (bestAd == null || ad.getECPM() > bestAd.getECPM()) bestAd = ad;
        }
        return bestAd;
    }

    /**
     * The reward listener only logs. The verification options carry the user id, which is an empty
     * string when there is no user property, plus the JSON built by getCustomData.
     */
    private void initRewardOptions(NativeUnifiedADData ad) {
        if (ad == null) return;
        ad.setRewardListener(rewardMap -> DLog.d("adSdk render no3 gdt onReward @" + rewardMap));
        UserProperty userProperty = AdSdkV2.instance().getUserProperty();
        String userId = userProperty == null ? "" : String.valueOf(userProperty.getUserid());
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(userId)
                .setCustomData(getCustomData(userProperty))
                .build();
        ad.setServerSideVerificationOptions(options);
    }

    /**
     * A JSONException stops adding further keys, but the keys already put are still returned in
     * the string.
     */
    private String getCustomData(UserProperty userProperty) {
        JSONObject custom = new JSONObject();
        try {
            custom.put("appId", AdSdkV2.instance().getAppId());
            custom.put("adId", config.getAdid());
            custom.put("posId", config.getPosId());
            custom.put("adType", config.getAdType());
            custom.put("os", "android");
            custom.put("ecpm", config.getCoefEcpm());
            custom.put("ip", AdConfigData.getInstance().getConfig().ip);
            // User and device fields are added only when a user property is available.
            if (userProperty != null) {
                custom.put("userId", userProperty.getUserid());
                custom.put("deviceId", userProperty.getDevice_id());
                custom.put("channel", userProperty.getActiveChannel());
                custom.put("imei", userProperty.getImei());
                custom.put("oaid", userProperty.getOaid());
            }
        } catch (JSONException e) {
            ALog.d("adSdk render no3 gdt reward extra error " + e.getMessage());
        }
        return custom.toString();
    }

    @Override
    public String getItemHitId() {
        // A request_id from the ad's extra info wins over the generated hitID, which is null
        // before a load succeeds.
        Object requestId = getExtraInfoValue("request_id");
        return requestId == null ? hitID : String.valueOf(requestId);
    }

    @Override
    public String getItemTitle() {
        return adEntity == null ? "" : adEntity.getTitle();
    }

    @Override
    public String getItemDesc() {
        return adEntity == null ? "" : adEntity.getDesc();
    }

    @Override
    public String getItemIconUrl() {
        return adEntity == null ? "" : adEntity.getIconUrl();
    }

    /**
     * Priority order is the task action name with a fixed "立即" prefix, then the SDK CTA text, then
     * the button text.
     */
    @Override
    public String getItemCtaText() {
        if (adEntity == null) return "";
        String taskName = getTaskActionName();
        if (!TextUtils.isEmpty(taskName)) return "立即" + taskName;
        String ctaText = adEntity.getCTAText();
        if (TextUtils.isEmpty(ctaText)) ctaText = adEntity.getButtonText();
        return ctaText;
    }

    @Override
    public boolean isDownloadAd() {
        return adEntity != null && adEntity.isAppAd();
    }

    /**
     * Does nothing for this ad network.
     */
    @Override
    public void biddingWin(int ecpmLevel) {
    }

    @Override
    public void destroy() {
        if (adEntity != null) {
            // Errors from the SDK destroy are logged and swallowed, so both fields are still
            // cleared afterwards.
            try {
                adEntity.destroy();
            } catch (Exception e) {
                ALog.d("adSdk render no3 gdt destroy error " + e.getMessage());
            }
        }
        adEntity = null;
        activity = null;
    }

    public String getTaskAction() {
        Object action = getExtraInfoValue("task_action");
        // A missing or non-String value maps to TASK_ACTION_NONE, so callers never get null.
        return action instanceof String ? ((String) action) : TASK_ACTION_NONE;
    }

    public String getTaskActionName() {
        Object name = getExtraInfoValue("task_action_name");
        return name == null ? "" : String.valueOf(name).trim();
    }

    public boolean isTaskActionView() {
        String action = getTaskAction();
        return Arrays.stream(ACTION_VIEW_LIST).anyMatch(e -> TextUtils.equals(action, e));
    }

    public boolean isNavigateViewTask() {
        return isTaskActionView()
                && NAVIGATION_ACTION_NAVIGATE.equals(String.valueOf(getExtraInfoValue("navigation_action")));
    }

    public StatusRewardType getRewardTypeOnStatus() {
        if (adEntity == null) return StatusRewardType.NONE;
        Object navAction = getExtraInfoValue("navigation_action");
        String taskAction = getTaskAction();
        // Cannot throw on a null string, because getTaskAction never returns null.
        switch (taskAction) {
            case TASK_ACTION_DOWNLOAD:
                // For a download task, a NAVIGATE flag returns DOWNLOAD_NAV whatever the app
                // status is. Otherwise the status must equal 8.
                if (NAVIGATION_ACTION_NAVIGATE.equals(String.valueOf(navAction))) {
                    return StatusRewardType.DOWNLOAD_NAV;
                }
                return 8 == adEntity.getAppStatus() ?
                        StatusRewardType.DOWNLOAD : StatusRewardType.NONE;
            case TASK_ACTION_INSTALL:
                // For example, task_action "2" with getAppStatus() equal to 1 gives INSTALL, and
                // any other status gives NONE.
                return 1 == adEntity.getAppStatus() ?
                        StatusRewardType.INSTALL : StatusRewardType.NONE;
            default:
                return StatusRewardType.NONE;
        }
    }

    private Object getExtraInfoValue(String key) {
        // Any exception from getExtraInfo is logged and treated like a missing key.
        try {
            if (adEntity != null) {
                Map<String, Object> extraInfo = adEntity.getExtraInfo();
                if (extraInfo != null) return extraInfo.get(key);
            }
        } catch (Exception e) {
            ALog.d("adSdk render no3 gdt get extra error key:" + key + ", " + e.getMessage());
        }
        return null;
    }
}
