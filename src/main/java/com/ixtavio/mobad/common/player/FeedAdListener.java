/*
 * Callbacks a video player raises as a feed ad's video is prepared, becomes ready, buffers, seeks,
 * mutes or unmutes, completes or fails.
 */
package com.ixtavio.mobad.common.player;

import java.util.Map;

/**
 * Events of a {@link VideoPlayer}.
 */
public interface FeedAdListener {
    void onPrepared();

    void onPlayReady();

    void onBufferStart();

    void onBufferEnd();

    void onCompletion();

    void onSeek();

    void onMute();

    void onUnmute();

    void onVideoError(Map<String, String> info);
}
