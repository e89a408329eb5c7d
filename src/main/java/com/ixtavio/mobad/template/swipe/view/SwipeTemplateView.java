/*
 * Builds a swipe prompt for an ad template: a centered arrow image, a round translucent mask, a
 * thin ring and two lines of text, all sized in dp for normal or large screens. The constructor
 * picks sizes, checks animation support and builds the views. When support is off, no views exist
 * and most methods return early. A zero-size exposure detector waits until the prompt is first
 * visible, then shows the content and runs an appear animation followed by an endless pulse. A
 * touch on the mask that moves past the swipe threshold reports its start and current points to
 * the listener, once per gesture.
 */
package com.ixtavio.mobad.template.swipe.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.common.exposure.ExposureDetector;
import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.cmn.AnimationUtils;
import com.ixtavio.mobad.template.cmn.MaskView;
import com.ixtavio.mobad.template.cmn.RingView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTouchListener;
import com.ixtavio.mobad.template.swipe.TemplateAdData;
import com.ixtavio.mobad.template.swipe.data.ExtendedTemplateData;
import com.ixtavio.mobad.template.swipe.data.TextSource;

public class SwipeTemplateView extends TemplateViewBase {

    /**
     * Outermost container returned by getView; it starts invisible and also hosts the exposure
     * detector.
     */
    private RelativeLayout mRootLayout;
    /**
     * Fixed-size square holding the arrows, mask, ring and text, kept invisible until the first
     * exposure.
     */
    private RelativeLayout mContentLayout;
    private View mArrowView;
    private RingView mRingView;
    private MaskView mMaskView;
    private LinearLayout mTextContainer;
    private TextView mTitleText;
    private TextView mSubtitleText;

    private SwipeCallback mListener;
    private Animator mAnimator;
    private AnimatorSet mAnimatorSet;
    /**
     * Result of TemplateUtil.isAnimationSupported; when false, buildViews creates nothing and
     * getView returns null.
     */
    private boolean mSupported;
    /**
     * Set by the first startAnimation, so later exposures or calls don't restart the appear
     * animation.
     */
    private boolean mStarted = false;

