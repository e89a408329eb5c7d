/*
 * Drives one MuteVideoView. playVideo sets the source and starts it, pause and play carry the
 * position between them, and stopVideo ends playback. The context argument is not kept.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.content.Context;
import android.net.Uri;

/**
 * Plays one URL in a MuteVideoView and follows the screen's pause and resume.
 */
public class VideoPlayerManager {
    private final MuteVideoView videoView;
    /**
     * Milliseconds at the last pause; zero means play from the current position without seeking.
     */
    private int position;

    public VideoPlayerManager(Context context, MuteVideoView videoView) {
        this.videoView = videoView;
    }

    public void playVideo(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    public void play() {
        if (!videoView.isPlaying()) {
            // The saved position is never cleared, so a play after a new playVideo may seek to it
            // as well.
            if (position > 0) {
                videoView.seekTo(position);
            }
            videoView.start();
        }
    }

    public void stopVideo() {
        videoView.stopPlayback();
    }
}
