/*
 * Builds styled BaseTextView buttons; createButton puts a rounded background behind the text style
 * from createButtonText.
 */
package com.ixtavio.mobad.template.animation.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import com.ixtavio.mobad.template.TemplateUtil;
import com.ixtavio.mobad.template.cmn.baseview.BaseTextView;

/**
 * Call-to-action buttons of the animated templates.
 */
public class ButtonFactory {

    /** A blue pill with white centred text. */
    public static BaseTextView createButton(Context context) {
        BaseTextView button = createButtonText(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF0066FF);
        // The 60 dp radius is scaled by display density, e.g. 180 px at density 3.0.
        bg.setCornerRadius(60 * context.getResources().getDisplayMetrics().density);
        button.setBackground(bg);
        return button;
    }

    /** White, centred, single-line 18 dp text. */
    public static BaseTextView createButtonText(Context context) {
        BaseTextView text = new BaseTextView(context);
        text.setTextColor(Color.WHITE);
        // The size is in dp rather than sp, so the label ignores the user's font-scale setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine();
        // Applies the shared medium sans-serif typeface.
        TemplateUtil.applyTextStyle(text);
        return text;
    }
}
