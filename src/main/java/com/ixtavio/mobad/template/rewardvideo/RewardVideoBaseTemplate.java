/*
 * Builds the shared frame of reward-video templates inside a RelativeLayout. The player view is
 * added first, so every later child draws above it. Subclass hooks run inside this superclass
 * constructor, so subclass fields are not yet initialised when the hooks read them. The info row's
 * labels and their layout params exist before setupLayout, which changes margins in place. One
 * forwarding listener, installed last, sends clicks to clickListener.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.player.VideoPlayer;
import com.ixtavio.mobad.template.cmn.TemplateViews;

/**
 * Reward video layout: the player's view, a bottom bar, an info row (title and description), a
 * content bar and a close button. The constructor runs the hooks in this order: createBottomBar,
 * addCloseView, createContent, setupLayout, setupProgress. Every click on the template goes to the
 * click listener set later.
 */
public abstract class RewardVideoBaseTemplate extends RelativeLayout implements ClickableView {
    protected final Context context;
    protected final FeedAdData adData;
    protected final VideoPlayer videoPlayer;
    /**
     * Read at click time, so it can be set after construction; while it is null, clicks are
     * dropped.
     */
    protected TouchClickListener clickListener;
    protected boolean alreadyCreated;
    /**
     * Stored before any hook runs, so the hooks can read it.
     */
    protected final boolean hasProgress;
    protected View contentView;
    protected RelativeLayout barLayout;
    protected RelativeLayout infoContainer;
    protected TextView titleLabel;
    protected TextView descLabel;
    protected View closeButton;
    protected View bottomBar;
    /**
     * Kept as fields so setupLayout and subclasses can change margins after the labels are added.
     */
    protected RelativeLayout.LayoutParams titleLayoutParams;
    protected RelativeLayout.LayoutParams descLayoutParams;

    public RewardVideoBaseTemplate(Context context, FeedAdData adData, VideoPlayer videoPlayer, boolean hasProgress) {
        this(context, adData, videoPlayer, hasProgress, 0);
    }

    public RewardVideoBaseTemplate(Context context, FeedAdData adData, VideoPlayer videoPlayer, boolean hasProgress, int videoDurationSeconds) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.videoPlayer = videoPlayer;
        this.hasProgress = hasProgress;
        // With no player, or a player without a view, the template is still built, just without
        // video.
        if (videoPlayer != null && videoPlayer.getView() != null) {
            addView(videoPlayer.getView(), new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Runs before infoContainer, the labels and barLayout exist, so this hook must not touch
        // them.
        createBottomBar();
        infoContainer = new RelativeLayout(context);
        titleLabel = new TextView(context);
        titleLabel.setTextColor(Color.WHITE);
        descLabel = new TextView(context);
        descLabel.setTextColor(Color.WHITE);
        titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(ALIGN_PARENT_LEFT);
        titleLayoutParams.addRule(CENTER_VERTICAL);
        descLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        descLayoutParams.addRule(CENTER_VERTICAL);
        infoContainer.addView(titleLabel, titleLayoutParams);
        infoContainer.addView(descLabel, descLayoutParams);
        // Added with default params here; setupLayout replaces them.
        addView(infoContainer);
        barLayout = new RelativeLayout(context);
        LayoutParams barParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        // Bottom-aligned and wrapping its content; it has no children of its own here.
        addView(barLayout, barParams);
        addCloseView();
        // The four-argument constructor passes 0 here.
        createContent(videoDurationSeconds);
        setupLayout();
        setupProgress();
        // Forwards each click on the template, with its touch coordinates, to whatever
        // clickListener holds at that moment.
        TouchClickListener.setTouchClickListener(this, new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] touchCoords) {
                if (clickListener != null) {
                    clickListener.onClickAt(view, touchCoords);
                }
            }
        });
    }

    protected abstract void createContent(int videoDurationSeconds);

    protected abstract void createBottomBar();

    /** Puts the info row at the top with a translucent background, 16 dp margins for the texts. */
    protected void setupLayout() {
        infoContainer.setBackgroundColor(0x66000000);
        // Converts 16 dp to pixels, e.g. 48 px at density 3.
        int margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
        titleLayoutParams.leftMargin = margin;
        descLayoutParams.rightMargin = margin;
        // Full width lets the title sit at the left edge and the description at the right. With no
        // position rule the row stays at the top.
        infoContainer.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Empty by default; it is the last hook the constructor runs.
     */
    protected void setupProgress() {
    }

    protected void addCloseView() {
        // Kept in a field so subclasses can reach the close button.
        closeButton = TemplateViews.attachCloseView(context, this, false);
    }
}
