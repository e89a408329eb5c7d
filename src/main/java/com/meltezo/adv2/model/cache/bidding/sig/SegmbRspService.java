/*
 * Takes the video that was shown and writes its ad type to the debug log; a null ad is ignored,
 * and nothing else happens.
 */
package com.meltezo.adv2.model.cache.bidding.sig;

import com.meltezo.adv2.helper.ALog;
import com.meltezo.base.sdk.ad.api.CAdVideoData;

/**
 * Loss notice to the Sigmob network for a shown video of another network. This app holds no
 * Sigmob ads, so there is nobody to tell: the call only logs.
 */
public class SegmbRspService {
    public static void segLose(CAdVideoData shown) {
        if (shown != null) {
            ALog.d("adSdk seg lose, shown adType:" + shown.getAdType());
        }
    }
}
