/*
 * A slot's ad can be loaded plainly or with bid ids, priced, bid-reported and then destroyed.
 */
package com.ixtavio.mobad.ad.nativead;

import java.util.List;

/**
 * A native template ad of one slot.
 */
public interface NativeTemplateAd {
    void load(String reqId, int netType);

    void loadWithBidIds(String reqId, int netType, List<String> bidIds);

    void reportBid(int ecpm);

    int getEcpm();

    int getBidPrice();

    void destroy();
}
