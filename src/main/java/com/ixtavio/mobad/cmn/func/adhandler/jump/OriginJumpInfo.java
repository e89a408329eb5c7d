/*
 * Pairs the ad item's origin and secret with the material's extra URL and trace id for an
 * origin-based jump.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class OriginJumpInfo implements JumpInfo {

    // 广告源
    public final String origin;
    // 广告密钥
    public final String secret;
    // 额外跳转URL
    public final String extraUrl;
    // 追踪ID
    public final String traceId;

    public OriginJumpInfo(String origin, String secret, String extraUrl, String traceId) {
        this.origin = origin;
        this.secret = secret;
        this.extraUrl = extraUrl;
        this.traceId = traceId;
    }

    /**
     * Both arguments must be non-null; each value is read as is, with no defaults for empty
     * fields.
     */
    public static OriginJumpInfo fromAdItem(AdItemData adItemData, MaterialData materialData) {
        String origin = adItemData.getOrigin();          // 广告源
        String secret = adItemData.getSecret();            // 广告密钥
        String extraUrl = materialData.getExtraUrl();      // 额外跳转URL
        String traceId = materialData.getTraceId();        // 追踪ID
        return new OriginJumpInfo(origin, secret, extraUrl, traceId);
    }

    /**
     * Only extraUrl decides validity; an empty origin, secret or traceId still passes.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(extraUrl);
    }

    @Override
    public int getType() {
        return 6;
    }
}
