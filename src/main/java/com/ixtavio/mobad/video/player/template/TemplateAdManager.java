/*
 * Builds template ad objects for an activity. Each call creates a new video player, picks the
 * special or default template factory from the material's template id, and attaches the caller's
 * callback. Image loading that a template asks for goes through one adapter held by the singleton,
 * which forwards it to the shared material downloader.
 */
package com.ixtavio.mobad.video.player.template;

import android.app.Activity;

import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.player.VideoPlayer;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.downloader.MaterialDownloader;
import com.ixtavio.mobad.mediaplayer.factory.MediaPlayerFactory;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.factory.TemplateFactory;

public class TemplateAdManager {
    private static volatile TemplateAdManager instance;

    /**
     * Both loadImage overloads pass their arguments unchanged to MaterialDownloader. Both template
     * branches receive this one adapter, so image loading is configured in one place.
     */
    private final FeedAdData imageLoader = new FeedAdData() {
        @Override
        public void loadImage(String url, String targetPath, FeedAdData.ImageLoadCallback callback) {
            MaterialDownloader.getInstance().loadImage(url, targetPath, callback);
        }

        @Override
        public void loadImage(String url, String targetPath, int width, int height, FeedAdData.ImageLoadCallback callback) {
            MaterialDownloader.getInstance().loadImage(url, targetPath, width, height, callback);
        }
    };

    private TemplateAdManager() {
    }

    /**
     * Lazy double-checked creation: the volatile field stops another thread from seeing a
     * half-built manager, and the second null check inside the lock stops two racing threads from
     * each creating one.
     */
    public static TemplateAdManager getInstance() {
        if (instance == null) {
            synchronized (TemplateAdLock.class) {
                if (instance == null) {
                    instance = new TemplateAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only for template ids 7, 12, 14 and 2007. A null material returns false and so
     * gets the default template.
     */
    private boolean isSpecialTemplate(Activity activity, MaterialData materialData) {
        if (materialData == null) {
            return false;
        } else {
            int templateId = materialData.getTemplateId();
            return templateId == 7 || templateId == 12 || templateId == 14 || templateId == 2007;
        }
    }

    public TemplateCallbacks createTemplateAd(Activity activity, MaterialData materialData, TemplateCallbacks.Callback callback) {
        TemplateCallbacks templateAd;
        // A fresh player is created on every call, so two templates built from this manager never
        // share a player.
        VideoPlayer videoPlayer = MediaPlayerFactory.create(activity, null);
        if (isSpecialTemplate(activity, materialData)) {
            templateAd = TemplateFactory.createSpecialTemplate(activity, videoPlayer, instance.imageLoader, -10007);
        } else {
            templateAd = TemplateFactory.createDefaultTemplate(activity, videoPlayer, instance.imageLoader, -10008);
        }
        // The callback is attached after the factory builds the template, so whichever branch ran,
        // the caller receives the object with its callback already set.
        templateAd.setCallback(callback);
        return templateAd;
    }

}
