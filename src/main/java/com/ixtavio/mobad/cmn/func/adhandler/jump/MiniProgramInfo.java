/*
 * Holds the app id from the ad item and the program id and path from the material for a
 * mini-program jump.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class MiniProgramInfo implements JumpInfo {

    // 小程序ID
    public final String miniProgramId;
    // 小程序路径
    public final String miniProgramPath;
    // 小程序APP ID
    public final String miniProgramAppId;

    public MiniProgramInfo(String miniProgramId, String miniProgramPath, String miniProgramAppId) {
        this.miniProgramId = miniProgramId;
        this.miniProgramPath = miniProgramPath;
        this.miniProgramAppId = miniProgramAppId;
    }

    /**
     * Both arguments must be non-null, since the app id comes from the ad item and the id and path
     * from the material.
     */
    public static MiniProgramInfo fromAdItem(AdItemData adItemData, MaterialData materialData) {
        String miniProgramAppId = adItemData.getMiniProgramAppId();   // 获取小程序APP ID
        String miniProgramId = materialData.getMiniProgramId();        // 获取小程序ID
        String miniProgramPath = materialData.getMiniProgramPath();        // 获取小程序路径
        return new MiniProgramInfo(miniProgramId, miniProgramPath, miniProgramAppId);
    }

    /**
     * The path may be empty; only the app id and program id are required, so an id with an empty
     * path is still valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(miniProgramAppId) && !TextUtils.isEmpty(miniProgramId);
    }

    @Override
    public int getType() {
        return 8;
    }
}
