/*
 * The host app supplies a Context and launch flags, which the SDK's activity starts combine with
 * their own.
 */
package com.ixtavio.mobad;

import android.content.Context;

/**
 * The app hosting the ads: gives the SDK its context and how it wants activities launched.
 */
public interface AdHost {

    Context getContext();

    /**
     * Intent flags added to every activity the SDK launches for this host.
     */
    int getLaunchConfig();
}
