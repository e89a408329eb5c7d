/*
 * Contract of an animated call-to-action: the host wires the touch and click listeners, sets the
 * label with its size and extras, then starts the pulse and entry animations and pauses, resumes
 * or ends them.
 */
package com.ixtavio.mobad.template.animation;

import android.view.View;

import com.ixtavio.mobad.template.cmn.baseview.BaseTouchListener;

import java.util.Map;

/**
 * An animated call-to-action view.
 */
public interface TemplateView {
    View getView();

    void setBaseTouchListener(BaseTouchListener listener);

    void setClickListener(BaseTemplateView listener);

    void setButtonText(String ctaText, int width, int height, Map<String, String> extra);

    void startPulse();

    void startEnter();

    void pause();

    void resume();

    void end();
}
