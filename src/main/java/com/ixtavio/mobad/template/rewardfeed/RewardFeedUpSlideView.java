/*
 * Builds an initially hidden swipe-up prompt: a blue rounded bar with a hint text and a close
 * button, and beneath it a pulse area. In the pulse area a white dot fades in and rises 76dp while
 * a gradient arc behind it fades in and grows from 44dp to 120dp tall, and then the whole pulse
 * fades out. setupLayout creates the views first and the animations last, because the animators
 * target the arc, dot and pulse container. start schedules startRunnable on the main-thread
 * handler through a DelayedTask; the runnable replays the animator set and reschedules itself, so
 * the pulse loops until pause or destroy cancels the task. The destroyed flag stops every later
 * start, tick, height update and hint change.
 */
package com.ixtavio.mobad.template.rewardfeed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.util.DelayedTask;
import com.ixtavio.mobad.common.util.MainThreadHandler;
import com.ixtavio.mobad.template.cmn.GradientRingView;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.swipe.view.AnimatedView;

public class RewardFeedUpSlideView extends BaseView2 implements AnimatedView {
    private Context context;
    private AnimatorSet animatorSet;
    /**
     * Runs startRunnable on the main-thread handler; it is the only thing that restarts the loop.
     */
    private DelayedTask timer;
    private boolean destroyed = false;

    // 动画参数常量
    private final long fadeInDuration = 500;      // 淡入时长
    private final long slideDuration = 1000;       // 渐变缩放时长
    private final long fadeOutDuration = 500;     // 淡出时长

    private BaseView2 contentView;
    private BaseView2 pulseContainer;
    private BaseView2 closeButton;
    private LinearLayout titleBar;
    private TextView hintText;
    private GradientRingView arcView;
    private View dotView;

