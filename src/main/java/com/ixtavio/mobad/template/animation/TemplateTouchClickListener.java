/*
 * Combines TouchClickListener and TemplateClickHandler into one abstract type and adds no members
 * of its own.
 */
package com.ixtavio.mobad.template.animation;

import com.ixtavio.mobad.cmn.touch.TouchClickListener;
import com.ixtavio.mobad.template.TemplateClickHandler;

public abstract class TemplateTouchClickListener extends TouchClickListener implements TemplateClickHandler {
}
