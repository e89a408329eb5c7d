/*
 * Runs a single-use state machine: show moves IDLE to LOADING, the listeners' callbacks move it to
 * LOADED or FAILED, and close moves it to CLOSED. Listeners must be added before show, because
 * show wires only those already present. stateCallback takes load results. progressCallback takes
 * errors and timing and stores the latest duration and position for the getters. Every load or
 * playback failure goes to each interaction listener's onError.
 */
package com.ixtavio.mobad.video.player.web.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A web player page. {@link #show} hands each state listener the page callbacks, adds its view and
 * loads the url, and starts the progress listeners; the listeners report back through the
 * callbacks, which set the page state. close() stops and releases everything once.
 */
public class PlayerView<T extends PlayerViewData> {
    /**
     * State never goes back to IDLE, and show runs only from IDLE, so a page that failed or closed
     * cannot be shown again.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSED = 4;

    public interface InteractionListener {
        void reportInteractive(int business, int[] interactionParam);

        void onClose();

        void onError();
    }

    public interface SkipChecker {
        boolean canSkip();
    }

    public interface ProgressListener {
        void setProgressListener(ProgressCallback callback);

        void onStart();

        void onStop();

        interface ProgressCallback {
            void notifyError();

            void notifyProgress(long duration, long position);

            void notifyPlayProgress(long duration, long position);

            void notifyPositionUpdate(long duration, long position);
        }
    }

    public interface StateListener {
        void setStateListener(StateCallback callback);

        void addJavascriptInterface(Object bridge, String name);

        void loadUrl(String url);

        void evaluateJs(String js);

        View getView();

        void release();

        interface StateCallback {
            void notifyLoaded();

            void notifyLoadFailed();
        }
    }

    private final FrameLayout rootLayout;
    private final List<ProgressListener> progressListeners = new ArrayList<>();
    private final List<StateListener> stateListeners = new ArrayList<>();
    private final List<InteractionListener> interactionListeners = new ArrayList<>();
    private final List<SkipChecker> skipCheckers = new ArrayList<>();
    private int state = STATE_IDLE;
    /**
     * The latest values from any progress notification; 0 until the first one.
     */
    private long duration;
    private long position;

    private final StateListener.StateCallback stateCallback = new StateListener.StateCallback() {
        @Override
        public void notifyLoaded() {
            // Only a loading page becomes loaded. A notifyLoaded that comes after a failure or
            // close is ignored.
            if (state == STATE_LOADING) {
                state = STATE_LOADED;
            }
        }

        @Override
        public void notifyLoadFailed() {
            // onError fires at most once. After the first failure the state is FAILED, so later
            // failures fall through, and a failure after close is ignored too.
            if (state == STATE_LOADING || state == STATE_LOADED) {
                state = STATE_FAILED;
                for (InteractionListener l : interactionListeners) {
                    l.onError();
                }
            }
        }
    };

    private final ProgressListener.ProgressCallback progressCallback = new ProgressListener.ProgressCallback() {
        @Override
        public void notifyError() {
            // Playback errors count as load failures and reach onError the same way.
            stateCallback.notifyLoadFailed();
        }

        @Override
        public void notifyProgress(long d, long p) {
            duration = d;
            position = p;
        }

        @Override
        public void notifyPlayProgress(long d, long p) {
            // All three progress kinds just overwrite both values; (30000, 12000) makes
            // getPosition return 12000.
            notifyProgress(d, p);
        }

        @Override
        public void notifyPositionUpdate(long d, long p) {
            notifyProgress(d, p);
        }
    };

    public PlayerView(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void addInteractionListener(InteractionListener listener) {
        interactionListeners.add(listener);
    }

    public void addSkipChecker(SkipChecker checker) {
        skipCheckers.add(checker);
    }

    public void show(T data) {
        // Null data returns before the state changes, so the page stays IDLE and can still be
        // shown later.
        if (state != STATE_IDLE || data == null) {
            return;
        }
        state = STATE_LOADING;
        for (StateListener l : stateListeners) {
            // The callback is set before loadUrl, so a load result reported during the call is not
            // lost.
            l.setStateListener(stateCallback);
            View view = l.getView();
            // Views that already have a parent are not moved. Index 0 puts each view beneath
            // whatever the root already holds, so each later listener's view ends up below the
            // earlier ones.
            if (view != null && view.getParent() == null) {
                rootLayout.addView(view, 0, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            l.loadUrl(data.url);
        }
        // Progress listeners start only after every state listener has been asked to load.
        for (ProgressListener l : progressListeners) {
            l.setProgressListener(progressCallback);
            l.onStart();
        }
    }

    /** True when any skip checker allows skipping. */
    public boolean canSkip() {
        // The first checker that says yes wins; with no checkers, skipping is refused.
        for (SkipChecker c : skipCheckers) {
            if (c.canSkip()) {
                return true;
            }
        }
        return false;
    }

    public void reportInteractive(int business, int[] interactionParam) {
        // Sent to every listener in the order they were added.
        for (InteractionListener l : interactionListeners) {
            l.reportInteractive(business, interactionParam);
        }
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }

    public void close() {
        // Later calls do nothing, so listeners are stopped and released only once.
        if (state == STATE_CLOSED) {
            return;
        }
        // Set first, so callbacks that fire during stop or release find CLOSED and are ignored.
        state = STATE_CLOSED;
        for (ProgressListener l : progressListeners) {
            l.onStop();
        }
        for (StateListener l : stateListeners) {
            l.release();
        }
        // Removes every child, including views callers added through getRootLayout.
        rootLayout.removeAllViews();
    }
}
