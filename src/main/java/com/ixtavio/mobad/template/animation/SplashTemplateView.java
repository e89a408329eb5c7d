/*
 * Builds a splash ad template on top of BaseTemplateView2 from a bottom gradient mask, a full-size
 * container for an animation view, an image-text overlay and one interaction element that bindData
 * chooses. An UP_SLIDE interaction gets an UpSlideView, whose swipe, slide, touch and click events
 * are relayed to the inherited listener. Any other interaction gets a pill text view near the
 * bottom, wired to the inherited touch listener. onContentReady creates the animation view lazily,
 * and the pause, resume and destroy hooks pass that same view to LottieHelper.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.template.animation.text.TextDataBuilder;
import com.ixtavio.mobad.template.data.ImageData;
import com.ixtavio.mobad.template.lottie.LottieHelper;
import com.ixtavio.mobad.template.swipe.TemplateAdData;
import com.ixtavio.mobad.template.swipe.data.TextSource;
import com.ixtavio.mobad.template.swipe.view.SwipeCallback;

/**
 * 开屏模板
 */
public class SplashTemplateView extends BaseTemplateView2 {

    private View lottieView ;
    private PillTextView infoView ;
    private FrameLayout lottieContainer;

    public SplashTemplateView(final Context context, final int templateId, final FeedAdData adData) {
        super(context, templateId, 13, AnimationType.NONE, adData);
    }

    /**
     * Factory that only forwards to the constructor.
     */
    public static SplashTemplateView create(Context context , int templateId, FeedAdData adData){
        return new SplashTemplateView(context, templateId, adData);


    }


    /**
     * lottieView is still null here if onContentReady never ran or the helper returned no view.
     */
    @Override
    public void destroy() {
        LottieHelper.release(lottieView);
        super.destroy();
    }



    /**
     * Once bound is set, later calls return at once, so at most one interaction element is added.
     * The pill branch sets bound and then stops at the null check below, unless a content view
     * already exists. With null data neither branch runs, and bound stays false if contentView is
     * null, so a later call can still bind.
     */
    @Override
    protected void bindData(ImageData data){
        if (bound) {
            return;
        }
        if(data != null) {
            if(data.interaction == TemplateAdData.UP_SLIDE){
                // A plain TextSource is passed, not a TextSourceExt, so UpSlideView keeps its
                // default slide threshold and only takes the tip text.
                contentView = new UpSlideView(mContext,new TemplateAdData(data.interaction));
                TextSource textSource = new TextSource();
                textSource.text = data.tipText;
                contentView.bindData(textSource);
            }else if(null == infoView){
                infoView = new PillTextView(mContext ,getTemplateType());
                TouchClickListener.setTouchClickListener(infoView.getContainer(),touchListener);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The pill sits centred 87 dp above the bottom of rootView.
                rlp.bottomMargin = DensityUtil.dip2px(mContext,87);
                rootView.addView(infoView,rlp);

                // An empty tipText leaves the pill without text.
                if(!TextUtils.isEmpty(data.tipText)) {
                    infoView.setText(TextDataBuilder.build(data, false));
                }
                bound = true;
            }
        }
        if(null == contentView){
            return;
        }
        // Each callback reads listener when the event fires, so a listener set after binding still
        // receives events. onClick and onClickAt both map to onInteractClick, and onSwipeTouch
        // maps to onInteractTouch.
        contentView.setListener(new SwipeCallback() {
            @Override
            public void onSwipe(final int direction, int[] rawXY) {
                if (listener != null) {
                    listener.onSwipe(direction, rawXY);
                }
            }

            @Override
            public void onClick(final View v, final int[] rawXY) {
                if (listener != null) {
                    listener.onInteractClick(v, rawXY);
                }
            }

            // UpSlideView reports its clicks through onClick; this keeps onClickAt on the same
            // path.
            @Override
            public void onClickAt(final View v, final int[] rawXY) {
                onClick(v, rawXY);
            }

            @Override
            public void onSlide(final int[] rawXY) {
                if (listener != null) {
                    listener.onSlide(rawXY);
                }
            }

            @Override
            public void onSwipeTouch(final View v, final int[] rawXY) {
                if (listener != null) {
                    listener.onInteractTouch(v, rawXY);
                }
            }
        });
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The content view spans the full width, 40 dp above the bottom of rootView.
        rlp.bottomMargin = DensityUtil.dip2px(mContext,40);
        // If rootView or the content view's view is missing, nothing is added or shown, yet bound
        // is still set below, so this binding is never retried.
        if (rootView != null && contentView.getView() != null) {
            rootView.addView(contentView.getView(), rlp);
            refreshViews();
            showInteraction();
        }
        bound = true;
    }




    @Override
    public void onResume() {
        // Resumes the animation after the base resume, mirroring onPause, which pauses it before
        // the base pause.
        super.onResume();
        LottieHelper.resume(lottieView);
    }

    @Override
    public void onPause() {
        LottieHelper.pause(lottieView);
        super.onPause();
    }



    @Override
    protected void initOverlay() {
        overlay = new ImageTextOverlay(mContext);
        // The overlay is added without explicit layout params, so rootView's default params apply.
        rootView.addView(overlay.getView( ));
    }

    /**
     * Adds a 340 dp tall two-color gradient mask along the bottom. It then adds the full-size
     * animation container; that container is added after the mask, so it draws above it.
     * loadLottie depends on lottieContainer existing, so this must run before onContentReady.
     */
    @Override
    protected void initBackground() {
        View bottomMask = new View(mContext);
        int mh = DensityUtil.dip2px(mContext,340);
        GradientDrawable gradientDrawable =new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x00000000, 0x99000000});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomMask.setBackground(gradientDrawable);

        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mh);
        mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.addView(bottomMask,mlp);
        lottieContainer = new FrameLayout(mContext);
        lottieContainer.setElevation(0);
        rootView.addView(lottieContainer,new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void initExtraViews() {

    }

    /**
     * Creates the animation view at most once, and only after lottieContainer exists. If the
     * helper returns null, lottieView stays null and the next onContentReady tries again.
     */
    private void loadLottie( ){
        if ( lottieView == null && lottieContainer != null){
            String animationName = LottieHelper.getAnimationName(getTemplateType());
            lottieView = LottieHelper.createView(mContext, animationName);
            if (lottieView != null) {
                lottieContainer.addView(lottieView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Animation creation runs before showInteraction and refreshViews, so the animation view is
     * already in its container when the interaction is shown.
     */
    @Override
    protected void onContentReady() {
        loadLottie();
        showInteraction();
        refreshViews();
    }
}
