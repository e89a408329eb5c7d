/*
 * TestPlayer stands in for VideoPlayer by storing what it is told in public fields: URL, listener,
 * volume, mode, a play counter and a released flag, with fixed numbers for state. Loader stands in
 * for FeedAdData and answers image loads synchronously, inside the call.
 */
package com.ixtavio.mobad.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ixtavio.mobad.common.FeedAdData;
import com.ixtavio.mobad.common.player.FeedAdListener;
import com.ixtavio.mobad.common.player.VideoPlayer;

/** A player that only remembers what it was told; and an image loader answering at once. */
public class TestPlayer implements VideoPlayer {
    public final View view;
    public FeedAdListener listener;
    public String url;
    /**
     * Starts at -1 so a test can tell whether setVolume was called; mode works the same way.
     */
    public float volume = -1;
    public int mode = -1;
    public int state;
    public int plays;
    public boolean released;

    public TestPlayer(Context context) {
        view = new View(context);
    }

    @Override public void setUrl(String url, boolean cache) { this.url = url; }
    @Override public void setUrl(String url) { this.url = url; }
    @Override public void setLoopCount(int loopCount) { }
    @Override public void setListener(FeedAdListener listener) { this.listener = listener; }
    @Override public void setVolume(float volume) { this.volume = volume; }
    /**
     * Each play() adds one and sets state 3; pause() and stop() set 4 and 6.
     */
    @Override public void play() { plays++; state = 3; }
    @Override public void setMode(int mode) { this.mode = mode; }
    @Override public void pause() { state = 4; }
    @Override public void stop() { state = 6; }
    @Override public void release() { released = true; }
    /**
     * Duration and position are always 0, and seekTo and setLoopCount do nothing.
     */
    @Override public long getDuration() { return 0; }
    @Override public long getPosition() { return 0; }
    @Override public int getState() { return state; }
    @Override public void seekTo(long mill) { }
    @Override public View getView() { return view; }
    @Override public Bitmap loadBitmap(String url) { return null; }

    /** Answers every load with the given status and a 4x4 bitmap (none for other statuses). */
    public static class Loader implements FeedAdData {
        public final int status;
        /**
         * Counts calls to the five-argument overload, which every load passes through.
         */
        public int loads;

        public Loader(int status) {
            this.status = status;
        }

        @Override
        public void loadImage(String url, String targetPath, ImageLoadCallback callback) {
            // Delegates with a 4 by 4 size.
            loadImage(url, targetPath, 4, 4, callback);
        }

        @Override
        public void loadImage(String url, String targetPath, int w, int h, ImageLoadCallback callback) {
            loads++;
            // Status 0, 1 or any lower value yields a 4 by 4 bitmap; higher statuses get null. The
            // callback runs before loadImage returns.
            callback.onLoaded(status, status <= 1 ? Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) : null);
        }
    }
}
