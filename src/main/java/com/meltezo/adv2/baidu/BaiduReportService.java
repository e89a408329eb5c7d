/*
 * Records only the last reward video exposure, overwriting the one before, and gates the Baidu
 * request parameters on whether an exposure is recorded.
 */
package com.meltezo.adv2.baidu;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * Notes the exposures of reward videos (kind 1 = TT, 2 = Baidu, 5 = Ali) for the Baidu requests
 * that follow.
 */
public class BaiduReportService {
    private static final BaiduReportService INSTANCE = new BaiduReportService();
    private int lastKind;
    private double lastEcpm;

    public static BaiduReportService getInstance() {
        return INSTANCE;
    }

    public synchronized void addExposeToBaidu(int kind, CAdVideoData ad) {
        lastKind = kind;
        // A missing ad or config stores 0.
        lastEcpm = ad == null || ad.getConfig() == null ? 0d : ad.getConfig().getCoefEcpm();
        ALog.d("adSdk baidu expose kind=" + kind + " ecpm=" + lastEcpm);
    }

    /**
     * Null until an exposure was noted.
     */
    public synchronized RequestParameters getReqParam() {
        // Kind 0 counts as no exposure, so a call to addExposeToBaidu with kind 0 makes this
        // return null again.
        return lastKind == 0 ? null : new RequestParameters.Builder().build();
    }
}
