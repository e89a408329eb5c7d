// Stand-in for the TT (CSJ) ad SDK: only the members this app calls; not the real library.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/** A plain splash ad: its view reports the show when it is put on screen, a tap as a click. */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private View splashView;
    private AdInteractionListener listener;

    TTSplashAd loadedIn(Context context) {
        // The splash view is an empty View here, while the SDK's view renders the ad's image or
        // video.
        splashView = new View(context);
        splashView.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(v, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return this;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
