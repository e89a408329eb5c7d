/*
 * Wraps android.media.MediaPlayer behind the VideoPlayer interface and draws its frames into a
 * TextureView that the wrapper creates and owns. setUrl builds a fresh MediaPlayer for every
 * source, hooks its callbacks to the FeedAdListener, and prepares it asynchronously. play, pause,
 * stop, seek and the getters act only in the integer states where MediaPlayer allows them. The
 * state field and the playWhenReady flag are shared between the caller's methods and the
 * MediaPlayer callbacks, so a play() issued during preparation waits for onPrepared. The
 * TextureView's surface may arrive before or after the player exists, and both paths attach it.
 */
package com.ixtavio.mobad.mediaplayer.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.ixtavio.cmn.an.log.AdLog;
import com.ixtavio.mobad.common.player.FeedAdListener;
import com.ixtavio.mobad.common.player.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the ad video player: android.media.MediaPlayer drawing into a TextureView.
 */
public class MediaPlayerFactory {

    /**
     * @param options player options; none are read yet
     */
    public static VideoPlayer create(Activity activity, Object options) {
        // The options are ignored; each call gets a new player with its own TextureView tied to
        // the activity.
        return new SystemVideoPlayer(activity);
    }

    /**
     * States: 0 idle, 1 preparing, 2 ready, 3 playing, 4 paused, 5 completed, 6 stopped, 7 released, -1 error.
     */
    static class SystemVideoPlayer implements VideoPlayer, TextureView.SurfaceTextureListener {
        private static final String TAG = "SystemVideoPlayer";
        /**
         * Created once in the constructor and returned by getView; its surface listener is this
         * object, so a surface that arrives later reaches whichever MediaPlayer is current.
         */
        private final TextureView view;
        /**
         * Replaced on each setUrl and set to null by release; the state checks in the control
         * methods keep calls away from it when it is absent or unprepared.
         */
        private MediaPlayer player;
        private FeedAdListener listener;
        private String url;
        private int state;
        /**
         * Extra plays remaining after a completion: 0 ends playback, a positive value counts down,
         * and a negative value loops without end; e.g. 2 plays the clip three times.
         */
        private int loopsLeft;
        /**
         * Kept here so it can be applied in onPrepared and re-applied to every new MediaPlayer; 0
         * counts as muted.
         */
        private float volume = 1f;
        /**
         * Set when play() arrives while preparing or stopped; onPrepared reads it to start
         * playback.
         */
        private boolean playWhenReady;

        SystemVideoPlayer(Context context) {
            view = new TextureView(context);
            view.setSurfaceTextureListener(this);
        }

        @Override
        public void setUrl(String url, boolean cache) {
            // The cache flag is ignored; loading always takes the same path.
            setUrl(url);
        }

