/*
 * A public mutable record for one feed product; with prices in cents, 1999 stands for 19.99.
 */
package com.ixtavio.mobad.template.model;

import com.ixtavio.mobad.template.data.ExtraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the reward feed. Prices are in cents. imageType 1 and 3 show imageList, 2 shows
 * singleImage.
 */
public class ProductInfo {
    public String productId;
    public String title;
    public String tag;
    public String ctaText;
    public int price;
    public int couponPrice;
    public int imageType;
    /**
     * imageList starts empty while singleImage starts null, so imageType 2 needs singleImage to be
     * set before rendering.
     */
    public List<ExtraInfo> imageList = new ArrayList<>();
    public ExtraInfo singleImage;
}
