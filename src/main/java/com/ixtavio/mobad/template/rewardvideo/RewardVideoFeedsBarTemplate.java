/*
 * Reward video template variant that lays out a slim bar: it replaces the base layout with a
 * transparent 44 dp info strip that has 24 dp side margins, builds its content view only once, and
 * supplies its own bottom bar and close view. setClickListener stores the listener in the
 * inherited clickListener field and returns this, so calls can be chained.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.player.VideoPlayer;
import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.cmn.TemplateViews;

public class RewardVideoFeedsBarTemplate extends RewardVideoBaseTemplate implements ClickableView {

    public RewardVideoFeedsBarTemplate(Context context, FeedAdData adData, VideoPlayer videoPlayer, boolean showProgress) {
        super(context, adData, videoPlayer, showProgress);
    }

    public RewardVideoFeedsBarTemplate(Context context, FeedAdData adData, VideoPlayer videoPlayer, boolean hasProgress, int videoDurationSeconds) {
        super(context, adData, videoPlayer, hasProgress, videoDurationSeconds);
    }

    // 设置点击监听
    @Override
    public ClickableView setClickListener(TouchClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    protected void createContent(int videoDurationSeconds) {
        // Guarded by alreadyCreated, so a repeat call never adds a second content view to
        // barLayout. With hasProgress the progress variant receives the duration; otherwise the
        // plain bar ignores the duration.
        if (!alreadyCreated) {
            if (hasProgress) {
                contentView = new ProgressBarView(context, adData, videoDurationSeconds);
            } else {
                contentView = new SimpleBarView(context, adData);
            }
            barLayout.addView(contentView);
            alreadyCreated = true;
        }
    }

    @Override
    protected void setupLayout() {
        // The base layout runs first, so the values set below replace its background, height and
        // margins rather than being overwritten by them.
        super.setupLayout();
        infoContainer.setBackgroundColor(Color.parseColor("#00000000"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44.0F));
        infoContainer.setLayoutParams(layoutParams);
        int margin = DensityUtil.dip2px(context, 24.0F);
        titleLayoutParams.leftMargin = margin;
        descLayoutParams.rightMargin = margin;
        // Bottom margins are cleared so title and description sit flush in the 44 dp strip. The
        // params objects are applied again below so the changes take effect.
        titleLayoutParams.bottomMargin = 0;
        descLayoutParams.bottomMargin = 0;
        titleLabel.setLayoutParams(titleLayoutParams);
        descLabel.setLayoutParams(descLayoutParams);
        // Skipped when no close view exists.
        if (closeButton != null) {
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 82.0F), DensityUtil.dip2px(context, 60.0F));
            // The 82 by 60 dp close area sits at the right edge.
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButton.setLayoutParams(closeParams);
        }
    }

    @Override
    protected void setupProgress() {
        super.setupProgress();
        // Player setup is added only for the progress variant, after the base progress setup.
        if (hasProgress) {
            TemplateUtil.setupPlayer(context, 1, videoPlayer);
        }
    }

    @Override
    protected void createBottomBar() {
        bottomBar = BarBottomView.create(context);
        addView(bottomBar);
    }

    @Override
    protected void addCloseView() {
        closeButton = TemplateViews.attachCloseView(context, this, false);
    }
}
