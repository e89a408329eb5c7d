/*
 * Builds and animates a full-screen gift-box card. It has a large background halo and a padded
 * inner container holding a middle halo, a small halo, a gift image and a two-line text block, all
 * starting fully transparent. One AnimatorSet, held in animatorSet, plays an entrance, six
 * shrink-and-grow pulse pairs, a settle step and a fade of the whole view, then hands
 * EndListener.onEnd to MainThreadHandler. A pre-draw listener on the gift image compares its
 * laid-out width with giftSize; when that ratio changes, it rescales the vertical offsets and top
 * padding and rebuilds the set. Taps on the gift and intercepted mock touches go to the callback
 * given to setListener, while start() runs the set and destroy() stops it and clears the children.
 */
package com.ixtavio.mobad.template.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.util.MainThreadHandler;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.cmn.baseview.BaseImageView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTouchListener;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.widget.callback.EndListener;
import com.ixtavio.mobad.template.swipe.view.AnimatedView;

/**
 * pause() and resume() are empty, so the only playback controls are start() and destroy(), and
 * start() does nothing once destroy() has run.
 */
public class GiftView extends BaseView2 implements AnimatedView {

    /**
     * Receives gift taps and mock-event interceptions; it may be null, and each use checks for
     * that first.
     */
    private TemplateCallbacks.Callback listener;
    private EndListener endListener;
    private Context context;
    /**
     * Set only by destroy(); once true, start() returns early and the pre-draw listener stops
     * rescaling.
     */
    private boolean destroyed = false;

    /**
     * Durations are in milliseconds. A full run lasts 1250 + 6 × (983 + 1000) + 1167 + 600 = 14915
     * ms, because each shrink and grow step appears six times in the sequence.
     */
    private final long mainDuration = 1250L;
    private final long shrinkDuration = 983L;
    private final long growDuration = 1000;
    private final long settleDuration = 1167L;
    private final long fadeDuration = 600;

    /**
     * Starts at 0, so the first pre-draw that sees a nonzero gift width always differs and
     * triggers a rebuild; while the width is still 0, the ratio is 0 too and nothing is rebuilt.
     */
    private float widthRatio = 0;
    private int topPadding = 0;
    private int giftSize = 0;
    private int haloMiddleSize = 0;
    private int haloSmallHeight = 0;

    /**
     * The Base fields keep the unscaled pixel offsets from initViews. The start and end fields are
     * what buildAnimations reads, and the pre-draw listener recomputes them from the bases.
     */
    private int giftStartY;
    private int giftEndY = 0;
    private int giftBaseOffset;

    private int haloEndY = 0;
    private int haloBaseOffset;
    private int haloSmallEndY = 0;

    private int textStartY;
    /**
     * Stays 0 and is never rescaled, so the text always ends at its laid-out position.
     */
    private int textEndY = 0;
    private int textBaseOffset;

    /**
     * Holds every child except haloLarge, which sits directly in this view and ignores the
     * container's padding.
     */
    private BaseView2 container;
    private ImageView haloLarge;
    private ImageView haloMiddle;
    private ImageView haloSmall;
    private BaseImageView giftImage;
    private RelativeLayout textLayout;

    /**
     * Replaced on every rebuild; start() and destroy() act on whichever set is current.
     */
    private AnimatorSet animatorSet;
    private Interpolator interpolator;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public GiftView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    public static GiftView newInstance(Context context) {
        return new GiftView(context);
    }

    private void initViews() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(lp);

