// Stand-in for the Kuaishou (KS) ad SDK: only the members this app calls; not the real library.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A plain splash ad: getView makes its view, which reports the show when put on screen, a tap as a click. */
public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdClicked();
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // This is a blank View with no ad content, whereas the SDK's view shows the splash ad.
        View view = new View(context);
        view.setOnClickListener(v -> listener.onAdClicked());
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
