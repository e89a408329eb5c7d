/*
 * Copies an ad item's activating data (package, target, signer list and minimum version code) into
 * final fields. It reports itself valid only when both the package name and the target are
 * non-empty.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.ActivatingData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.ApkSignerData;

import java.util.List;

public class ActivatingInfo implements JumpInfo {

    // 应用包名
    public final String pkgName;
    // 跳转目标
    public final String target;
    // 应用签名列表
    public final List<ApkSignerData> apkSigners;
    // 应用最小版本号
    public final int minVerCode;

    /**
     * A null activating data yields null fields and minVerCode -1, which always makes isValid
     * false. Otherwise the signer list is the same reference the data holds.
     */
    private ActivatingInfo(ActivatingData activatingData) {
        if (activatingData == null) {
            this.pkgName = null;
            this.target = null;
            this.apkSigners = null;
            this.minVerCode = -1;
        } else {
            this.pkgName = activatingData.pkgName;
            this.target = activatingData.target;
            this.apkSigners = activatingData.apkSignerDataList;
            this.minVerCode = activatingData.minVerCode;
        }
    }

    /**
     * adItemData itself must be non-null; only its activating data may be null.
     */
    public static ActivatingInfo fromAdItem(AdItemData adItemData) {
        return new ActivatingInfo(adItemData.getActivatingData());
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(target) && !TextUtils.isEmpty(pkgName);
    }

    @Override
    public int getType() {
        return 16;
    }
}