        haloLarge = new ImageView(context);
        haloLarge.setScaleType(ScaleType.CENTER_CROP);
        // Fixed dp size centred in the whole view; haloLarge is only faded and scaled, never
        // translated.
        RelativeLayout.LayoutParams lpHaloLarge = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 472F), DensityUtil.dip2px(context, 346F));
        lpHaloLarge.addRule(RelativeLayout.CENTER_IN_PARENT);
        haloLarge.setImageResource(R.drawable.opos_mobad_halo_1);
        haloLarge.setAlpha(0F);
        addView(haloLarge, lpHaloLarge);

        // Base top padding in pixels, multiplied by the width ratio in the pre-draw listener.
        topPadding = DensityUtil.dip2px(context, 24F);

        // Cubic Bezier from (0,0) to (1,1) with control points (0.3,0) and (0.1,1), shared by
        // every translation and scale animator; alpha animators keep ObjectAnimator's default. It
        // must exist before buildAnimations runs.
        interpolator = PathInterpolatorCompat.create(0.3F, 0.0F, 0.1F, 1.0F);

        container = new BaseView2(context);
        RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every child of the container uses only CENTER_HORIZONTAL, so each is laid out at the
        // container's top edge below this padding and is positioned vertically by translationY
        // alone.
        container.setPadding(0, topPadding, 0, 0);
        lpContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(container, lpContainer);

        giftSize = DensityUtil.dip2px(context, 88F);
        haloMiddleSize = DensityUtil.dip2px(context, 176F);
        haloSmallHeight = DensityUtil.dip2px(context, 130F);
        // The gift and both inner halos start 24dp above the container's top edge.
        giftStartY = giftBaseOffset = -DensityUtil.dip2px(context, 24F);//上移至上方
        haloEndY = haloBaseOffset = DensityUtil.dip2px(context, 25F);
        // 44dp is (176 − 88) / 2, so the gift's centre lands on the middle halo's centre; the
        // pre-draw listener later recomputes this from measured heights.
        giftEndY = haloEndY + DensityUtil.dip2px(context, 44F);
        // 23dp is (176 − 130) / 2, which centres the small halo on the middle halo in the same
        // way.
        haloSmallEndY = haloEndY + DensityUtil.dip2px(context, 23F);
        // The text block starts 16dp below its place and rises to textEndY.
        textStartY = textBaseOffset = DensityUtil.dip2px(context, 16F);//下移至下方
        textEndY = 0;

        // buildContent must run before buildAnimations because the animators target the views it
        // creates, and the pre-draw registration below needs giftImage.
        buildContent();

        buildAnimations();

        if (this.preDrawListener == null) {
            this.preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The giftSize check keeps the division below from dividing by zero.
                    if (!destroyed && giftImage != null && haloMiddle != null && haloSmall != null && giftSize != 0) {
                        try {
                            // Example at density 3: giftSize is 264px and a laid-out width of 198
                            // gives ratio 0.75. giftStartY becomes (int)(−72 × 0.75) = −54,
                            // haloEndY (int)(75 × 0.75) = 56, textStartY 36 and the padding 54.
                            float currentRatio = (float) giftImage.getWidth() / giftSize;
                            if (currentRatio != widthRatio) {//宽度变化，执行动画刷新以调整尺寸大小
                                widthRatio = currentRatio;
                                giftStartY = (int) (giftBaseOffset * currentRatio);
                                haloEndY = (int) (haloBaseOffset * currentRatio);
                                // End offsets use measured heights rather than scaled dp; for
                                // example, a middle halo of 396 and a gift of 198 give giftEndY =
                                // 56 + 99 = 155.
                                giftEndY = haloEndY + (haloMiddle.getHeight() - giftImage.getHeight()) / 2;
                                haloSmallEndY = haloEndY + (haloMiddle.getHeight() - haloSmall.getHeight()) / 2;
                                textStartY = (int) (textBaseOffset * currentRatio);
                                int padding = (int) (topPadding * currentRatio);
                                container.setPadding(0, padding, 0, 0);

                                // Rebuilding replaces animatorSet, so start() runs the set that
                                // uses the newest offsets. It has to follow every offset update
                                // above. A set already started is cancelled, and the new one
                                // starts in its place.
                                boolean started = animatorSet != null && animatorSet.isStarted();
                                TemplateUtil.cancelAnimator(animatorSet);
                                buildAnimations();
                                if (started) {
                                    animatorSet.start();
                                }
                            }
                        } catch (Exception ex) {
                            // Errors are logged and swallowed, so the offsets may stay partly
                            // updated while drawing carries on.
                            AdLog.error("GiftView", "preDrawListener->Exception:" + ex);
                        }
                    }
                    // Returning true lets the pending draw go ahead whether or not a rebuild
                    // happened.
                    return true;
                }
            };

            // The listener is attached only when the observer is alive; otherwise no rescaling
            // ever happens and the dp-based offsets stay in use.
            if (giftImage != null && giftImage.getViewTreeObserver().isAlive()) {
                giftImage.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }
    }

    private void buildContent() {
        haloMiddle = new ImageView(context);
        haloMiddle.setScaleType(ScaleType.FIT_XY);
        // Square at haloMiddleSize, and FIT_XY stretches the drawable to exactly that box.
        RelativeLayout.LayoutParams lpHaloMiddle = new RelativeLayout.LayoutParams(haloMiddleSize, haloMiddleSize);
        lpHaloMiddle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        haloMiddle.setImageResource(R.drawable.opos_mobad_halo_2);
        haloMiddle.setAlpha(0F);
        container.addView(haloMiddle, lpHaloMiddle);

        haloSmall = new ImageView(context);
        haloSmall.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lpHaloSmall = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 319F), haloSmallHeight);
        lpHaloSmall.addRule(RelativeLayout.CENTER_HORIZONTAL);
        haloSmall.setImageResource(R.drawable.opos_mobad_halo_3_start);
        haloSmall.setAlpha(0F);
        container.addView(haloSmall, lpHaloSmall);

        giftImage = new BaseImageView(context);
        // Its laid-out width is what the pre-draw listener divides by giftSize.
        RelativeLayout.LayoutParams lpGiftImage = new RelativeLayout.LayoutParams(giftSize, giftSize);
        lpGiftImage.addRule(RelativeLayout.CENTER_HORIZONTAL);
        giftImage.setImageResource(R.drawable.opos_mobad_gift);
        giftImage.setAlpha(0F);
        container.addView(giftImage, lpGiftImage);

        textLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpText.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Hidden until textAlphaIn fades it in during the entrance.
        textLayout.setAlpha(0F);
        container.addView(textLayout, lpText);

        TextView tvTitle = new TextView(context);
        // The generated id is needed for the BELOW rule that places tvContent under this title.
        tvTitle.setId(View.generateViewId());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
        tvTitle.setSingleLine(true);
        tvTitle.setText("\u9650\u65f6\u9886\u60ca\u559c\u793c\u76d2");
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayout.addView(tvTitle, lpTitle);

        TextPaint tp = tvTitle.getPaint();
        // A 2px stroke drawn with FILL_AND_STROKE thickens each glyph, giving a bolder title.
        tp.setStrokeWidth(2F);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        tp.setAntiAlias(true);

        TextView tvContent = new TextView(context);
        // Alpha 0x99 is 153 of 255, about 60% opaque white.
        tvContent.setTextColor(Color.parseColor("#99FFFFFF"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
        tvContent.setSingleLine(true);
        tvContent.setText("\u5b9e\u9645\u5185\u5bb9\u4ee5APP\u5185\u4e3a\u4e3b");
        TemplateUtil.applyTextStyle(tvContent);
        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 2dp gap under the title.
        lpContent.topMargin = DensityUtil.dip2px(context, 2F);
        lpContent.addRule(RelativeLayout.BELOW, tvTitle.getId());
        lpContent.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayout.addView(tvContent, lpContent);

        //添加点击事件监听
        TouchClickListener touchClickListener = new TouchClickListener() {
            @Override
            public void onClickAt(View view, int[] pos) {
                AdLog.info("GiftView", "TYPE_INTERACTION_GIFTBOXE onBtnClick");
                if (listener != null) {
                    // Forwards the fixed code 11 together with the tap position; without a
                    // callback the tap is only logged.
                    listener.onClick(11, pos);
                }
            }
        };
        TouchClickListener.setTouchClickListener(giftImage, touchClickListener);

        //拦截器监听事件
        giftImage.setBaseTouchListener(new BaseTouchListener() {
            @Override
            public void onMockEventIntercepted(View view, int clickMockEvent, boolean disAllowClick) {
                // Logs the intercepted event, then forwards it unchanged to the callback when one
                // is set.
                AdLog.debug("GiftView", "onMockEventIntercepted->clickMockEvent:" + clickMockEvent + ";" + "disAllowClick:" + disAllowClick + ";view:" + view.getClass().getName());
                if (listener != null) {
                    listener.onMockEventIntercepted(view, clickMockEvent, disAllowClick);
                }
            }
        });
    }

    private void buildAnimations() {
        // Every call creates new animators from the current start and end fields, so new offsets
        // only take effect after a rebuild.
        final ObjectAnimator giftAlphaIn = ObjectAnimator.ofFloat(giftImage, "Alpha", new float[]{0F, 1F});

        //  移至中心点
        ObjectAnimator giftTransYIn = ObjectAnimator.ofFloat(giftImage, "translationY", new float[]{giftStartY, giftEndY});
        giftTransYIn.setInterpolator(interpolator);

        //  放大
        ObjectAnimator giftScaleXIn = ObjectAnimator.ofFloat(giftImage, "scaleX", new float[]{0.6F, 1.35F});
        giftScaleXIn.setInterpolator(interpolator);
        ObjectAnimator giftScaleYIn = ObjectAnimator.ofFloat(giftImage, "scaleY", new float[]{0.6F, 1.35F});
        giftScaleYIn.setInterpolator(interpolator);

        //  显示小光环
        ObjectAnimator haloSmallAlphaIn = ObjectAnimator.ofFloat(haloSmall, "alpha", new float[]{0F, 1F});

        //  移至中心点
        ObjectAnimator haloSmallTransYIn = ObjectAnimator.ofFloat(haloSmall, "translationY", new float[]{giftStartY, haloSmallEndY});
        haloSmallTransYIn.setInterpolator(interpolator);

        //  放大
        ObjectAnimator haloSmallScaleXIn = ObjectAnimator.ofFloat(haloSmall, "scaleX", new float[]{0.2F, 0.8271F});
        haloSmallScaleXIn.setInterpolator(interpolator);
        ObjectAnimator haloSmallScaleYIn = ObjectAnimator.ofFloat(haloSmall, "scaleY", new float[]{0.2F, 0.8271F});
        haloSmallScaleYIn.setInterpolator(interpolator);

        //  显示中光环
        ObjectAnimator haloMiddleAlphaIn = ObjectAnimator.ofFloat(haloMiddle, "alpha", new float[]{0F, 1F});

        //  移至中心点
        ObjectAnimator haloMiddleTransYOut = ObjectAnimator.ofFloat(haloMiddle, "translationY", new float[]{giftStartY, haloEndY});
        haloMiddleTransYOut.setInterpolator(interpolator);

        //  放大
        ObjectAnimator haloMiddleScaleXIn = ObjectAnimator.ofFloat(haloMiddle, "scaleX", new float[]{0.2F, 1.25F});
        haloMiddleScaleXIn.setInterpolator(interpolator);
        ObjectAnimator haloMiddleScaleYIn = ObjectAnimator.ofFloat(haloMiddle, "scaleY", new float[]{0.2F, 1.25F});
        haloMiddleScaleYIn.setInterpolator(interpolator);

        //  显示大光环
        ObjectAnimator haloLargeAlphaIn = ObjectAnimator.ofFloat(haloLarge, "alpha", new float[]{0F, 1F});

        //  放大
        ObjectAnimator haloLargeScaleXOut = ObjectAnimator.ofFloat(haloLarge, "scaleX", new float[]{1F, 1.0171F});
        // The large halo grows by only 1.71% and is never translated.
        haloLargeScaleXOut.setInterpolator(interpolator);
        ObjectAnimator haloLargeScaleYOut = ObjectAnimator.ofFloat(haloLarge, "scaleY", new float[]{1F, 1.0171F});
        haloLargeScaleYOut.setInterpolator(interpolator);

        //  显示文案
        ObjectAnimator textAlphaIn = ObjectAnimator.ofFloat(textLayout, "alpha", new float[]{0F, 1F});

        //  上移至原位
        ObjectAnimator textTransYIn = ObjectAnimator.ofFloat(textLayout, "translationY", new float[]{textStartY, textEndY});
        textTransYIn.setInterpolator(interpolator);

        //  整体展现动画
        final AnimatorSet entranceSet = new AnimatorSet();
        // A duration set on an AnimatorSet applies to every child, so all seventeen animators here
        // run for 1250 ms.
        entranceSet.setDuration(mainDuration);
        // All seventeen start at once; the gift ends at scale 1.35, the small halo at 0.8271 and
        // the middle halo at 1.25.
        entranceSet.playTogether(
                giftAlphaIn, giftTransYIn, giftScaleXIn, giftScaleYIn,
                haloSmallAlphaIn, haloSmallTransYIn, haloSmallScaleXIn, haloSmallScaleYIn,
                haloMiddleAlphaIn, haloMiddleTransYOut, haloMiddleScaleXIn, haloMiddleScaleYIn,
                haloLargeAlphaIn, haloLargeScaleXOut, haloLargeScaleYOut,
                textAlphaIn, textTransYIn);

        //  礼物缩小
        ObjectAnimator giftScaleXOut = ObjectAnimator.ofFloat(giftImage, "scaleX", new float[]{1.35F, 1.2F});
        giftScaleXOut.setInterpolator(interpolator);
        ObjectAnimator giftScaleYOut = ObjectAnimator.ofFloat(giftImage, "scaleY", new float[]{1.35F, 1.2F});
        giftScaleYOut.setInterpolator(interpolator);
        ObjectAnimator haloSmallScaleXOut = ObjectAnimator.ofFloat(haloSmall, "scaleX", new float[]{0.8271F, 0.78F});
        haloSmallScaleXOut.setInterpolator(interpolator);
        ObjectAnimator haloSmallScaleYOut = ObjectAnimator.ofFloat(haloSmall, "scaleY", new float[]{0.8271F, 0.78F});
        haloSmallScaleYOut.setInterpolator(interpolator);
        ObjectAnimator haloMiddleScaleXOut = ObjectAnimator.ofFloat(haloMiddle, "scaleX", new float[]{1.25F, 1.1F});
        haloMiddleScaleXOut.setInterpolator(interpolator);
        ObjectAnimator haloMiddleScaleYOut = ObjectAnimator.ofFloat(haloMiddle, "scaleY", new float[]{1.25F, 1.1F});
        haloMiddleScaleYOut.setInterpolator(interpolator);
        // Uses the same scale ranges as a shrink step but over 1167 ms, leaving the gift at 1.2,
        // the small halo at 0.78 and the middle halo at 1.1 before the fade.
        final AnimatorSet settleSet = new AnimatorSet();
        settleSet.setDuration(settleDuration);
        settleSet.playTogether(
                giftScaleXOut, giftScaleYOut,
                haloSmallScaleXOut, haloSmallScaleYOut,
                haloMiddleScaleXOut, haloMiddleScaleYOut);

        // Fades this whole view, so haloLarge and the container disappear together.
        ObjectAnimator containerAlphaOut = ObjectAnimator.ofFloat(GiftView.this, "alpha", new float[]{1F, 0F});
        // Given its own duration because no enclosing set overrides it.
        containerAlphaOut.setDuration(fadeDuration);

        animatorSet = new AnimatorSet();
        // Each step starts at the previous step's end values; for example, the gift goes 0.6→1.35,
        // then 1.35→1.2→1.35 six times, then 1.35→1.2.
        animatorSet.playSequentially(
                entranceSet,
                createShrinkAnimator(),
                createGrowAnimator(),
                createShrinkAnimator(),
                createGrowAnimator(),
                createShrinkAnimator(),
                createGrowAnimator(),
                createShrinkAnimator(),
                createGrowAnimator(),
                createShrinkAnimator(),
                createGrowAnimator(),
                createShrinkAnimator(),
                createGrowAnimator(),
                settleSet,
                containerAlphaOut);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes this listener from the set held in animatorSet when the sequence ends.
                animatorSet.removeListener(this);
                if (endListener != null) {
                    // The end callback is handed to MainThreadHandler instead of being called
                    // inline, and only when an EndListener was supplied.
                    MainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            endListener.onEnd();
                        }
                    });
                }
            }
        });
    }

    /**
     * One pulse down, from the scales where entranceSet and each grow step end. Its start values
     * must stay equal to createGrowAnimator's end values.
     */
    private AnimatorSet createShrinkAnimator() {
        //礼物缩小
        ObjectAnimator giftScaleXOut = ObjectAnimator.ofFloat(giftImage, "scaleX", new float[]{1.35F, 1.2F});
        giftScaleXOut.setInterpolator(interpolator);
        ObjectAnimator giftScaleYOut = ObjectAnimator.ofFloat(giftImage, "scaleY", new float[]{1.35F, 1.2F});
        giftScaleYOut.setInterpolator(interpolator);

        //小光环缩小
        ObjectAnimator haloSmallScaleXOut = ObjectAnimator.ofFloat(haloSmall, "scaleX", new float[]{0.8271F, 0.78F});
        haloSmallScaleXOut.setInterpolator(interpolator);
        ObjectAnimator haloSmallScaleYOut = ObjectAnimator.ofFloat(haloSmall, "scaleY", new float[]{0.8271F, 0.78F});
        haloSmallScaleYOut.setInterpolator(interpolator);

        //中光环缩小
        ObjectAnimator haloMiddleScaleXOut = ObjectAnimator.ofFloat(haloMiddle, "scaleX", new float[]{1.25F, 1.1F});
        haloMiddleScaleXOut.setInterpolator(interpolator);
        ObjectAnimator haloMiddleScaleYOut = ObjectAnimator.ofFloat(haloMiddle, "scaleY", new float[]{1.25F, 1.1F});
        haloMiddleScaleYOut.setInterpolator(interpolator);

        AnimatorSet setZoom = new AnimatorSet();
        // All six scale animators in this step take 983 ms.
        setZoom.setDuration(shrinkDuration);
        setZoom.playTogether(
                giftScaleXOut, giftScaleYOut,
                haloSmallScaleXOut, haloSmallScaleYOut,
                haloMiddleScaleXOut, haloMiddleScaleYOut);

        // A new set is built on each call, so every shrink position in the sequence has its own
        // animators.
        return setZoom;
    }

    /**
     * Reverse of createShrinkAnimator, taking each view back to its entranceSet end scale. It must
     * stay paired with a shrink step so the loop stays continuous.
     */
    private AnimatorSet createGrowAnimator() {
        //礼物放大
        ObjectAnimator giftScaleXIn = ObjectAnimator.ofFloat(giftImage, "scaleX", new float[]{1.2F, 1.35F});
        giftScaleXIn.setInterpolator(interpolator);
        ObjectAnimator giftScaleYIn = ObjectAnimator.ofFloat(giftImage, "scaleY", new float[]{1.2F, 1.35F});
        giftScaleYIn.setInterpolator(interpolator);

        //小光环放大
        ObjectAnimator haloSmallScaleXIn = ObjectAnimator.ofFloat(haloSmall, "scaleX", new float[]{0.78F, 0.8271F});
        haloSmallScaleXIn.setInterpolator(interpolator);
        ObjectAnimator haloSmallScaleYIn = ObjectAnimator.ofFloat(haloSmall, "scaleY", new float[]{0.78F, 0.8271F});
        haloSmallScaleYIn.setInterpolator(interpolator);

        //中光环放大
        ObjectAnimator haloMiddleScaleXIn = ObjectAnimator.ofFloat(haloMiddle, "scaleX", new float[]{1.1F, 1.25F});
        haloMiddleScaleXIn.setInterpolator(interpolator);
        ObjectAnimator haloMiddleScaleYIn = ObjectAnimator.ofFloat(haloMiddle, "scaleY", new float[]{1.1F, 1.25F});
        haloMiddleScaleYIn.setInterpolator(interpolator);

        AnimatorSet setZoom = new AnimatorSet();
        // The grow half of each pulse takes 1000 ms, slightly longer than the shrink half.
        setZoom.setDuration(growDuration);
        setZoom.playTogether(giftScaleXIn, giftScaleYIn, haloSmallScaleXIn, haloSmallScaleYIn, haloMiddleScaleXIn, haloMiddleScaleYIn);

        return setZoom;
    }

    /**
     * Either argument may be null; both are read only when a click, an interception or the end of
     * the sequence occurs.
     */
    public void setListener(TemplateCallbacks.Callback callback, EndListener endListener) {
        AdLog.info("GiftView", "setListener " + callback);
        this.listener = callback;
        this.endListener = endListener;
    }

    @Override
    public void start() {
        // After destroy() this returns at once, so a destroyed view never animates again.
        if (destroyed) {
            return;
        }

        if (animatorSet != null) {
            // Starts whichever set was built last, including one rebuilt by the pre-draw listener.
            animatorSet.start();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        AdLog.info("GiftView", "destroy");
        // Setting the flag first makes any later pre-draw skip rescaling while teardown runs.
        destroyed = true;

        TemplateUtil.cancelAnimator(animatorSet);
        // Detaches the pre-draw listener from the gift's observer so it is no longer called for
        // this view.
        giftImage.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        // Clears every child; because destroyed stays true, start() cannot replay the animation
        // afterwards.
        removeAllViews();
    }
}
