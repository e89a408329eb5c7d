/*
 * Feeds the reward products into a RecyclerView. addData copies an item's products and tag text
 * into the adapter's own list and refreshes everything. There is a single view type: each holder
 * wraps a RewardFeedsSingleImageItemView that uses the shared image loader. On every bind, the
 * holder gets the current listeners, renders its product together with its position, and refreshes
 * its image pager. Because listeners are handed out at bind time, setListeners reaches only items
 * bound after it is called.
 */
package com.ixtavio.mobad.template.reward.feed.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.template.data.FeedItemData;
import com.ixtavio.mobad.template.model.ProductInfo;
import com.ixtavio.mobad.template.reward.feed.listener.ClickEventListener;
import com.ixtavio.mobad.template.reward.feed.listener.ExposureEventListener;
import com.ixtavio.mobad.template.reward.singleimage.RewardFeedsSingleImageItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Products of the reward feed, one item view each, tagged with the feed's tag text.
 */
public class RewardFeedAdapter extends RecyclerView.Adapter<RewardFeedAdapter.ItemHolder> {
    private final FeedAdData imageLoader;
    private final List<ProductInfo> products = new ArrayList<>();
    private String tagContent;
    private ExposureEventListener exposeListener;
    private ClickEventListener clickListener;

    public RewardFeedAdapter(FeedAdData imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setListeners(ExposureEventListener exposeListener, ClickEventListener clickListener) {
        this.exposeListener = exposeListener;
        this.clickListener = clickListener;
    }

    /** Replaces the products with those of the item; null or product-less items are ignored. */
    public void addData(FeedItemData item) {
        // A non-null but empty product list is not ignored: it clears the feed.
        if (item == null || item.products == null) {
            return;
        }
        products.clear();
        // The products are copied, so later changes to item.products do not show until the next
        // addData.
        products.addAll(item.products);
        tagContent = item.tagContent;
        // notifyDataSetChanged redraws every item, since the whole list and the tag text may have
        // changed.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new RewardFeedsSingleImageItemView(parent.getContext(), imageLoader));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Holders are recycled, so the listeners, content and pager are set again on every bind
        // rather than once at creation.
        holder.item.setEventListeners(exposeListener, clickListener);
        holder.item.render(products.get(position), tagContent, position);
        holder.item.refreshPager();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final RewardFeedsSingleImageItemView item;

        ItemHolder(RewardFeedsSingleImageItemView item) {
            // The RecyclerView holds the item's view, while the holder keeps the item object for
            // later binds.
            super(item.getItemView());
            this.item = item;
        }
    }
}
