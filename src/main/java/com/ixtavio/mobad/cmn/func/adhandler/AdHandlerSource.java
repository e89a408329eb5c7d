/*
 * Gives a jump the ad, the material and the click trace id it originated from.
 */
package com.ixtavio.mobad.cmn.func.adhandler;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * The ad, material and click a jump comes from.
 */
public interface AdHandlerSource {
    AdItemData getAdItemData();

    MaterialData getMaterialData();

    String getClickTraceId();
}
