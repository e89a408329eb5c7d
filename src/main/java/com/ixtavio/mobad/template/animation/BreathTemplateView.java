/*
 * Builds a centered call-to-action button, an optional fading highlight and a mask tip overlay,
 * and animates them according to AnimationType. The constructor builds the layout and leaves the
 * root hidden. startEnter plays one entry animation, and when it ends, BREATH starts the fading
 * animator and SPLASH the mask animator. startPulse pulses the root unless the type is NONE or the
 * entry is still running. pause, resume and end act only on the animators created so far, each
 * held in its own field.
 */
package com.ixtavio.mobad.template.animation;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.cmn.AnimationUtils;
import com.ixtavio.mobad.template.cmn.FadingImageView;
import com.ixtavio.mobad.template.cmn.MaskView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;
import com.ixtavio.mobad.template.cmn.baseview.BaseTouchListener;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.animation.button.ButtonFactory;

import java.util.Map;

public class BreathTemplateView implements TemplateView {
    private Context context;
    private BaseView2 root;
    private RelativeLayout contentLayout;
    private BaseTextView clickButton;
    private FadingImageView fadingImage;
    private MaskView tipView;
    private AnimationType type;
    /**
     * Set by the first non-NONE startEnter call, so later calls neither build nor start a second
     * entry animator.
     */
    private boolean entryStarted = false;
    private Animator entryAnimator;
    private Animator pulseAnimator;
    private Animator fadingAnimator;
    private Animator tipAnimator;

    public BreathTemplateView(Context context, AnimationType animationType) {
        this.context = context;
        this.type = animationType;

        root = new BaseView2(context);

        contentLayout = new RelativeLayout(context);
        // The 96dp band is tall enough for the 88dp fading image, its tallest child, and is
        // centered in root.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 96));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(contentLayout, contentParams);
        // Starts hidden. For NONE, startEnter makes it visible directly. For other types it starts
        // the entry animator on this root and does not set visibility itself.
        root.setVisibility(View.INVISIBLE);

        // buildButton must run first, because buildTip reads the button's id, which is generated
        // there.
        buildButton();
        buildTip();
    }

    private void buildButton() {
        clickButton = ButtonFactory.createButton(context);
        clickButton.setId(View.generateViewId());
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 324),
                DensityUtil.dip2px(context, 66));
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(clickButton, buttonParams);
        // Only BREATH gets the fading image, and startFading is reached only for BREATH, so the
        // image exists whenever it is animated. Both are centered, so the 346x88dp image extends
        // past the 324x66dp button by (346-324)/2 = 11dp on each side and (88-66)/2 = 11dp above
        // and below.
        if (type == AnimationType.BREATH) {
            fadingImage = new FadingImageView(context);
            RelativeLayout.LayoutParams fadingParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(context, 346),
                    DensityUtil.dip2px(context, 88));
            fadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            fadingImage.setImageResource(R.drawable.opos_mobad_btn_fading);
            fadingImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            fadingImage.setFadeHeight(DensityUtil.dip2px(context, 88));
            fadingImage.setFadeWidth(DensityUtil.dip2px(context, 30));
            contentLayout.addView(fadingImage, fadingParams);
        }
    }

    private void buildTip() {
        tipView = new MaskView(context);
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Aligning all four edges to the button sizes the tip to exactly the button's bounds.
        tipParams.addRule(RelativeLayout.ALIGN_LEFT, clickButton.getId());
        tipParams.addRule(RelativeLayout.ALIGN_RIGHT, clickButton.getId());
        tipParams.addRule(RelativeLayout.ALIGN_TOP, clickButton.getId());
        tipParams.addRule(RelativeLayout.ALIGN_BOTTOM, clickButton.getId());
        tipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipView.setBackgroundColor(Color.TRANSPARENT);
        tipView.setRadius(DensityUtil.dip2px(context, 60));
        // It is added after the button and the fading image, so it is drawn above them.
        contentLayout.addView(tipView, tipParams);
    }


    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setBaseTouchListener(BaseTouchListener listener) {
        clickButton.setBaseTouchListener(listener);
    }

    @Override
    public void setClickListener(BaseTemplateView listener) {
        clickButton.setOnTouchListener(listener);
        clickButton.setOnClickListener(listener);
    }

    @Override
    public void setButtonText(String ctaText, int width, int height, Map<String, String> extra) {
        clickButton.setText(ctaText);
    }

    @Override
    public void startPulse() {
        if (type == AnimationType.NONE) {
            return;
        }

        // No pulse is started while the entry animation is still running on the same root.
        if (null != entryAnimator && entryAnimator.isRunning()) {
            return;
        }

        // The animator is created once and reused, so a later call restarts the same one.
        if (pulseAnimator == null) {
            pulseAnimator = AnimationUtils.createPulseAnimator(root);
        }
        pulseAnimator.start();
    }

    @Override
    public void startEnter() {
        if (type == AnimationType.NONE) {
            // No entry animation, so the button is shown at once.
            root.setVisibility(View.VISIBLE);
            return;
        }

        if (!entryStarted) {
            entryStarted = true;
            entryAnimator = AnimationUtils.createEnterAnimator(root);
            entryAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // This runs when the entry animator finishes, including through end(). Types
                    // other than BREATH and SPLASH start nothing more here.
                    if (type == AnimationType.BREATH) {
                        startFading();
                    } else if (type == AnimationType.SPLASH) {
                        startTip();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            entryAnimator.start();
        }
    }

    @Override
    public void pause() {
        // Only the follow-up animators and the pulse are paused; the entry animator is not
        // touched.
        if (fadingAnimator != null) {
            fadingAnimator.pause();
        }
        if (tipAnimator != null) {
            tipAnimator.pause();
        }
        if (pulseAnimator != null) {
            pulseAnimator.pause();
        }
    }

    @Override
    public void resume() {
        if (fadingAnimator != null) {
            fadingAnimator.resume();
        }
        if (tipAnimator != null) {
            tipAnimator.resume();
        }
        if (pulseAnimator != null) {
            pulseAnimator.resume();
        }
    }

    @Override
    public void end() {
        // The entry animator is ended first. If it is still running, its end callback can create
        // and start the fading or tip animator, and the checks below then end that one too.
        if (entryAnimator != null) {
            entryAnimator.end();
        }
        if (fadingAnimator != null) {
            fadingAnimator.end();
        }
        if (tipAnimator != null) {
            tipAnimator.end();
        }
        if (pulseAnimator != null) {
            pulseAnimator.end();
        }
    }

    private void startFading() {
        // The null check makes this a one-time start even if the entry end callback fires again.
        if (fadingAnimator == null) {
            fadingAnimator = AnimationUtils.createFadingAnimator(fadingImage);
            fadingAnimator.start();
        }
    }


    private void startTip() {
        // Like startFading, this builds and starts the mask animator only once.
        if (tipAnimator == null) {
            tipAnimator = AnimationUtils.createMaskAnimator(tipView);
            tipAnimator.start();
        }
    }

}
