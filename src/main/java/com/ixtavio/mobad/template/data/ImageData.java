/*
 * A public mutable record for an image item's texts and icon.
 */
package com.ixtavio.mobad.template.data;

public class ImageData {
    public String title;
    public String tipText;
    public String desc;
    public int interaction;
    public ExtraInfo icon;
}
