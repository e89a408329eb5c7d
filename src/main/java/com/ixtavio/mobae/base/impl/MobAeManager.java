/*
 * Entry points to turn on logging and to initialise with a context and a config.
 */
package com.ixtavio.mobae.base.impl;

import android.content.Context;

import com.ixtavio.mobae.base.api.params.InitConfig;

public interface MobAeManager {
    void enableLog();

    void init(Context context, InitConfig config);
}
