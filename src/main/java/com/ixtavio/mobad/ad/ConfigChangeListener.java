/*
 * Called with the extra key-value data when the configuration changes.
 */
package com.ixtavio.mobad.ad;

import java.util.Map;

public interface ConfigChangeListener {
    void onConfigChanged(Map<String, String> extraData);
}
