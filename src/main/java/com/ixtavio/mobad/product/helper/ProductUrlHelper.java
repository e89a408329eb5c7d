/*
 * Looks up a product by id in an ad's product list and returns its deeplink, never null. It
 * returns "" when the ad, the id or the list is missing, when nothing matches, or when the match
 * has no deeplink.
 */
package com.ixtavio.mobad.product.helper;

import android.text.TextUtils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.ProductData;

/**
 * Finds the deeplink of one product of an ad.
 */
public final class ProductUrlHelper {

    private ProductUrlHelper() {
    }

    /**
     * The product's deeplink, or "" when the ad has no such product.
     */
    public static String getProductUrl(AdItemData adItemData, String productId) {
        if (adItemData == null || TextUtils.isEmpty(productId) || adItemData.getProductList() == null) {
            return "";
        }
        for (ProductData product : adItemData.getProductList()) {
            // Null entries are skipped, the first matching id wins, and ids compare with equals,
            // so case matters.
            if (product != null && productId.equals(product.getProductId())) {
                return product.getDeepLinkUrl() != null ? product.getDeepLinkUrl() : "";
            }
        }
        return "";
    }
}
