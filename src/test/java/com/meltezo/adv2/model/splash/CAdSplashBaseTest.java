/*
 * Tests CAdSplashBase through a minimal subclass. Hits are reported through hit(), and only an
 * exposure hit clears the global AdSdkV2.isFirstExposure_splash flag. destroy drops the entity the
 * ad holds.
 */
package com.meltezo.adv2.model.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.meltezo.adv2.AdSdkV2;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.model.AdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L14: splash base reports hits and only the first exposure counts as first. */
@RunWith(RobolectricTestRunner.class)
public class CAdSplashBaseTest {
    /**
     * A concrete splash with a string entity and no rendering, which is enough to run the
     * base-class logic.
     */
    static class Splash extends CAdSplashBase<String> {
        Splash(BaseAdRequestConfig config) {
            super("entity", config);
        }

        @Override
        public void renderSplash(Activity activity, ViewGroup parentView) {
        }
    }

    @Test
    public void exposureClearsFirstExposureFlag() {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setAdType(1031).setPositionId("s1").build();
        config.setAdExt(new AdEntity.AdExt(5d));
        Splash splash = new Splash(config);
        AdSdkV2.isFirstExposure_splash = true;
        // A click hit leaves the first-exposure flag set.
        splash.hit("click", false);
        assertTrue(AdSdkV2.isFirstExposure_splash);
        splash.setCache(true);
        splash.hit("exposure", false);
        assertFalse(AdSdkV2.isFirstExposure_splash);
        splash.destroy();
        // After destroy the base class no longer holds the entity.
        assertNull(splash.getAdEntity());
    }
}
