/*
 * Checks how CoefTool turns bid positions and per-type discount settings into coefficients and
 * coefficient-scaled eCPM. The static init call takes the bid list and a JSON object keyed by
 * type, and every later lookup, including BaseAdRequestConfig.getCoefEcpm, reads that shared
 * state.
 */
package com.meltezo.base.sdk.ad.coef;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Test;

import java.util.Collections;

public class CoefToolTest {

    @Test
    public void stepRatesAndFlatDiscounts() {
        BidConfigObj bid = new BidConfigObj();
        bid.setAdType(10085);
        CoefTool.init(Collections.singletonList(bid), null, null, JsonParser.parseString(
                "{\"1008\":{\"bidDiscountValue\":0.5,\"waterFallDiscountValue\":0.7,"
                        + "\"bidEcpmBinCoefficients\":[{\"min\":0,\"rate\":0.8},{\"min\":100,\"rate\":0.9}]}}")
                .getAsJsonObject());
        // 10085 is bidding and uses key "1008": step rates
        assertEquals(0.9, CoefTool.getCoef(10085, 150d), 1e-9);
        // 150 reaches the min-100 step, so the rate is 0.9, while 50 stays in the min-0 step, so
        // 50 × 0.8 = 40.
        assertEquals(40d, CoefTool.getCoefEcpm(10085, 50), 1e-9);
        // 1008 is bidding by prefix; without ecpm the flat bid discount
        assertEquals(0.5, CoefTool.getCoef(1008), 1e-9);
        // 10081 is not bidding: waterfall discount (no waterfall steps)
        assertEquals(0.7, CoefTool.getCoef(10081, 150d), 1e-9);
        // unknown type
        assertEquals(1.0, CoefTool.getCoef(1099, 150d), 1e-9);

        // The config's ext carries eCPM 200, which falls in the min-100 step: 200 × 0.9 = 180.
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(10085)
                .setAdExt(new AdEntity.AdExt(200)).build();
        assertEquals(180d, config.getCoefEcpm(), 1e-9);
        BaseAdRequestConfig noExt = new BaseAdRequestConfig.Builder().setAdType(10085).build();
        // Without an ext there is no eCPM to scale, so the result is 0 rather than a coefficient.
        assertEquals(0d, noExt.getCoefEcpm(), 1e-9);
    }
}
