/*
 * A public mutable record for one reward video item. VideoTemplate reads extraInfo.value as the
 * video url and playMode 1 as sound on. RewardFeedAdapter copies products and tagContent.
 */
package com.ixtavio.mobad.template.data;

import com.ixtavio.mobad.template.model.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One reward video with its product feed.
 */
public class FeedItemData {
    public long durationMs;
    public long rewardTimeMs;
    public ExtraInfo extraInfo;
    public int playMode;
    public String skipText;
    public int skipSeconds;
    public String title;
    public String iconUrl;
    public String desc;
    public String buttonText;
    /**
     * The collections start empty rather than null, but the fields are public, so readers such as
     * RewardFeedAdapter still check for null.
     */
    public Map<String, String> extParams = new HashMap<>();
    /** Tag shown before each product title in the feed. */
    public String tagContent;
    public List<ProductInfo> products = new ArrayList<>();
}