    /**
     * Fill colors for the arc: the same blue at 0x80 (about half) alpha fading to fully
     * transparent.
     */
    private final int[] gradientColors = new int[]{0x800066FF, 0x000066FF};

    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            // One cycle lasts 500 + 1000 + 500 = 2000ms. Rescheduling every 2500ms leaves a 500ms
            // pause between cycles. Each cycle starts from a hidden arc and dot in a visible
            // container, since the last one faded the container out.
            resetPulseAlpha();
            animatorSet.start();
            timer.schedule(2500L);
        }
    };

    public RewardFeedUpSlideView(Context context) {
        super(context);
        this.context = context;

        setupLayout();
    }

    /**
     * Height has no view property to animate, so each frame writes the animated int into the
     * target's layout params and reapplies them to request a new layout. Because the arc is
     * aligned to the bottom of its container, growing its height extends it upward.
     */
    private ValueAnimator createHeightAnimator(final View targetView, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames still running after destroy are skipped, since the views have been
                // removed.
                if (destroyed) {
                    return;
                }
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = height;
                targetView.setLayoutParams(params);
            }
        });
        return animator;
    }

    public static RewardFeedUpSlideView create(Context context) {
        return new RewardFeedUpSlideView(context);
    }

    private void setupLayout() {
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
        // The whole prompt starts GONE.
        setVisibility(View.GONE);

        // 内容容器
        int contentHeight = DensityUtil.dip2px(context, 365);
        contentView = new BaseView2(context);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
        // The 179dp top padding pushes the bar and the pulse area down inside the 365dp content
        // box.
        contentView.setPadding(0, DensityUtil.dip2px(context, 179), 0, 0);
        contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(contentView, contentLayoutParams);

        setupTitleBar();
        setupPulse();
        setupAnimations();
    }

    private void setupAnimations() {
        // Stops a timer left from an earlier call before a new one replaces it; on the constructor
        // path timer is still null.
        if (timer != null) {
            timer.reset();
            timer.cancel();
        }

        // 创建插值器
        Interpolator interpolator = PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f);

        // 初始淡入动画
        ObjectAnimator dotFadeIn =
                ObjectAnimator.ofFloat(dotView, "alpha", 0f, 1f);
        dotFadeIn.setDuration(fadeInDuration);

        // 渐变缩放动画
        ObjectAnimator arcFadeIn =
                ObjectAnimator.ofFloat(arcView, "alpha", 0f, 1f);

        ObjectAnimator dotSlideUp =
                ObjectAnimator.ofFloat(dotView, "translationY", 0f, -DensityUtil.dip2px(context, 76f));
        dotSlideUp.setInterpolator(interpolator);

        ValueAnimator heightAnimator = createHeightAnimator(arcView, DensityUtil.dip2px(context, 44f), DensityUtil.dip2px(context, 120f));
        heightAnimator.setInterpolator(interpolator);

        AnimatorSet scaleAnimator = new AnimatorSet();
        // The set's duration overrides its children, so the arc fade, dot rise and height growth
        // each take 1000ms and run together.
        scaleAnimator.setDuration(slideDuration);
        scaleAnimator.playTogether(arcFadeIn, dotSlideUp, heightAnimator);

        // 淡出动画
        ObjectAnimator fadeOut =
                ObjectAnimator.ofFloat(pulseContainer, "alpha", 1f, 0f);
        fadeOut.setDuration(fadeOutDuration);

        // 组合动画
        animatorSet = new AnimatorSet();
        // The order is dot fade-in (500ms), then rise and growth (1000ms), then pulse fade-out
        // (500ms). The fade-out targets the container, which resetPulseAlpha makes opaque again
        // before the next cycle.
        animatorSet.playSequentially(dotFadeIn, scaleAnimator, fadeOut);

        // Created after animatorSet exists, because startRunnable starts animatorSet without
        // checking it.
        timer = new DelayedTask(MainThreadHandler.getHandler(), startRunnable);
    }

    private void setupTitleBar() {
        titleBar = new LinearLayout(context);
        titleBar.setId(View.generateViewId());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER);

        GradientDrawable bg = new GradientDrawable();
        // 12dp corners on a 44dp-high bar round the corners without turning the bar into a full
        // pill.
        bg.setCornerRadius(DensityUtil.dip2px(context, 12));
        bg.setColor(Color.argb(0xFF, 0x00, 0x66, 0xFF));
        titleBar.setBackground(bg);

        LayoutParams titleBarParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 44));
        titleBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentView.addView(titleBar, titleBarParams);

        hintText = new TextView(context);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintText.setTextColor(0xFFFFFFFF);
        hintText.setLines(1);
        hintText.setSingleLine(true);
        hintText.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams hintTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintTextParams.leftMargin = DensityUtil.dip2px(context, 12);
        // Weight 1 lets the text take spare width in the bar, so the close button stays at the
        // trailing end; an overlong hint ends in an ellipsis on its single line.
        hintTextParams.weight = 1.0f;
        titleBar.addView(hintText, hintTextParams);

        closeButton = new BaseView2(context);
        LinearLayout.LayoutParams closeButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(context, 22), DensityUtil.dip2px(context, 22));
        closeButtonParams.leftMargin = DensityUtil.dip2px(context, 10);
        closeButtonParams.rightMargin = DensityUtil.dip2px(context, 10);
        titleBar.addView(closeButton, closeButtonParams);

        View closeBg = new View(context);
        LayoutParams closeBgParams = new LayoutParams(DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 18));
        closeBgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A corner radius equal to the 18dp side rounds the square into a circle; alpha 77 of 255
        // makes it about 30% white.
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(context, 18));
        gradientDrawable.setColor(Color.argb(77, 255, 255, 255));
        closeBg.setBackground(gradientDrawable);
        closeButton.addView(closeBg, closeBgParams);

        ImageView closeIcon = new ImageView(context);
        closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        closeIcon.setImageResource(R.drawable.opos_mobad_drawable_block_tips_close_inter);
        RelativeLayout.LayoutParams iconParams =
                new LayoutParams(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 8));
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButton.addView(closeIcon, iconParams);
    }

    private void setupPulse() {
        // The container keeps this fixed size; only the arc's own height changes during the
        // animation.
        int pulseWidth = DensityUtil.dip2px(context, 54);    // 初始宽度
        int pulseHeight = DensityUtil.dip2px(context, 120); // 初始高度

        BaseView2 pulseLayout = new BaseView2(context);
        LayoutParams pulseLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pulseLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW needs the bar's generated id, which is why setupTitleBar must run before
        // setupPulse.
        pulseLayoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        pulseLayoutParams.topMargin = DensityUtil.dip2px(context, 22);
        contentView.addView(pulseLayout, pulseLayoutParams);

        pulseContainer = new BaseView2(context);
        LayoutParams pulseContainerParams = new LayoutParams(pulseWidth, pulseHeight);
        pulseContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pulseLayout.addView(pulseContainer, pulseContainerParams);

        arcView = new GradientRingView(context);
        arcView.setColors(gradientColors);
        LayoutParams arcParams = new LayoutParams(pulseWidth, pulseHeight);
        arcParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pulseContainer.addView(arcView, arcParams);

        int dotSize = DensityUtil.dip2px(context, 34);
        dotView = new View(context);
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(0xFFFFFFFF);
        dotDrawable.setSize(dotSize, dotSize);
        dotView.setBackground(dotDrawable);

        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
        dotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pulseContainer.addView(dotView, dotParams);

        // The arc and dot start transparent, so nothing shows before the first fade-in.
        resetPulseAlpha();
    }

    private void resetPulseAlpha() {
        // Guards calls made before setupPulse has created the views.
        if (arcView != null && dotView != null) {
            arcView.setAlpha(0f);
            dotView.setAlpha(0f);
            pulseContainer.setAlpha(1f);
        }
    }

    // 为关闭按钮设置点击监听
    public void bindCloseInfo(TouchClickListener closeClickListener) {
        // Touch handling for the close button is delegated to TouchClickListener; nothing else in
        // this view reacts to the button.
        TouchClickListener.setTouchClickListener(closeButton, closeClickListener);
    }

    public void setHintText(boolean canClaim) {
        if (destroyed) {
            return;
        }
        // Picks one of two fixed hint strings by canClaim; does nothing after destroy or before
        // the text view exists.
        if (hintText != null) {
            hintText.setText(canClaim ? "上滑浏览，领取奖励" : "上滑继续倒计时");
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void start() {
        if (destroyed) {
            return;
        }

        if (timer != null) {
            // The arc and dot are reset to transparent, and the container to opaque, before the
            // first cycle, which is scheduled with no delay.
            resetPulseAlpha();
            timer.schedule(0);
        }
    }

    @Override
    public void pause() {
        if (destroyed) {
            return;
        }

        if (timer != null) {
            timer.reset();
            timer.cancel();
        }

        if (animatorSet != null) {
            // cancel() leaves the views at their current values. The next start() resets only
            // the arc, dot and container alpha.
            animatorSet.cancel();
        }
    }

    @Override
    public void destroy() {
        AdLog.info("RewardFeedUpSlideView", "destroy");
        destroyed = true;

        if (animatorSet != null) {
            // Unlike cancel(), end() jumps running animations to their final values before the
            // views are removed.
            animatorSet.end();
        }

        if (timer != null) {
            // With the timer stopped and destroyed set, startRunnable neither starts nor
            // reschedules another cycle.
            timer.reset();
            timer.cancel();
        }

        removeAllViews();
    }
}
