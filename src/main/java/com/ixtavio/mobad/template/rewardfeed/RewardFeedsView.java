/*
 * Presents feed items in a vertical RecyclerView whose scrolling snaps item by item, and reports
 * to two listeners. A TemplateCallbacks.Callback gets item exposure and click events from the
 * adapter; a ScrollListener gets position changes and clicks. A scroll listener on the list turns
 * drags and settles into dispatchScroll calls, which track the last reported position in
 * lastPosition. The first time the last item becomes fully visible after a position change,
 * dispatchScroll also attaches a one-off ScrollExtInfo. Items arrive one at a time through
 * setData, and destroy drops the listeners and detaches the snap helper.
 */
package com.ixtavio.mobad.template.rewardfeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.template.TemplateCallbacks;
import com.ixtavio.mobad.template.cmn.baseview.BaseView2;
import com.ixtavio.mobad.template.action.event.ClickEvent;
import com.ixtavio.mobad.template.data.FeedItemData;
import com.ixtavio.mobad.template.reward.feed.adapter.RewardFeedAdapter;
import com.ixtavio.mobad.template.reward.feed.decoration.FeedItemDecoration;
import com.ixtavio.mobad.template.reward.feed.listener.ClickEventListener;
import com.ixtavio.mobad.template.reward.feed.listener.ExposureEventListener;
import com.ixtavio.mobad.template.reward.feed.snap.FeedSnapHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardFeedsView extends BaseView2 {
    private FeedSnapHelper snapHelper;
    private ScrollListener scrollListener;
    private TemplateCallbacks.Callback feedsListener;
    private RecyclerView recyclerView;
    private RewardFeedAdapter adapter;
    private ExposureEventListener itemExposeListener;
    private ClickEventListener itemClickListener;

    private FeedAdData adData;

    private volatile boolean destroyed = false;

    /**
     * Holds -1 until the first dispatch; dispatchScroll reads that as 0.
     */
    private int lastPosition = -1;
    /**
     * Latches to true once the bottom has been reported, so the bottom flag is sent at most once
     * per view.
     */
    private boolean extInfoSent = false;

    public interface ScrollListener {
        /**
         * extInfo is null on every call except the single one that reports reaching the bottom.
         */
        void onScrollChanged(int oldIndex, int newIndex, ScrollExtInfo extInfo);

        void onItemClick();
    }

    public static class ScrollExtInfo {
        public boolean isToBottomOnce;  // 是否滑动到底部

        @Override
        public String toString() {
            return "ScrollExtInfo{" +
                    "isToBottomOnce=" + isToBottomOnce +
                    '}';
        }
    }

    public RewardFeedsView(Context context, FeedAdData data) {
        super(context);
        adData = data;
        init(context);
    }

    private void dispatchScroll(int visiblePosition) {
        if (visiblePosition < 0) {
            AdLog.warn("RewardFeedsView", "onScrollChange - 无效位置: " + visiblePosition);
            return;
        }

        // Clamping makes the first report start from 0: with lastPosition -1 and position 2, the
        // listener gets (0, 2).
        int oldPosition = Math.max(0, lastPosition);
        lastPosition = visiblePosition;

        ScrollExtInfo extInfo = null;
        // Bottom detection runs only on a real change and only until it has fired once. For
        // example, a move from 3 to 4 in a five-item list with item 4 fully visible sends extInfo,
        // and later moves pass null.
        if (oldPosition != visiblePosition && !extInfoSent) {
            boolean isToBottom = isLastItemVisible();
            if (isToBottom) {
                extInfoSent = true;
                extInfo = new ScrollExtInfo();
                extInfo.isToBottomOnce = isToBottom;
            }
        }

        if (scrollListener != null) {
            // Listener failures are logged and swallowed, so they cannot break scroll handling.
            try {
                scrollListener.onScrollChanged(oldPosition, visiblePosition, extInfo);
            } catch (Exception e) {
                AdLog.warn("RewardFeedsView", "onScrollChanged()", e);
            }
        }
    }

    private void setupListeners() {
        itemExposeListener = new ExposureEventListener() {
            @Override
            public void onExpose(ExposeInfo info) {
                if (feedsListener != null) {
                    try {
                        // Each event gets a new map, filled from info.data when present and left
                        // empty otherwise.
                        Map<String, String> extraData = new ConcurrentHashMap<>();
                        if (info != null && info.data != null && !info.data.isEmpty()) {
                            extraData.putAll(info.data);
                        }
                        feedsListener.onEvent(TemplateCallbacks.EventType.FEED_ITEM_EXPOSE, extraData);
                    } catch (Exception e) {
                        AdLog.warn("RewardFeedsView", "onItemExpose()", e);
                    }
                }
            }
        };

        itemClickListener = new ClickEventListener() {
            @Override
            public void onClick(ClickEvent event) {
                // Each listener sits in its own try, so a failing feedsListener still lets
                // scrollListener hear the click.
                if (feedsListener != null) {
                    try {
                        feedsListener.onClick(event);
                    } catch (Exception e) {
                        AdLog.warn("RewardFeedsView", "onItemClick()", e);
                    }
                }

                if (scrollListener != null) {
                    try {
                        scrollListener.onItemClick();
                    } catch (Exception e) {
                        AdLog.warn("RewardFeedsView", "onItemClick()", e);
                    }
                }
            }
        };
    }

    private void setupRecycler(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setId(View.generateViewId());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ViewGroup.LayoutParams recyclerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, recyclerParams);

        // The listeners must exist before setListeners hands them to the adapter.
        setupListeners();
        adapter = new RewardFeedAdapter(adData);
        adapter.setListeners(itemExposeListener, itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(20);

        snapHelper = new FeedSnapHelper();
        snapHelper.setDuration(300);
        // The same curve as the swipe prompt's animations; each snap takes 300ms.
        snapHelper.setInterpolator(PathInterpolatorCompat.create(0.3f, 0f, 0.1f, 1f));
        snapHelper.setFlingTimeout(1500);
        snapHelper.attachToRecyclerView(recyclerView);
        FeedItemDecoration itemDecoration = new FeedItemDecoration(context, 12);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only while the user is dragging. SETTLING and IDLE clear it, so onScrolled
            // dispatches only for finger-driven movement.
            private volatile boolean dragging = false;

            private int findCurrentPosition() {
                int position = -1;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Prefers the first partly visible item and falls back to the first completely
                    // visible one; -1 means neither was found.
                    position = layoutManager.findFirstVisibleItemPosition();
                    if (position == -1) {
                        position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    }
                }
                return position;
            }

            private void onScrolledBy(int dx, int dy) {
                // Only positive dy is reported mid-drag, so dragging back toward earlier items
                // sends nothing until the list goes idle.
                if (dy <= 0) {
                    return;
                }

                int position = -1;
                // The snap helper's position is used when it holds one (0 or more); otherwise the
                // layout manager is asked.
                if (snapHelper != null && snapHelper.currentPosition >= 0) {
                    position = snapHelper.currentPosition;
                } else {
                    position = findCurrentPosition();
                }
                if (position != -1) {
                    dispatchScroll(position);
                } else {
                    AdLog.info("RewardFeedsView", "位置检测失败，跳过onScrollChanged调用");
                }
            }

            private void onIdle() {
                int position;
                if (snapHelper != null && snapHelper.currentPosition >= 0) {
                    position = snapHelper.currentPosition;
                } else {
                    position = findCurrentPosition();
                }

                if (snapHelper != null && position != -1) {
                    // On idle the snap helper is reset and told to snap to the position just
                    // found, so the list settles on a whole item.
                    snapHelper.reset();
                    snapHelper.snapTo(position);
                }

                // Skips the dispatch when a drag already reported this position. A -1 here reaches
                // dispatchScroll, which logs it and returns.
                if (lastPosition != position) {
                    dispatchScroll(position);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        dragging = true;
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        dragging = false;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        dragging = false;
                        onIdle();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dragging) {
                    onScrolledBy(dx, dy);
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        if (recyclerView == null || adapter == null) {
            return false;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int itemCount = adapter.getItemCount();
        // An empty adapter never counts as reaching the bottom.
        if (itemCount <= 0) {
            return false;
        }

        // The last item must be completely visible: with 5 items, position 4 must be fully on
        // screen.
        int visibleLastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        return (visibleLastPosition == (itemCount - 1));
    }

    public void destroy() {
        destroyed = true;

        // With these fields null, later adapter or scroll callbacks find no listener and do
        // nothing.
        adData = null;
        scrollListener = null;
        itemExposeListener = null;
        itemClickListener = null;
        feedsListener = null;

        try {
            if (snapHelper != null) {
                // Passing null detaches the helper from the list before release is called; an
                // exception here is logged so destroy still completes.
                snapHelper.attachToRecyclerView(null);
                snapHelper.release();
                snapHelper = null;
            }
        } catch (Exception e) {
            AdLog.warn("RewardFeedsView", "destroy", e);
        }
    }

    public void init(Context context) {
        setupRecycler(context);
    }

    public void setFeedsListener(TemplateCallbacks.Callback listener) {
        feedsListener = listener;
    }

    public void setData(FeedItemData item) {
        // Appends one item through the adapter.
        adapter.addData(item);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
