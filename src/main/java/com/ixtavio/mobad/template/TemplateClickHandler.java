package com.ixtavio.mobad.template;

/**
 * Marks a click listener that belongs to a template.
 */
public interface TemplateClickHandler {
}
