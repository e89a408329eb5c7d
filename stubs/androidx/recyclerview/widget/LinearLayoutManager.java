/*
 * Stand-in for androidx LinearLayoutManager (an AAR not served here): only the members this app
 * calls; RecyclerView reads its orientation.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public int findFirstVisibleItemPosition() {
        return find(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return find(true, false);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return find(true, true);
    }

    /** Vertical lists: items within the scrolled window (completely: wholly inside). */
    private int find(boolean completely, boolean last) {
        if (recyclerView == null) {
            return -1;
        }
        int top = recyclerView.getScrollY();
        int bottom = top + recyclerView.getHeight();
        int found = -1;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View v = recyclerView.getChildAt(i);
            if (v.getHeight() == 0) {
                continue;
            }
            boolean visible = completely ? v.getTop() >= top && v.getBottom() <= bottom
                    : v.getBottom() > top && v.getTop() < bottom;
            if (visible) {
                found = i;
                if (!last) {
                    return found;
                }
            }
        }
        return found;
    }
}
