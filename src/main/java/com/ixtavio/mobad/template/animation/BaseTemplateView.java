package com.ixtavio.mobad.template.animation;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;

/**
 * Touch and click listener of a template's call-to-action; it records the touch points and
 * reports each click with them.
 */
public abstract class BaseTemplateView extends TouchClickListener {
}
