/*
 * Declares a click-listener setter that returns a ClickableView, so calls can chain.
 */
package com.ixtavio.mobad.template.rewardvideo;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;

/**
 * A template whose clicks go to one listener.
 */
public interface ClickableView {
    ClickableView setClickListener(TouchClickListener listener);
}
