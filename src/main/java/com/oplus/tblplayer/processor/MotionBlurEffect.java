/*
 * Produces one extra frame between each pair of consecutive inputs by passing the cached previous
 * input and the new input to a FrameBlendProcessor built with blurFactor. The new input is then
 * copied into cachedFrame, and that copy is re-emitted at its own time. The processor receives the
 * same listeners, executor and lifecycle calls as this effect. a(s, t, long) relies on blending
 * before caching, since cachedFrame and lastInputTimeUs carry the previous input between calls.
 */
package com.oplus.tblplayer.processor;

import android.content.Context;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.effect.m;
import com.oplus.tbl.exoplayer2.effect.q;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.ac;
import com.oplus.tbl.exoplayer2.util.k;

import java.util.concurrent.Executor;

public class MotionBlurEffect extends m {
    private final FrameBlendProcessor processor;
    private final boolean highPrecision;
    private final long intervalUs;

    private int frameCount;
    private long lastOutputTimeUs;
    private long lastInputTimeUs;
    private t cachedFrame;

    public MotionBlurEffect(Context context, boolean highPrecision, float blurFactor, float fps) throws at {
        super(context, 1, highPrecision);

        this.processor = new FrameBlendProcessor(context, highPrecision, blurFactor);
        this.highPrecision = highPrecision;
        // Truncated frame period: fps 60 gives 16666.67, stored as 16666.
        intervalUs = (long) (1_000_000f / fps);
        lastOutputTimeUs = -9223372036854775807L;
        lastInputTimeUs = -9223372036854775807L;
    }

    private void cacheFrame(s textureManager, t nextFrame, long presentationTimeUs) {
        try {
            if (cachedFrame == null) {
                cachedFrame = textureManager.a(k.a(nextFrame.e, nextFrame.f, highPrecision), nextFrame.e, nextFrame.f);
            }

            t targetFrame = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            if (targetFrame.f != nextFrame.f || targetFrame.e != nextFrame.e) {
                // The cache is released before reallocation, and the field is nulled so that a
                // failed allocation leaves no reference to the released frame.
                targetFrame.a();
                cachedFrame = null;
                targetFrame = cachedFrame = textureManager.a(k.a(nextFrame.e, nextFrame.f, highPrecision), nextFrame.e, nextFrame.f);
            }
            k.a(targetFrame.c, targetFrame.e, targetFrame.f);
            k.n();
            a(nextFrame.b, presentationTimeUs);
            // Set only after the copy call returns, so a failure leaves the previous input time in
            // place for renderFrame.
            lastInputTimeUs = presentationTimeUs;
            cachedFrame = targetFrame;
        } catch (at | k.c e) {
            a(e);
        }
    }

    private void blendFrame(s textureManager, t nextFrame, long presentationTimeUs) {
        try {
            t inFrame = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            ac outputSize = processor.a(inFrame.e, inFrame.f);
            processor.a_4.a(textureManager, outputSize.a(), outputSize.b());
            t outFrame = processor.a_4.d();
            // Both TimedFrame objects carry the midpoint time passed in, not their own input
            // times.
            TimedFrame current = new TimedFrame(inFrame, presentationTimeUs);
            TimedFrame next = new TimedFrame(nextFrame, presentationTimeUs);
            FramePair pair = new FramePair(current, next);
            // The pair holds the previous input as first and the new input as second. The result
            // lands in outFrame, taken from processor.a_4 at the size processor.a reports for the
            // cached frame.
            processor.blend(pair, outFrame);
            processor.f().a(outFrame, presentationTimeUs);
            lastOutputTimeUs = presentationTimeUs;
        } catch (at | k.c e) {
            processor.a(e);
        }
    }

    private boolean hasCachedFrame(long presentationTimeUs) {
        return cachedFrame != null;
    }

    private void renderFrame(s textureManager) {
        try {
            t inFrame = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            ac outputSize = a(inFrame.e, inFrame.f);
            a_4.a(textureManager, outputSize.a(), outputSize.b());
            t outFrame = a_4.d();
            k.a(outFrame.c, outFrame.e, outFrame.f);
            k.n();
            // Emits the cached copy at the input's own time, after the blend for the preceding
            // midpoint.
            a(inFrame.b, lastInputTimeUs);
            f().a(outFrame, lastInputTimeUs);
            lastOutputTimeUs = lastInputTimeUs;
        } catch (at | k.c e) {
            a(e);
        }
    }

    private void resetState() {
        // Dropping the cache and times makes the next input act as the first, so no blend is
        // emitted for it.
        try {
            if (cachedFrame != null) {
                cachedFrame.a();
                cachedFrame = null;
            }
        } catch (k.c e) {
            a(e);
        }
        lastOutputTimeUs = -9223372036854775807L;
        lastInputTimeUs = -9223372036854775807L;
        frameCount = 0;
    }

    @Override
    public void a(q.b inputListener) {
        super.a(inputListener);
        // The processor gets an empty input listener; the caller's listener is registered only on
        // this effect.
        processor.a(new q.b() {});
    }

    @Override
    public void a(q.c outputListener) {
        super.a(outputListener);
        // The processor shares this effect's output listener, so blended and re-emitted frames
        // reach one listener.
        processor.a(outputListener);
    }

    @Override
    public void a(s textureManager, t inputFrame, long presentationTimeUs) {
        frameCount++;
        if (hasCachedFrame(presentationTimeUs)) {
            // Emit a blended frame halfway between the cached frame and the new one.
            long blendPresentationTimeUs = lastInputTimeUs + (presentationTimeUs - lastInputTimeUs) / 2L;
            blendFrame(textureManager, inputFrame, blendPresentationTimeUs);
        }
        // Runs after blendFrame so that the blend still sees the previous cached frame and time.
        cacheFrame(textureManager, inputFrame, presentationTimeUs);
        renderFrame(textureManager);
        e().a(inputFrame);
        if (a_4.c() > 0) {
            e().a();
        }
    }

    @Override
    public void a(t inputFrame) {
        processor.a(inputFrame);
        super.a(inputFrame);
    }

    @Override
    public void a(Executor executor, q.a errorListener) {
        super.a(executor, errorListener);
        processor.a(executor, errorListener);
    }

    @Override
    public void b() {
        super.b();
        processor.b();
        resetState();
    }

    @Override
    public void c() {
        super.c();
        processor.c();
        resetState();
    }

    @Override
    public void d() throws at {
        super.d();
        processor.d();
        // A release failure during d() is thrown as at, whereas resetState reports it through
        // a(e).
        try {
            if (cachedFrame != null) {
                cachedFrame.a();
                cachedFrame = null;
            }
        } catch (k.c e) {
            throw new at(e);
        }
    }
}
