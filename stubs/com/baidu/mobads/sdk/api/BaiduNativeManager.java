// Stand-in for the Baidu ad SDK: only the members this app calls; not the real library.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Native ad loader: answers from {@link BdStubFill#NATIVE}, else "no ad". */
public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message, NativeResponse response);

        void onNoAd(int code, String message, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final String posId;

    public BaiduNativeManager(Context context, String posId) {
        this.posId = posId;
    }

    public void setAdReward(boolean reward) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        List<NativeResponse> ads = BdStubFill.NATIVE.remove(posId);
        BdStubFill.post(() -> {
            if (ads == null || ads.isEmpty()) listener.onNoAd(3040, "no ad", null);
            else listener.onNativeLoad(new ArrayList<>(ads));
        });
    }
}
