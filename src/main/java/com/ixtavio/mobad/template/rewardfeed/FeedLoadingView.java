/*
 * Shows one of three states over a light grey background: a centered 26dp spinner, a centered
 * failure icon, or a full-size image layer where a cover bitmap sits over a blurred copy of itself
 * and a faint dark mask. setupViews builds the small center container first and the image layer
 * second, so the image layer draws on top when visible. showLoading, showFailed and showContent
 * each make exactly one of spinner, failure icon and image layer visible and hide the other two.
 * showBlurredImage fills the image layer asynchronously and switches to the content state only
 * once blurring has succeeded or failed.
 */
package com.ixtavio.mobad.template.rewardfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.cmn.BlurImageLoader;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;

public class FeedLoadingView extends BaseView2 {
    private FrameLayout contentContainer;
    private FrameLayout imageContainer;
    private ImageView coverImage, blurImage, failImage;

    public FeedLoadingView(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        setBackgroundColor(0xfff0f1f2);

        contentContainer = new FrameLayout(getContext());
        contentContainer.setId(View.generateViewId());
        // Both the spinner and the failure icon fill this square, so its 26dp side sets their
        // size.
        int loadingSize = DensityUtil.dip2px(getContext(), 26f);

        LayoutParams contentContainerLayout = new LayoutParams(
                loadingSize, loadingSize);
        contentContainerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentContainer.setLayoutParams(contentContainerLayout);
        addView(contentContainer, contentContainerLayout);

        // The failure icon is added before the spinner, so the spinner lies above it in the
        // container's drawing order.
        setupFailImage();
        setupLoading();

        imageContainer = new FrameLayout(getContext());
        imageContainer.setId(View.generateViewId());
        LayoutParams imageContainerLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageContainerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageContainer.setLayoutParams(imageContainerLayout);
        addView(imageContainer, imageContainerLayout);

        // The blur layer and mask go in before the cover, so the cover is drawn on top; with
        // FIT_CENTER, any area the cover leaves empty shows the center-cropped blur behind it.
        setupBlurLayer();
        setupCoverImage();
    }

    private ProgressBar loading;

    private void setupLoading() {
        loading = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle, android.R.style.Widget_Holo_Light_ProgressBar);
        loading.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.opos_mobad_drawable_feeds_item_loading));

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        );
        // The spinner starts GONE and the failure icon INVISIBLE, so a freshly built view shows
        // neither until showLoading or showFailed is called.
        loading.setVisibility(GONE);
        contentContainer.addView(loading, layoutParams);
    }

    public void setupFailImage() {
        failImage = new ImageView(getContext());
        failImage.setVisibility(INVISIBLE);
        failImage.setImageResource(R.drawable.opos_mobad_feeds_item_loading_fail);

        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentContainer.addView(failImage, params);
    }

    public void showBlurredImage(Bitmap coverBitmap) {
        // The layer is made transparent before the blur starts, so new bitmaps never pop in. Each
        // callback sets them, switches to the content state and fades the layer to full opacity
        // over 200ms.
        imageContainer.setAlpha(0);
        BlurImageLoader.blur(getContext(), coverBitmap, 100, 1, 60, new BlurImageLoader.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                coverImage.setImageBitmap(coverBitmap);
                blurImage.setImageBitmap(bitmap);
                showContent();
                imageContainer.animate().alpha(1).setDuration(200).start();
            }

            @Override
            public void onBlurFailed() {
                coverImage.setImageBitmap(coverBitmap);
                showContent();
                imageContainer.animate().alpha(1).setDuration(200).start();
            }
        });
    }

    public void setupCoverImage() {
        coverImage = new ImageView(getContext());
        coverImage.setId(View.generateViewId());
        coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverImage.setAlpha(1F);
        LayoutParams coverImageLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(coverImageLayout);
        imageContainer.addView(coverImage, coverImageLayout);
    }

    public void setupBlurLayer() {
        blurImage = new ImageView(getContext());
        blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams blurImageLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageContainer.addView(blurImage, blurImageLayout);

        View mask = new View(getContext());
        // 0x1A is 26 of 255, so the mask lays about 10% black over the blurred image.
        mask.setBackgroundColor(0x1A000000);
        LayoutParams maskLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageContainer.addView(mask, maskLayout);
    }

    public void showFailed() {
        imageContainer.setVisibility(INVISIBLE);
        loading.setVisibility(INVISIBLE);
        failImage.setVisibility(VISIBLE);
    }

    public void showLoading() {
        imageContainer.setVisibility(INVISIBLE);
        failImage.setVisibility(INVISIBLE);
        loading.setVisibility(VISIBLE);
    }

    public void clearImages() {
        // Drops both bitmaps but leaves every visibility as it is.
        coverImage.setImageBitmap(null);
        blurImage.setImageBitmap(null);
    }

    public void showContent() {
        imageContainer.setVisibility(VISIBLE);
        loading.setVisibility(INVISIBLE);
        failImage.setVisibility(INVISIBLE);
    }
}
