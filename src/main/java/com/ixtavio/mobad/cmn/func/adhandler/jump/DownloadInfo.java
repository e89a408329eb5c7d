/*
 * Wraps a material's download URL and whether its download style equals 3.
 */
package com.ixtavio.mobad.cmn.func.adhandler.jump;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class DownloadInfo implements JumpInfo {

    // 下载样式是否为3
    public final boolean directDownload;
    // 下载链接
    public final String downloadUrl;

    public DownloadInfo(MaterialData materialData) {
        this.directDownload = materialData.getDownloadStyle() == 3;
        this.downloadUrl = materialData.getDownloadUrl();
    }

    /**
     * Returns null rather than an invalid instance when the URL is empty, so callers must
     * null-check. The public constructor skips that check, which is why isValid repeats it.
     */
    public static DownloadInfo fromMaterial(MaterialData materialData) {
        if (TextUtils.isEmpty(materialData.getDownloadUrl())) {
            return null;
        }
        return new DownloadInfo(materialData);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(downloadUrl);
    }

    @Override
    public int getType() {
        return 1;
    }
}
