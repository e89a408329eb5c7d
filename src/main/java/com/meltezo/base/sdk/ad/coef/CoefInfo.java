/*
 * Holds one ad type's price coefficients as read from JSON: a flat discount for bidding and one
 * for waterfall ads, plus optional ecpm step lists whose matching step rate takes precedence over
 * the flat discount in CoefTool.
 */
package com.meltezo.base.sdk.ad.coef;

import com.meltezo.base.sdk.ad.model.BaseEntity;

import java.util.List;

public class CoefInfo extends BaseEntity {
    double bidDiscountValue = 1d;
    double waterFallDiscountValue = 1d;
    List<EcpmStepConf> bidEcpmBinCoefficients;
    List<EcpmStepConf> waterFallEcpmBinCoefficients;

    @Override
    public String toString() {
        return "bidDiscountValue=" + bidDiscountValue +
                " | waterFallDiscountValue=" + waterFallDiscountValue +
                " | bidEcpmBinCoefficients=" + bidEcpmBinCoefficients +
                " | waterFallEcpmBinCoefficients=" + waterFallEcpmBinCoefficients
                ;
    }

    /**
     * One ecpm step: ecpms at or above min use rate; min is an int, so compared ecpms are measured
     * against whole-number thresholds.
     */
    public static final class EcpmStepConf {
        int min;//大于等于
        double rate = 1d;
    }
}
