// Stand-in for the GDT ad SDK: only the members this app calls; not the real library.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

/** A plain GDT reward video: holds its price and records the bidding notices it is sent. */
public class RewardVideoAD {
    public int ecpm;
    public int winPrice = -1;
    public int lossPrice = -1;
    public int lossReason;
    public String lossAdnId;

    public RewardVideoAD(Context context, String posId) {
    }

    public int getECPM() {
        return ecpm;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
        lossAdnId = adnId;
    }
}
