/*
 * Rounding helper used when network prices are turned into ecpm values.
 */
package com.meltezo.adv2.model.cache.bidding;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtil {
    /** Rounds to four decimal places (half up). */
    public static double getDoubleByFour(double value) {
        // NaN and infinities are returned unchanged, because BigDecimal.valueOf throws on them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // valueOf works from the decimal string, so 0.12345 rounds to 0.1235.
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }
}
