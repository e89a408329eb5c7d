/*
 * Non-instantiable holder of two plain bundles that keep an ad item with its material; one also
 * carries the main material file. The fields are public and never checked, so any of them may be
 * null.
 */
package com.ixtavio.mobad.core.data.model.utils;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;

/**
 * Bundles of an ad with its material.
 */
public final class AdHelper {

    private AdHelper() {
    }

    /**
     * An ad ready to show: the item, its material and the material's main file.
     */
    public static class AdHelperData {
        public AdItemData adItemData;
        public MaterialData materialData;
        public MaterialFileData materialFileData;

        public AdHelperData(AdItemData adItemData, MaterialData materialData, MaterialFileData materialFileData) {
            this.adItemData = adItemData;
            this.materialData = materialData;
            this.materialFileData = materialFileData;
        }
    }

    /**
     * An ad item with its material, handed to a template.
     */
    public static class AdItemHelperData {
        /**
         * There is no constructor here, so both fields start null and are set directly by whoever
         * builds the bundle.
         */
        public AdItemData adItemData;
        public MaterialData materialData;
    }
}