        @Override
        public void setUrl(String url) {
            // After release the player stays dead, and a null url is ignored without changing
            // state.
            if (state == 7 || url == null) {
                return;
            }
            this.url = url;
            try {
                // The previous MediaPlayer is released before it is replaced, so its callbacks and
                // decoder don't outlive it.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                // Preparation finished: apply the stored volume, report prepared and ready, then
                // honour a play that was deferred.
                player.setOnPreparedListener(mp -> {
                    state = 2;
                    mp.setVolume(volume, volume);
                    if (listener != null) {
                        listener.onPrepared();
                        listener.onPlayReady();
                    }
                    if (playWhenReady) {
                        play();
                    }
                });
                player.setOnCompletionListener(mp -> {
                    // With loops left, the clip restarts from 0 without reporting completion, and
                    // state stays 3.
                    if (loopsLeft != 0) {
                        if (loopsLeft > 0) {
                            loopsLeft--;
                        }
                        mp.seekTo(0);
                        mp.start();
                        return;
                    }
                    state = 5;
                    if (listener != null) {
                        listener.onCompletion();
                    }
                });
                // Only buffering start and end are forwarded; returning false leaves the info
                // unhandled.
                player.setOnInfoListener((mp, what, extra) -> {
                    if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        listener.onBufferStart();
                    } else if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        listener.onBufferEnd();
                    }
                    return false;
                });
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                player.setOnErrorListener((mp, what, extra) -> {
                    onError(String.valueOf(what), String.valueOf(extra));
                    return true;
                });
                player.setOnSeekCompleteListener(mp -> {
                    if (listener != null) {
                        listener.onSeek();
                    }
                });
                // If the TextureView already has its texture, it is attached now; otherwise
                // onSurfaceTextureAvailable attaches it later.
                SurfaceTexture texture = view.getSurfaceTexture();
                if (texture != null) {
                    player.setSurface(new Surface(texture));
                }
                player.setDataSource(url);
                // State becomes preparing before prepareAsync, so a play() right after setUrl is
                // deferred rather than dropped.
                state = 1;
                player.prepareAsync();
            } catch (Exception e) {
                AdLog.w(TAG, "setUrl failed", e);
                onError("-1", String.valueOf(e.getMessage()));
            }
        }

        /**
         * Moves to state -1 and, if a listener is set, sends url, what and extra as strings. State
         * -1 blocks every control call until the next setUrl.
         */
        private void onError(String what, String extra) {
            state = -1;
            if (listener != null) {
                Map<String, String> info = new HashMap<>();
                info.put("url", url);
                info.put("what", what);
                info.put("extra", extra);
                listener.onVideoError(info);
            }
        }

        @Override
        public void setLoopCount(int loopCount) {
            this.loopsLeft = loopCount;
        }

        @Override
        public void setListener(FeedAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void setVolume(float volume) {
            // Mute changes are reported only when the volume crosses zero: 0.5 to 0.8 reports
            // nothing, 0.5 to 0 reports onMute, and 0 to 0.3 reports onUnmute.
            boolean wasMuted = this.volume == 0f;
            this.volume = volume;
            // The player is touched only in states 1 through 6; in any other state the value is
            // only stored, and onPrepared applies it.
            if (player != null && state > 0 && state < 7) {
                player.setVolume(volume, volume);
            }
            if (listener != null && wasMuted != (volume == 0f)) {
                if (volume == 0f) {
                    listener.onMute();
                } else {
                    listener.onUnmute();
                }
            }
        }

        @Override
        public void play() {
            // From ready, paused or completed, playback starts directly. While preparing, the
            // request is remembered. After stop, MediaPlayer must be prepared again, so the same
            // url is reloaded and playback starts once it is prepared. Idle, released and error
            // states ignore the call.
            if (state == 2 || state == 4 || state == 5) {
                player.start();
                state = 3;
                playWhenReady = false;
            } else if (state == 1) {
                playWhenReady = true;
            } else if (state == 6 && url != null) {
                playWhenReady = true;
                setUrl(url);
            }
        }

        @Override
        public void setMode(int mode) {
            // The video always fills the TextureView; this player has one display mode.
        }

        @Override
        public void pause() {
            // Clearing the flag also cancels a play that was deferred during preparation.
            playWhenReady = false;
            if (state == 3) {
                player.pause();
                state = 4;
            }
        }

        @Override
        public void stop() {
            playWhenReady = false;
            // Only ready, playing, paused or completed can stop; a later play() from state 6
            // reloads the source.
            if (state >= 2 && state <= 5) {
                player.stop();
                state = 6;
            }
        }

        @Override
        public void release() {
            // State 7 is terminal: afterwards setUrl, the surface callback and all controls do
            // nothing.
            if (player != null) {
                player.release();
                player = null;
            }
            state = 7;
        }

        @Override
        public long getDuration() {
            // Outside states 2 to 5 this reports 0 without querying the player.
            return state >= 2 && state <= 5 ? player.getDuration() : 0;
        }

        @Override
        public long getPosition() {
            return state >= 2 && state <= 5 ? player.getCurrentPosition() : 0;
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public void seekTo(long mill) {
            if (state >= 2 && state <= 5) {
                // mill is narrowed to the int milliseconds that MediaPlayer.seekTo takes.
                player.seekTo((int) mill);
            }
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public Bitmap loadBitmap(String url) {
            // Works apart from the playing MediaPlayer: it grabs a frame with its own retriever,
            // returns null on any failure, and releases the retriever in every case.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url, new HashMap<String, String>());
                return retriever.getFrameAtTime();
            } catch (Exception e) {
                AdLog.w(TAG, "loadBitmap failed", e);
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Attaches the new texture to the current player unless it has been released; if no
            // player exists yet, setUrl attaches the texture.
            if (player != null && state != 7) {
                player.setSurface(new Surface(surface));
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