    private int mDownX;
    private int mDownY;
    /**
     * Swipe threshold in pixels, compared against MotionEvent coordinates; bindData may replace
     * the default with a value converted from dip.
     */
    private double mTouchSlop = TextSource.DEFAULT_SWIPE_THRESHOLD;
    /**
     * The sizes below are in dp and are converted with DensityUtil.dip2px when the views are
     * built.
     */
    private int mOuterSize;
    private int mArrowSize;
    private int mRingSize;
    private int mMaskSize;
    private int mMaskRadius;
    private int mMarginHorizontal;
    /**
     * Set once a gesture crosses the threshold and reset on the next ACTION_DOWN, so each gesture
     * reports at most one swipe.
     */
    private boolean mTriggered;
    private boolean mIsLargeScreen;


    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!mSupported) {
                return false;
            }
            // Ignore touches outside the circular mask
            float radius = mMaskView.getWidth() / 2;
            float x = event.getX();
            float y = event.getY();
            float deltaX = Math.abs(x - mMaskView.getWidth() / 2);
            float deltaY = Math.abs(y - mMaskView.getHeight() / 2);
            // Returning false leaves the event unconsumed; a move that strays outside the circle
            // is dropped here before the threshold test, so it cannot trigger a swipe.
            if (deltaX * deltaX + deltaY * deltaY > radius * radius) {
                return false;
            }
            // Coordinates are relative to the mask view, and the down point is the reference for
            // every later move in the gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                mTriggered = false;
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                int currentY = (int) event.getY();
                int currentX = (int) event.getX();
                // Either axis alone can trigger: with a 30 px threshold, a move from (100, 100) to
                // (110, 135) fires because the vertical offset 35 exceeds 30, even though the
                // horizontal 10 does not.
                if ((Math.abs(mDownX - currentX) > mTouchSlop || Math.abs(mDownY - currentY) > mTouchSlop) && !mTriggered) {
                    triggerSwipe(currentX, currentY);
                }
            }
            // Consuming the ACTION_DOWN inside the circle is what keeps later moves of the same
            // gesture coming to this listener.
            return true;
        }

    };

    public SwipeTemplateView(Context context, TemplateAdData templateAdData, boolean largeScreen) {
        super(context, templateAdData);
        mIsLargeScreen = largeScreen;

        // Order matters: initSizes fills the dp sizes and onInit sets mSupported before
        // buildViews, which reads both.
        initSizes();
        onInit();
        buildViews();
    }

    private void triggerSwipe(int currentX, int currentY) {
        // Packs the gesture as {downX, downY, currentX, currentY}.
        int[] touchPoints = new int[4];
        touchPoints[0] = mDownX;
        touchPoints[1] = mDownY;
        touchPoints[2] = currentX;
        touchPoints[3] = currentY;
        // Flagged before notifying, so further moves in the same gesture skip this method even
        // when no listener is set.
        mTriggered = true;
        if (mListener != null) {
            // Reported through onClickAt with the mask as the view, not through onSwipe.
            mListener.onClickAt(mMaskView, touchPoints);
        }
    }

    private void addSensorView(Context context) {
        // The detector is added to the root layout with zero size and calls its listener as
        // exposure changes.
        ExposureDetector detector = new ExposureDetector(context);
        detector.setExposureListener(new ExposureDetector.ExposureListener() {
            @Override
            public void onExposure(boolean isVisible) {
                if (isVisible) {
                    if (mContentLayout != null) {
                        if (mContentLayout.getVisibility() != View.VISIBLE) {
                            mContentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    startAnimation();
                    // Clearing the listener after the first visible report makes the
                    // show-and-animate step run only once.
                    detector.setExposureListener(null);
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        mRootLayout.addView(detector, params);
    }

    private void initSizes() {
        // Large screens get each element about a fifth larger; for example, the outer square is
        // 309 dp instead of 252 dp.
        if (mIsLargeScreen) {
            mOuterSize = 309;
            mArrowSize = 292;
            mRingSize = 228;
            mMaskSize = 212;
            mMarginHorizontal = 80;
        } else {
            mOuterSize = 252;
            mArrowSize = 240;
            mRingSize = 188;
            mMaskSize = 174;
            mMarginHorizontal = 71;
        }
        // Integer halving: 212 gives 106 and 174 gives 87.
        mMaskRadius = mMaskSize / 2;
    }

    /**
     * Both animators restart forever with the same 1984 ms duration, so they stay in phase. The
     * arrows swell to 108% while the mask shrinks to 97.6%.
     */
    private void createAnimators() {
        mAnimatorSet = new AnimatorSet();
        PropertyValuesHolder scaleArrowX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.08f, 1.0f);
        PropertyValuesHolder scaleArrowY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.08f, 1.0f);
        ObjectAnimator arrowAnimator = ObjectAnimator.ofPropertyValuesHolder(mArrowView, scaleArrowX, scaleArrowY);
        arrowAnimator.setDuration(1984);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.setRepeatMode(ValueAnimator.RESTART);

        PropertyValuesHolder scaleMaskX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.976f, 1.0f);
        PropertyValuesHolder scaleMaskY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.976f, 1.0f);
        ObjectAnimator maskAnimator = ObjectAnimator.ofPropertyValuesHolder(mMaskView, scaleMaskX, scaleMaskY);
        maskAnimator.setDuration(1984);
        maskAnimator.setRepeatCount(ValueAnimator.INFINITE);
        maskAnimator.setRepeatMode(ValueAnimator.RESTART);

        // The set is started only when the appear animator in startAnimation ends.
        mAnimatorSet.playTogether(arrowAnimator, maskAnimator);
    }

    @Override
    protected void onInit() {
        mSupported = TemplateUtil.isAnimationSupported();
    }

    @Override
    public void setBaseView(BaseTouchListener baseTouchListener) {
        // The mask is null when animation is unsupported, because buildViews then creates nothing,
        // so the touch listener is not passed on.
        if (mMaskView != null) {
            mMaskView.setBaseTouchListener(baseTouchListener);
        }
    }

    @Override
    public void bindData(TextSource textSource) {
        if (!mSupported) {
            return;
        }
        // A null or empty text keeps whatever the subtitle already shows.
        if (!TextUtils.isEmpty(textSource.text) && mSubtitleText != null) {
            mSubtitleText.setText(textSource.text);
        }
        if (textSource instanceof ExtendedTemplateData) {
            ExtendedTemplateData extended = (ExtendedTemplateData) textSource;
            // Only extended data carries a threshold; it replaces the current one from the next
            // move event on.
            mTouchSlop = DensityUtil.dip2px(mContext, extended.swipeThreshold);
        }
    }

    @Override
    public void setListener(SwipeCallback listener) {
        mListener = listener;
    }

    @Override
    protected void buildViews() {
        if (!mSupported) {
            return;
        }
        mRootLayout = new RelativeLayout(mContext);
        // Both layers start invisible, and the exposure callback shows the content layer.
        mRootLayout.setVisibility(View.INVISIBLE);
        mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, mOuterSize), DensityUtil.dip2px(mContext, mOuterSize));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootLayout.addView(mContentLayout, contentParams);

        mArrowView = new View(mContext);
        mArrowView.setBackgroundResource(R.drawable.opos_mobad_four_arrows);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, mArrowSize), DensityUtil.dip2px(mContext, mArrowSize));
        arrowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentLayout.addView(mArrowView, arrowParams);

        mMaskView = new MaskView(mContext);
        mMaskView.setRadius(DensityUtil.dip2px(mContext, mMaskRadius));
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, mMaskSize), DensityUtil.dip2px(mContext, mMaskSize));
        maskParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Alpha 77 of 255 gives roughly 30% black over whatever lies behind the prompt.
        mMaskView.setBackgroundColor(Color.argb(77, 0, 0, 0));
        mContentLayout.addView(mMaskView, maskParams);
        // Only the mask listens for touches, so the circular hit test uses the mask's own size.
        mMaskView.setOnTouchListener(mTouchListener);

        int ringColor = 1308622847;
        int[] colors = new int[]{ringColor, ringColor};
        // Drawn as a 1 dp stroke at the ring diameter, centered like the other layers.
        mRingView = new RingView(mContext, colors, new float[]{1.0f, 1.0f}).setDiameter(DensityUtil.dip2px(mContext, mRingSize))
                .setStrokeWidth(DensityUtil.dip2px(mContext, 1.0f)).setPaintStyle(Paint.Style.STROKE);
        RelativeLayout.LayoutParams ringParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, mRingSize), DensityUtil.dip2px(mContext, mRingSize));
        ringParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Children are drawn in the order they are added, so the ring sits over the mask and the
        // text over everything.
        mContentLayout.addView(mRingView, ringParams);

        mTextContainer = new LinearLayout(mContext);
        mTextContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Horizontal margins keep the text inside the circle; the single-line setup below cuts
        // longer text with an ellipsis.
        textParams.leftMargin = DensityUtil.dip2px(mContext, mMarginHorizontal);
        textParams.rightMargin = DensityUtil.dip2px(mContext, mMarginHorizontal);
        mContentLayout.addView(mTextContainer, textParams);

        mTitleText = new TextView(mContext);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleText.setText("\u4efb\u610f\u65b9\u5411\u6ed1\u52a8");
        mTitleText.setSingleLine();
        mTitleText.setLines(1);
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        mTitleText.setTextColor(Color.WHITE);
        TemplateUtil.applyTextStyle(mTitleText);
        mTextContainer.addView(mTitleText, titleParams);

        // Left empty here; bindData fills it from the text source.
        mSubtitleText = new TextView(mContext);
        mSubtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mSubtitleText.setSingleLine();
        mSubtitleText.setLines(1);
        mSubtitleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.gravity = Gravity.CENTER;
        mSubtitleText.setTextColor(Color.WHITE);
        TemplateUtil.applyTextStyle(mSubtitleText);
        mTextContainer.addView(mSubtitleText, subtitleParams);

        // This must follow the creation of the arrow and mask views, which the animators target.
        createAnimators();
        // Added last so the detector can reveal mContentLayout, which exists by this point.
        addSensorView(mContext);
    }

    @Override
    public View getView() {
        // Null when animation is unsupported, because buildViews returned before creating it.
        return mRootLayout;
    }

    @Override
    public boolean isSupported() {
        return mSupported;
    }

    @Override
    public void startAnimation() {
        if (!mSupported) {
            return;
        }
        if (mStarted) {
            return;
        }
        mStarted = true;
        // The pulse set is started from onAnimationEnd, so it begins only after the root has run
        // its appear animation.
        mAnimator = AnimationUtils.createAppearAnimator(mRootLayout);
        mAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimatorSet.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        mAnimator.start();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void release() {
        if (!mSupported) {
            return;
        }
        // Cancels both the appear animator and the pulse set before emptying the root, which also
        // removes the exposure detector.
        TemplateUtil.cancelAnimator(mAnimator);
        TemplateUtil.cancelAnimator(mAnimatorSet);
        if (mRootLayout != null) {
            // mStarted stays true, so startAnimation will not run again after release.
            mRootLayout.removeAllViews();
        }
    }

}
