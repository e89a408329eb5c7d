/*
 * Defines which ad types count as task-center items and how many items a wrap may hold. The
 * per-position coefficients and the item cap are read from the live ad config on every call, with
 * built-in defaults when unset.
 */
package com.meltezo.adv2.model.cache.render;

import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.base.sdk.ad.api.AdType;

import java.util.List;

/**
 * 如果方法结果和 AdConfig 有关，请做成方法，因为每次获取都可能动态更新
 */
public final class RenderTaskCenterNo3 {
    /**
     * Base item types; isItemAdType matches any type whose decimal form starts with one of these.
     */
    public static final int[] ITEM_AD_TYPES = new int[]{
            AdType.ITEM_TT_RENDER_TASK_CENTER_ONE,
            AdType.ITEM_GDT_RENDER_TASK_CENTER_ONE,
            AdType.ITEM_KS_RENDER_TASK_CENTER_ONE,
            AdType.ITEM_BAIDU_RENDER_TASK_CENTER_ONE,
    };

    /**
     * Default coefficients for positions 0 to 4. Its length also caps maxItemCount when no
     * coefficient list is configured.
     */
    private static final double[] DEFAULT_POSITION_COEF = new double[]{1, 0.2, 0.05, 0.05, 0.05};
    private static final int DEFAULT_MAX_ITEM_COUNT = 5;

    private RenderTaskCenterNo3() {
    }

    public static boolean isItemAdType(Integer adType) {
        if (adType == null) {
            return false;
        }
        String type = String.valueOf(adType);
        for (int itemType : ITEM_AD_TYPES) {
            if (type.startsWith(String.valueOf(itemType))) {
                return true;
            }
        }
        return false;
    }

    public static double[] positionCoef() {
        List<Double> config = AdConfigData.getInstance().getConfig().renderTaskCenterNo3PositionCoef;
        if (config == null || config.isEmpty()) {
            return DEFAULT_POSITION_COEF;
        }
        double[] coef = new double[config.size()];
        for (int i = 0; i < config.size(); i++) {
            Double value = config.get(i);
            // Null entries become 0, so a configured [1, null, 0.1] yields [1, 0, 0.1].
            coef[i] = value == null ? 0 : value;
        }
        return coef;
    }

    public static double positionCoefAt(int index) {
        double[] coef = positionCoef();
        // Positions outside the array give 0 rather than throwing.
        return index < 0 || index >= coef.length ? 0 : coef[index];
    }

    public static int maxItemCount() {
        int config = AdConfigData.getInstance().getConfig().renderTaskCenterNo3MaxCount;
        int limit = config <= 0 ? DEFAULT_MAX_ITEM_COUNT : config;
        // A configured cap of 8 with three configured coefficients gives 3. A cap of 0 falls back
        // to 5, which with the default coefficients stays 5.
        return Math.min(limit, positionCoef().length);
    }
}
