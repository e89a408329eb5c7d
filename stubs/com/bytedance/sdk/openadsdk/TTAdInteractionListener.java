// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface TTAdInteractionListener {
    void onAdEvent(int type, Map map);
}
