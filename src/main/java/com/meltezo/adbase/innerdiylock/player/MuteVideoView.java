/*
 * Keeps the MediaPlayer that VideoView passes to its prepared callback, so volume can be set on
 * it, since VideoView itself has no volume control. setMuted applies the choice at once when a
 * player exists and otherwise waits for the next prepare.
 */
package com.meltezo.adbase.innerdiylock.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose sound can be switched off and on; the choice holds across re-prepares.
 */
public class MuteVideoView extends VideoView {
    /**
     * Set only on prepare and null until then, so setMuted before playback just records the
     * choice.
     */
    private MediaPlayer mediaPlayer;
    private boolean muted;

    public MuteVideoView(Context context) {
        super(context);
    }

    public MuteVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Wraps the caller's listener so the stored volume applies before that listener runs. A
        // player gets the mute state only if setOnPreparedListener was called, even if it was
        // called with null.
        super.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            applyVolume();
            if (l != null) {
                l.onPrepared(mp);
            }
        });
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            try {
                float v = muted ? 0f : 1f;
                mediaPlayer.setVolume(v, v);
            } catch (IllegalStateException ignored) {
                // released player
            }
        }
    }
}
