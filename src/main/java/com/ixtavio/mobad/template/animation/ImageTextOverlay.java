/*
 * Builds a full-size ad overlay: a center-cropped background image with a small row in the
 * top-left that holds a rounded icon and a one-line title. The label row stays hidden until
 * setLogo either shows it with both icon and title or removes it from layout.
 */
package com.ixtavio.mobad.template.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.cmn.IconImageView;
import com.ixtavio.mobad.template.cmn.RoundImageView;
import com.ixtavio.mobad.template.data.ImageData;

/**
 * 带图标和文字标签的图片视图
 */
public class ImageTextOverlay extends RelativeLayout implements OverlayView {

    private ImageView backgroundImage;

    private TextView titleText;
    private LinearLayout labelLayout;
    private IconImageView iconView;

    public ImageTextOverlay(Context context) {
        super(context);
        this.buildLayout(context);
    }

    private void buildLayout(Context context) {
        // The overlay fills its parent, so the background below covers the whole area.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //background image
        this.backgroundImage = new ImageView(context);
        // CENTER_CROP fills the overlay completely and crops whatever part of the bitmap does not
        // match its aspect ratio.
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams advParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundImage, advParams);
        //logo, label
        this.labelLayout = new LinearLayout(context);
        labelLayout.setOrientation(LinearLayout.HORIZONTAL);
        labelLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The row stays hidden until setLogo decides whether to show it or collapse it.
        labelLayout.setVisibility(View.INVISIBLE);
        labelLayout.setClipChildren(false);

        // A 28dp-high row placed 24dp from the left edge and 32dp from the top.
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 28));
        labelLayoutParams.leftMargin = DensityUtil.dip2px(context, 24);
        labelLayoutParams.topMargin = DensityUtil.dip2px(context, 32);
        addView(labelLayout, labelLayoutParams);

        // The 28x28dp icon has 8dp rounded corners and sits 6dp before the title.
        this.iconView = new RoundImageView(context, DensityUtil.dip2px(context, 8));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setId(View.generateViewId());
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 28), DensityUtil.dip2px(context, 28));
        logoParams.setMarginEnd(DensityUtil.dip2px(context, 6));
        labelLayout.addView(iconView, logoParams);

        this.titleText = new TextView(context);
        this.titleText.setLines(1);
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        // With a single line and a 7-em width cap, longer titles are cut at the end with an
        // ellipsis.
        titleText.setMaxEms(7);
        titleText.setTextSize(14);
        TemplateUtil.applyTextStyle(titleText);
        float sd = context.getResources().getDisplayMetrics().density;
        // The shadow has a 2.5dp blur and a 1dp downward offset in black at alpha 0x40, about 25%.
        // On a 3.0-density screen that is a 7.5px radius and a 3px offset.
        titleText.setShadowLayer(sd * 2.5f, sd * 0, sd * 1.0f, 0x40000000);
        titleText.setPadding(DensityUtil.dip2px(context, 2), 0, DensityUtil.dip2px(context, 2), 0);
        labelLayout.addView(titleText, textParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setImage(Bitmap bitmap) {
        if (null != backgroundImage) {
            backgroundImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setLogo(ImageData logoInfo, Bitmap logoBitmap) {
        // All three must hold: a bitmap, an info object, and a non-empty title. Any failure
        // collapses the row.
        if (logoBitmap != null && logoInfo != null && !TextUtils.isEmpty(logoInfo.title)) {
            titleText.setText(logoInfo.title);
            iconView.setImageBitmap(logoBitmap);
            labelLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike the initial INVISIBLE, stops the row from taking up layout space.
            labelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        // This detaches every child, including the background image, icon and title.
        removeAllViews();
    }
}
