/*
 * Builds templates for video ads. The special path hands off to RewardVideoFeedsTemplate.create,
 * while the default path wraps the player in VideoTemplate. VideoTemplate goes through the
 * BaseTemplate lifecycle: bindData sets the source once, doStart and doStop play and pause, and
 * doDestroy releases the player and empties the root view. A null player is tolerated: the root
 * simply stays empty and the start and stop hooks return false.
 */
package com.ixtavio.mobad.template.factory;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.player.VideoPlayer;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.base.BaseTemplate;
import com.ixtavio.mobad.template.data.FeedDataWrapper;
import com.ixtavio.mobad.template.data.FeedItemData;
import com.ixtavio.mobad.template.rewardvideo.RewardVideoFeedsTemplate;

/**
 * Builds the video templates: the special one is the reward video with its product feed, the
 * default one the plain video.
 */
public class TemplateFactory {

    public static TemplateCallbacks createSpecialTemplate(Activity activity, VideoPlayer player, FeedAdData adData, int templateId) {
        return RewardVideoFeedsTemplate.create(activity, templateId, player, adData);
    }

    /**
     * The default template uses only the activity, the template id and the player.
     */
    public static TemplateCallbacks createDefaultTemplate(Activity activity, VideoPlayer player, FeedAdData adData, int templateId) {
        return new VideoTemplate(activity, templateId, player);
    }

    /**
     * Full-size player view. Binding plays the item's video url (extraInfo.value) with its sound
     * mode (1 = on); start and stop resume and pause the player.
     */
    static class VideoTemplate extends BaseTemplate {
        private final FrameLayout root;
        private final VideoPlayer player;
        private boolean bound;

        VideoTemplate(Activity activity, int templateId, VideoPlayer player) {
            super(templateId);
            this.player = player;
            root = new FrameLayout(activity);
            // The player's view fills the root only when both the player and its view exist;
            // otherwise an empty FrameLayout is returned from getView.
            if (player != null && player.getView() != null) {
                root.addView(player.getView(), new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void bindData(FeedDataWrapper data) {
            FeedItemData item = data == null ? null : data.getFeedItem();
            // A missing wrapper, item, extraInfo or player reports error code 1 and leaves bound
            // false, so a later call with complete data can still bind.
            if (item == null || item.extraInfo == null || player == null) {
                notifyError(1);
                return;
            }
            // Only the first successful bind sets the url and volume; later bindData calls, even
            // with different data, change nothing.
            if (!bound) {
                bound = true;
                player.setUrl(item.extraInfo.value, false);
                // playMode 1 gives volume 1f, and any other value, such as 0 or 2, mutes the
                // player.
                player.setVolume(item.playMode == 1 ? 1f : 0f);
            }
        }

        @Override
        public View getView() {
            return root;
        }

        @Override
        protected boolean doStart() {
            // Returning false tells the base class that nothing was started when there is no
            // player.
            if (player == null) {
                return false;
            }
            player.play();
            return true;
        }

        @Override
        protected boolean doStop() {
            if (player == null) {
                return false;
            }
            player.pause();
            return true;
        }

        @Override
        protected void doDestroy() {
            if (player != null) {
                // Releasing the player and then removing its view means the template cannot be
                // started again after it is destroyed.
                player.release();
            }
            root.removeAllViews();
        }
    }
}
