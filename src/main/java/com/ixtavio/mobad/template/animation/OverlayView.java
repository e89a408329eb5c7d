/*
 * The layer through which image templates draw: BaseTemplateView2 sets the image in render, sets
 * the logo once it loads, and calls release in destroy.
 */
package com.ixtavio.mobad.template.animation;

import android.graphics.Bitmap;
import android.view.View;

import com.ixtavio.mobad.template.data.ImageData;

/**
 * Image layer of a template: the main image and an optional logo label.
 */
public interface OverlayView {
    View getView();

    void setImage(Bitmap bitmap);

    void setLogo(ImageData logoInfo, Bitmap logoBitmap);

    void release();
}
