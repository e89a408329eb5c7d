/*
 * Scrolls a RecyclerView so the view at a chosen adapter position moves to the top. A
 * ValueAnimator drives the scroll, and its update listener scrolls by each frame's change. The
 * list comes from attachToRecyclerView, and duration, interpolator and flingTimeout are read each
 * time a snap starts. reset cancels the running animator and forgets the position; release also
 * drops the list, so later snaps return at once.
 */
package com.ixtavio.mobad.template.reward.feed.snap;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps the feed so one item starts at the top of the list. currentPosition is the item last
 * snapped to (-1 before the first snap or after reset).
 */
public class FeedSnapHelper {
    public int currentPosition = -1;
    private RecyclerView recyclerView;
    private int duration = 250;
    private Interpolator interpolator;
    /**
     * 0, the default, leaves duration uncapped.
     */
    private int flingTimeout;
    /**
     * Holds the latest snap animation, which reset cancels.
     */
    private ValueAnimator animator;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Longest time (ms) a snap scroll may take. */
    public void setFlingTimeout(int flingTimeout) {
        this.flingTimeout = flingTimeout;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void reset() {
        currentPosition = -1;
        if (animator != null) {
            animator.cancel();
        }
    }

    /** Scrolls the item to the list's top over the set duration and remembers it. */
    public void snapTo(int position) {
        // Only a LinearLayoutManager is accepted. With no layout manager or another kind, the call
        // does nothing and currentPosition stays as it was.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Out-of-range positions are ignored, and so is every position when the adapter is empty.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Set before the view lookup. If the item is not an attached child (not laid out yet), the
        // position is still remembered but nothing scrolls.
        currentPosition = position;
        View item = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (recyclerView.getChildAdapterPosition(child) == position) {
                item = child;
            }
        }
        if (item == null) {
            return;
        }
        // A positive distance moves the content up. For example, an item whose top is 300 px down
        // gives a 300 px scroll.
        final int distance = item.getTop() - recyclerView.getScrollY();
        if (distance == 0) {
            return;
        }
        animator = ValueAnimator.ofInt(0, distance);
        // With duration 250 and flingTimeout 200 the snap takes 200 ms; with flingTimeout 0 it
        // keeps 250.
        animator.setDuration(flingTimeout > 0 ? Math.min(duration, flingTimeout) : duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private int done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (recyclerView != null) {
                    // Scrolls by the change since the last frame, so the steps add up to distance.
                    // Values 0, 120, 300 scroll 120 and then 180.
                    recyclerView.scrollBy(0, value - done);
                }
                done = value;
            }
        });
        animator.start();
    }

    public void release() {
        reset();
        recyclerView = null;
    }
}
