/*
 * An immutable wrapper around a single FeedItemData; VideoTemplate unwraps it when binding.
 */
package com.ixtavio.mobad.template.data;

public class FeedDataWrapper {
    private final FeedItemData feedItem;

    public FeedDataWrapper(FeedItemData feedItem) {
        this.feedItem = feedItem;
    }

    public FeedItemData getFeedItem() {
        return feedItem;
    }
}
