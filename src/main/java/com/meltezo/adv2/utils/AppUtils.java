/*
 * Tracks the most recently created or resumed activity through lifecycle callbacks, registered
 * once per application. The activity is held weakly, so a destroyed activity is not kept alive
 * here.
 */
package com.meltezo.adv2.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top, once track(Application) has run (AdSdkV2.init does it).
 */
public final class AppUtils {
    private static WeakReference<Activity> top = new WeakReference<>(null);
    /**
     * The last application registered. Passing the same one again does nothing, so the callbacks
     * are not stacked.
     */
    private static Application tracked;

    private AppUtils() {
    }

    public static synchronized void track(Application application) {
        if (application == tracked || application == null) {
            return;
        }
        tracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation also sets the top, so an activity counts as the top before its first
                // resume.
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is still the one held; a newer top is
                // left alone.
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }

    public static Activity getTopActivity() {
        // Null before tracking starts, after the top activity is destroyed, or once it has been
        // collected.
        return top.get();
    }
}
