/*
 * A singleton holder of the current AdConfig; setConfig replaces it whole.
 */
package com.meltezo.adv2.config;

import com.meltezo.adv2.model.task.AdConfig;
import com.meltezo.base.sdk.ad.coef.CoefTool;

/**
 * The ad config in force: defaults until the server's config is set.
 */
public class AdConfigData {
    private static final AdConfigData INSTANCE = new AdConfigData();
    /**
     * volatile, so a config set on one thread is seen at once by readers on other threads.
     */
    private volatile AdConfig config = new AdConfig();

    public static AdConfigData getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }

    /**
     * Also loads the config's ecpm discount tables (userDiscountMap) into CoefTool.
     */
    public void setConfig(AdConfig config) {
        // A null config is ignored, and the old one stays in force.
        if (config != null) {
            this.config = config;
            // Without discount tables, CoefTool keeps the tables it had even though the config is
            // replaced.
            if (config.userDiscountMap != null) {
                CoefTool.init(config.gdtBidPos, config.istBidPos, config.renderBidPos, config.userDiscountMap);
            }
        }
    }
}
