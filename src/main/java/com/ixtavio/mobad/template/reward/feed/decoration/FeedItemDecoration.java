/*
 * Adds a fixed gap below every item of the feed, converted from dp to pixels once, in the
 * constructor.
 */
package com.ixtavio.mobad.template.reward.feed.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing (dp) below every feed item.
 */
public class FeedItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public FeedItemDecoration(Context context, int spacingDp) {
        // 8 dp at density 3 gives a 24 px gap.
        spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, and for every item, so the last item also gets the gap.
        outRect.bottom = spacing;
    }
}
