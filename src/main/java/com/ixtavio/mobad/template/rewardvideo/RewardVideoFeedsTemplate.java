/*
 * Builds a full-screen reward feed screen on a black root layout and drives its one-second reward
 * timer. Child views are stacked in a fixed order: video cover, feed list, a 92 dp strip with skip
 * and volume controls, an info pill, a hint overlay and a zero-size exposure detector. bindData
 * refills the views on each call; on the first item it also starts cover playback and records
 * durationMs. The first visible exposure starts tickTask, which counts elapsed and idle time on
 * the main thread, shows the overlay after idle stretches and finishes the reward once elapsed
 * time reaches durationMs.
 */
package com.ixtavio.mobad.template.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.exposure.ExposureDetector;
import com.ixtavio.mobad.common.player.VideoPlayer;
import com.ixtavio.mobad.template.base.BaseTemplate;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.cmn.baseview.BaseRelativeLayout;
import com.ixtavio.mobad.template.cmn.baseview.BaseView;
import com.ixtavio.mobad.template.data.ExtraInfo;
import com.ixtavio.mobad.template.data.FeedDataWrapper;
import com.ixtavio.mobad.template.data.FeedItemData;
import com.ixtavio.mobad.template.info.InfoView;
import com.ixtavio.mobad.template.rewardfeed.FeedVideoView;
import com.ixtavio.mobad.template.rewardfeed.RewardFeedUpSlideView;
import com.ixtavio.mobad.template.rewardfeed.RewardFeedsView;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoFeedsTemplate extends BaseTemplate {

    private static final String TAG = "RewardVideoFeedsTemplate";

    private BaseRelativeLayout rootView;

    private FeedItemData adData;
    private FeedVideoView feedVideoView;
    private RewardFeedsView scrollView;
    private VolumeView volumeView;
    private SkipView skipView;
    private InfoView infoView;
    private RewardFeedUpSlideView upSlideView;
    private ExposureDetector visibilityView;

    private FeedAdData imageLoader;
    private VideoPlayer videoPlayer;

    private Context appContext;
    private Handler handler;

    /**
     * Set once the reward threshold has been reached, so volumeView.showReward runs at most once.
     */
    private boolean exposed = false;
    /**
     * Cleared on the first visible exposure, so the initial delayed tick and the zero progress
     * report happen only once.
     */
    private boolean firstStart = true;
    /**
     * Mirrors isToBottomOnce from the last scroll event that carried extra info. While true, each
     * tick holds idle time at zero and destroys the overlay.
     */
    private boolean userScrolling = false;
    /**
     * Set when the idle count reaches 7000 ms and cleared by resetState. While true, each tick
     * gives back its 1000 ms, so elapsed time stops growing.
     */
    private boolean pausedByUser = false;

    /**
     * Milliseconds of counted play, advanced in 1000 ms steps by tickTask.
     */
    private int elapsedMs = 0;
    /**
     * Milliseconds without scrolling or clicks. -1000 serves as a reset, so the next tick brings
     * it to 0.
     */
    private int idleMs = 0;
    /**
     * Taken from the first bound item only; later binds keep it.
     */
    private long durationMs = 0;
    /**
     * Wall-clock time of the first scroll. It is only tested against zero, to suppress the
     * first-second hint.
     */
    private long firstScrollTime = 0;

    /**
     * Keeps the application context rather than the given one and builds the views first. The
     * exposure detector is added afterwards because it needs rootView to exist.
     */
    public RewardVideoFeedsTemplate(Context context, int templateId, VideoPlayer videoPlayer, FeedAdData imageLoader, boolean isReward) {
        super(templateId);
        appContext = context.getApplicationContext();
        this.videoPlayer = videoPlayer;
        this.imageLoader = imageLoader;
        // Main-looper handler, so tickTask and the view updates it makes run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        initViews();
        initVisibilityTracker();
    }

    private void initViews() {
        rootView = new BaseRelativeLayout(appContext);
        rootView.setId(View.generateViewId());
        rootView.setBackgroundColor(Color.parseColor("#000000"));
        ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootLayoutParams);
        // Starts hidden; bindData makes it visible once an item arrives.
        rootView.setVisibility(View.GONE);
        
        // 添加视频视图
        addCoverView();
        
        // 添加滚动列表
        addScrollView();
        
        // 添加底部栏
        addBottomViews();
        
        // 添加信息视图
        addInfoView();
        
        // 添加浮层
        addOverlay();

        // 禁止强制暗色模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootView.setForceDarkAllowed(false);
        }
    }
    
    private void addScrollView() {
        scrollView = new RewardFeedsView(appContext, imageLoader);
        scrollView.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list starts 104 dp down, leaving room above it for the 92 dp strip built in
        // addBottomViews. That strip has no placement rule, so it sits at the top.
        layoutParams.topMargin = DensityUtil.dip2px(appContext, 104.0F);
        rootView.addView(scrollView, layoutParams);
        scrollView.setScrollListener(new RewardFeedsView.ScrollListener() {
            @Override
            public void onScrollChanged(int oldPosition, int newPosition, RewardFeedsView.ScrollExtInfo extInfo) {
                AdLog.debug("RewardVideoFeedsTemplate", "onScrollChanged: prevIndex=", oldPosition, "currentIndex=", newPosition, extInfo);
                boolean toTop = true;
                // A null extInfo leaves userScrolling unchanged. Otherwise it follows isToBottomOnce.
                if (extInfo != null) {
                    if (!extInfo.isToBottomOnce) {
                        toTop = false;
                    }
                    userScrolling = toTop;
                }
                // Recorded only on the first scroll. Once it is non-zero, tickTask no longer shows
                // the first-second hint.
                if (RewardVideoFeedsTemplate.this.firstScrollTime == 0) {
                    RewardVideoFeedsTemplate.this.firstScrollTime = System.currentTimeMillis();
                }
                resetState();
            }

            @Override
            public void onItemClick() {
                resetState();
            }
        });
    }

    /**
     * Called on every scroll and item click. It lifts the idle pause and hides the overlay without
     * destroying it. Unless the user is scrolling or the reward flag is set, it also restarts the
     * idle count. Example: from -1000 the next ticks give 0, 1000 … 7000, so the overlay returns
     * on the eighth tick after the reset.
     */
    private void resetState() {
        pausedByUser = false;
        hideOverlay(false);
        if (!userScrolling && !isRewardEnabled(adData)) {
            idleMs = -1000;
        }
    }

    private void addCoverView() {
        feedVideoView = FeedVideoView.create(appContext, videoPlayer);
        rootView.addView(feedVideoView);
    }
    
    private void addBottomViews() {
        // The strip is 92 dp high and its control row starts 52 dp from the top, so 28 dp controls
        // end at 80 dp.
        int bottomBarHeight = DensityUtil.dip2px(appContext, 92.0F);
        BaseRelativeLayout bottomLayout = new BaseRelativeLayout(appContext);
        bottomLayout.setBackgroundColor(Color.parseColor("#000000"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bottomBarHeight);
        rootView.addView(bottomLayout, layoutParams); // 添加到 rootView

        BaseView bottomRow = new BaseView(appContext);
        int itemHeight = DensityUtil.dip2px(appContext, 28.0F);
        int margin = DensityUtil.dip2px(appContext, 16.0F);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = DensityUtil.dip2px(appContext, 52.0F);
        bottomLayout.addView(bottomRow, rowParams);

        LinearLayout skipContainer = new LinearLayout(appContext);
        LinearLayout.LayoutParams fixedLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        fixedLayoutParams.leftMargin = margin;
        fixedLayoutParams.rightMargin = DensityUtil.dip2px(appContext, 12.0F);
        fixedLayoutParams.weight = 1;
        bottomRow.addView(skipContainer, fixedLayoutParams);

        skipView = SkipView.create(appContext);
        skipView.setId(View.generateViewId());
        LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        skipContainer.addView(skipView, skipParams);

        volumeView = VolumeView.create(appContext);
        LinearLayout.LayoutParams fixedVolumeLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        fixedVolumeLayoutParams.rightMargin = margin;
        bottomRow.addView(volumeView, fixedVolumeLayoutParams);
    }
    
    private void addInfoView() {
        // An invisible 48 dp spacer pinned to the bottom. The pill is placed above it, so the
        // pill's bottom edge sits 48 dp above the screen bottom.
        View anchorView = new View(appContext);
        anchorView.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(appContext, 48.0F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(anchorView, params);

        BaseRelativeLayout pillContainer = new BaseRelativeLayout(appContext);
        int corner = DensityUtil.dip2px(appContext, 12.0F);
        GradientDrawable pillShape = new GradientDrawable();
        // Radius pairs run top-left, top-right, bottom-right, bottom-left, so only the right-hand
        // corners are rounded by 12 dp.
        pillShape.setCornerRadii(new float[]{0.0F, 0.0F, corner, corner, corner, corner, 0.0F, 0.0F});
        pillShape.setColor(Color.argb(138, 66, 70, 76));
        pillContainer.setBackground(pillShape);

        RelativeLayout.LayoutParams pillParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(appContext, 24.0F));
        pillParams.addRule(RelativeLayout.ABOVE, anchorView.getId());
        rootView.addView(pillContainer, pillParams);

        infoView = InfoView.create(appContext, 4, 0, imageLoader);
        RelativeLayout.LayoutParams fixedLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(appContext, 16.0F));
        fixedLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int hMargin = DensityUtil.dip2px(appContext, 8.0F);
        int vMargin = DensityUtil.dip2px(appContext, 4.0F);
        // 8 dp side margins and 4 dp top and bottom margins centre the 16 dp info row inside the
        // 24 dp pill, since 4 + 16 + 4 = 24.
        fixedLayoutParams.setMargins(hMargin, vMargin, hMargin, vMargin);
        pillContainer.addView(infoView, fixedLayoutParams);
    }

    private void addOverlay() {
        upSlideView = RewardFeedUpSlideView.create(appContext);
        rootView.addView(upSlideView); // 添加到 rootView，盖在视频上
    }

    /**
     * Factory that always passes isReward as true.
     */
    public static RewardVideoFeedsTemplate create(Context context, int templateId, VideoPlayer videoPlayer, FeedAdData imageLoader) {
        return new RewardVideoFeedsTemplate(context, templateId, videoPlayer, imageLoader, true);
    }

    /**
     * Wires the base class's templateCallbacks into each child view that exists, and hooks the
     * overlay's close action to clickListener.
     */
    @Override
    public void setCallback(TemplateCallbacks.Callback callbacks) {
        super.setCallback(callbacks);
        if (volumeView != null) {
            volumeView.setCallback(templateCallbacks);
            volumeView.setListener(new VolumeView.Listener() {
                @Override
                public void onVolumeChanged(int volume) {
                    if (videoPlayer == null) {
                        return;
                    }
                    // Volume 1 means full volume; every other value mutes the player.
                    videoPlayer.setVolume(volume == 1 ? 1.0f : 0.0f);
                }
            });
        }
        if (skipView != null) {
            skipView.setCallback(templateCallbacks);
        }
        if (infoView != null) {
            infoView.setCallback(templateCallbacks);
        }
        if (feedVideoView != null) {
            feedVideoView.setListener(templateCallbacks);
        }
        if (upSlideView != null) {
            upSlideView.bindCloseInfo(clickListener);
        }
        if (scrollView != null) {
            scrollView.setFeedsListener(templateCallbacks);
        }
    }

    /**
     * Instance field initialisers run before the constructor body, so this listener already exists
     * when setCallback hands it to the overlay. A click hides the overlay and sets the idle count
     * to -1000.
     */
    TouchClickListener clickListener = new TouchClickListener() {
        @Override
        public void onClickAt(View view, int[] ints) {
            hideOverlay(false);
            idleMs = -1000;
        }
    };

    /**
     * True only when adData is non-null and its extParams holds exactly "1" under the reward key.
     * Any other value, a missing key or null data gives false. When true, tickTask keeps idle time
     * at zero and destroys the overlay.
     */
    private boolean isRewardEnabled(FeedItemData adData) {
        if (null != adData && adData.extParams.containsKey("EXT_PARAM_KEY_REWARD")) {
            String rewardStr = adData.extParams.get("EXT_PARAM_KEY_REWARD");
            try {
                return "1".equals(rewardStr);
            } catch (NumberFormatException e) {
                e.getStackTrace();
            }
        }
        return false;
    }

    @Override
    public void bindData(FeedDataWrapper feedDataWrapper) {
        // A null wrapper, or a wrapper without an item, reports error 1 and leaves every view and
        // field unchanged.
        if (feedDataWrapper == null) {
            AdLog.debug(TAG, "data is null");
            notifyError(1);
            return;
        }

        FeedItemData itemsData = feedDataWrapper.getFeedItem();
        if (itemsData == null) {
            AdLog.error(TAG, "render with mAdProductDataList null");
            notifyError(1);
            return;
        }
        if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
        // Views are refilled on every bind. The block below runs only while adData is still null,
        // that is, on the first successful bind.
        applyData(itemsData);

        if (adData == null) {
            onFirstBind();
            durationMs = itemsData.durationMs;
            if (feedVideoView != null) {
                ExtraInfo extraInfo = itemsData.extraInfo;
                String coverUrl = extraInfo != null ? extraInfo.value : "";
                feedVideoView.play(coverUrl, itemsData.playMode);
            }
        }
        // Stored last, so applyData and the first-bind check above still see the previous item.
        adData = itemsData;
    }

    private void applyData(FeedItemData adData) {
        skipView.bind(adData.skipText, adData.skipSeconds);
        volumeView.bind(adData.playMode);

        infoView.bind(adData.title, adData.iconUrl, adData.desc, adData.buttonText);
        infoView.setBackgroundColor(Color.TRANSPARENT);

        scrollView.setData(adData);
        // Checks the item being bound; the field still holds the previous one (or null).
        if (isRewardEnabled(adData)) {
            idleMs = -1000;
            hideOverlay(true);
        }
    }

    /**
     * Prevents a second destroy. Its only caller, hideOverlay, has already checked for null.
     */
    private void destroyOverlay() {
        if (!upSlideView.isDestroyed()) {
            upSlideView.destroy();
        }
    }

    /**
     * Updates the hint text on every call but calls start only when the overlay goes from hidden
     * to visible. A null or destroyed overlay is ignored.
     */
    private void showOverlay(boolean showText) {
        if (upSlideView == null || upSlideView.isDestroyed()) {
            return;
        }
        upSlideView.setHintText(showText);
        if (upSlideView.getVisibility() == View.VISIBLE) {
            return;
        }
        upSlideView.start();
        upSlideView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides and pauses the overlay. With destroy true it is also destroyed, after which
     * showOverlay and hideOverlay do nothing for it.
     */
    private void hideOverlay(boolean destroy) {
        if (upSlideView == null || upSlideView.isDestroyed()) {
            return;
        }
        upSlideView.setVisibility(View.GONE);
        upSlideView.pause();
        if (destroy) {
            destroyOverlay();
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * With a player present, a destroyed template returns false at once. Otherwise a player whose
     * state reads 3 is stopped, progress reporting resumes at the current counts, and a visible
     * overlay is restarted.
     */
    @Override
    protected boolean doStart() {
        AdLog.debug(TAG, " doStart ");
        if (videoPlayer != null) {
            // Once destroyed, no player or timer work is done.
            if (getStatus() == STATUS_DESTROYED) {
                AdLog.info(TAG, "do nothing for has destroy");
                return false;
            } else if (videoPlayer.getState() == 3) {
                videoPlayer.stop();
            }
        }
        if (!(getStatus() == STATUS_DESTROYED)) {
            resumeProgress(elapsedMs, durationMs);
            // Removing first keeps a single pending tick, so repeated starts never run the timer
            // at double rate. post runs the next tick at once rather than after a second.
            handler.removeCallbacks(tickTask);
            handler.post(tickTask);
        }
        if (upSlideView != null && upSlideView.getVisibility() == View.VISIBLE) {
            upSlideView.start();
        }
        return true;
    }

    /**
     * Runs once a second on the main handler until elapsedMs reaches durationMs or the template is
     * destroyed. Each run adds 1000 ms, reports progress, checks the reward threshold, then
     * updates idle time and the overlay.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (getStatus() == STATUS_DESTROYED) {
                return;
            }
            elapsedMs += 1000;
            reportProgress(elapsedMs, durationMs);
            checkExposure(elapsedMs);

            // 如果无需翻页，或者正在翻页，就清空静止计时
            if (isRewardEnabled(adData) || userScrolling) {
                idleMs = 0;
                hideOverlay(true);

            } else {
                idleMs += 1000;
                // Exact match, so the overlay is shown once per idle stretch. The count keeps
                // rising past 7000 without showing it again until a reset.
                if (idleMs == 7000) {
                    pausedByUser = true;
                    showOverlay(false);
                }
            }

            // First-second hint when nothing has scrolled yet. If the reward flag is set, the
            // overlay was destroyed just above and this call does nothing.
            if (elapsedMs == 1000 && 0 == firstScrollTime) {
                showOverlay(true);
            }

            // Undoes this tick's 1000 ms, so elapsed time stays put while paused, even though
            // reportProgress and checkExposure already saw the higher value.
            if (pausedByUser) {
                elapsedMs -= 1000;
            }
            // Completion fires on the first tick that reaches durationMs, so 15000 ms finishes on
            // the 15th unpaused tick and 15500 ms on the 16th.
            if (elapsedMs >= durationMs) {
                finishReward();
                handler.removeCallbacks(tickTask);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fires once. It fires on the first check when rewardTimeMs is zero or less, and otherwise
     * once progress reaches it; for example, a rewardTimeMs of 10000 is met when elapsedMs first
     * reaches 10000.
     */
    private void checkExposure(long progress) {
        if (adData == null || exposed) {
            return;
        }
        if (adData.rewardTimeMs <= 0 || progress >= adData.rewardTimeMs) {
            exposed = true;
            volumeView.showReward();
        }
    }

    /**
     * Mirror of doStart. A player whose state reads 2 is paused, paused progress is reported, the
     * pending tick is cancelled so the counts freeze, and a visible overlay is paused.
     */
    @Override
    protected boolean doStop() {
        AdLog.debug(TAG, " doStop ");
        if (videoPlayer != null) {
            if (getStatus() == STATUS_DESTROYED) {
                AdLog.info(TAG, "doStop do nothing for has destroy");
                return false;
            } else if (videoPlayer.getState() == 2) {
                videoPlayer.pause();
            }
        }
        if (!(getStatus() == STATUS_DESTROYED)) {
            pauseProgress(elapsedMs, durationMs);
            handler.removeCallbacks(tickTask);
        }
        if (upSlideView != null && upSlideView.getVisibility() == View.VISIBLE) {
            upSlideView.pause();
        }
        return true;
    }

    /**
     * Drops the context, destroys the child views, cancels any pending tick and empties rootView.
     */
    @Override
    protected void doDestroy() {
        appContext = null;
        if (feedVideoView != null) {
            feedVideoView.destroy();
        }
        if (upSlideView != null) {
            upSlideView.destroy();
        }
        if (scrollView != null) {
            scrollView.destroy();
        }
        handler.removeCallbacks(tickTask);

        if (rootView != null) {
            rootView.removeAllViews();
        }
    }

    /**
     * Creates the detector only once and adds it to rootView only if it is not already a child, so
     * a second call adds nothing.
     */
    private void initVisibilityTracker() {
        if (visibilityView == null) {
            visibilityView = new ExposureDetector(appContext);
            visibilityView.setExposureListener(new ExposureDetector.ExposureListener() {
                @Override
                public void onExposure(boolean visible) {
                    // Exposure before the first bind is ignored.
                    if (adData == null) return;
                    if (visible) {
                        setExtParams(null);
                        start();
                        // Only the first visible exposure schedules a tick one second out and
                        // reports zero progress; later exposures only call start.
                        if (firstStart) {
                            firstStart = false;
                            idleMs = 0;
                            handler.removeCallbacks(tickTask);
                            handler.postDelayed(tickTask, 1000);
                            reportProgress(0, durationMs);
                        }
                    } else {
                        stop();
                    }
                }
            });
            visibilityView.setVisibilityListener(new ExposureDetector.VisibilityListener() {
                @Override
                public void onViewVisibleWithoutFocus(boolean visible, boolean attached) {
                    AdLog.debug(TAG, "onViewVisibleWithoutFocus: " + visible + ", " + attached);
                    if (adData == null) return;
                    // Both flags are reported as the strings "true" or "false".
                    Map<String, String> extInfo = new HashMap<>();
                    extInfo.put("isVisibleRect", String.valueOf(visible));
                    extInfo.put("isAttached", String.valueOf(attached));
                    reportVisibility(extInfo);
                }
            }, getView());
        }
        if (rootView.indexOfChild(visibilityView) < 0) {
            // 设置一个透明跟踪器，么有实际展示，无需关心显示属性
            RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(0, 0);
            rootView.addView(visibilityView, vParams);
        }
    }
}
