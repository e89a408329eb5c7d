// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TTAdManager {
    /** Registered interaction listeners; {@link #fireAdEvent} hands them an SDK event (test hook). */
    public final List<TTAdInteractionListener> listeners = new CopyOnWriteArrayList<>();

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void register(TTAdInteractionListener listener) {
        listeners.add(listener);
    }

    public void unregister(TTAdInteractionListener listener) {
        listeners.remove(listener);
    }

    public void fireAdEvent(int type, Map map) {
        for (TTAdInteractionListener l : listeners) {
            l.onAdEvent(type, map);
        }
    }
}
