/*
 * Captures the ad id, material id, landing page URL and a show callback for a landing-page jump.
 * It is valid whenever the URL is non-empty.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.callback.IWebShowCallback;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class LandingPageInfo implements JumpInfo {

    // 广告ID
    public final String adId;
    // 素材ID
    public final String materialId;
    // 落地页URL
    public final String landingPageUrl;
    // 展现回调接口
    public final IWebShowCallback showCallback;

    /**
     * Both data arguments must be non-null; instances are made only through create. adId and
     * materialId are not checked by isValid and may be empty.
     */
    private LandingPageInfo(AdItemData adItemData, MaterialData materialData, IWebShowCallback showCallback) {
        this.adId = adItemData.getAdId();
        this.materialId = materialData.getMaterialId();
        this.landingPageUrl = materialData.getLandingPageUrl();
        this.showCallback = showCallback;
    }

    public static LandingPageInfo create(AdItemData adItemData, MaterialData materialData, IWebShowCallback showCallback) {
        return new LandingPageInfo(adItemData, materialData, showCallback);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(landingPageUrl);
    }

    @Override
    public int getType() {
        return 15;
    }
}
