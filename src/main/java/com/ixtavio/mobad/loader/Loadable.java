/*
 * Two-step load contract: loadData fetches the ad data and loadResource fetches its resources.
 * LoadListener hears success or failure of each step, each with an AdData of code and message.
 */
package com.ixtavio.mobad.loader;

import com.ixtavio.mobad.core.data.model.data.AdData;

/**
 * Something loaded in two steps: the ad data, then its resources.
 */
public interface Loadable {

    void loadData();

    void loadResource();

    interface LoadListener {
        void onLoadSucc(AdData adData);

        void onLoadFail(AdData adData);

        void onLoadResourceSucc(AdData adData);

        void onLoadResourceFail(AdData adData);
    }
}
