/*
 * Wraps an effect built by new l(1) and, between consecutive inputs, has it process the cached
 * copy of the previous input at the midpoint time; the new input is not passed to it. Each input
 * is then copied into cachedFrame and re-emitted at its own time by this effect. Listeners,
 * executor and lifecycle calls are also forwarded to the wrapped effect. cachedFrame and
 * lastInputTimeUs carry state between calls.
 */
package com.oplus.tblplayer.processor;

import android.content.Context;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.effect.l;
import com.oplus.tbl.exoplayer2.effect.m;
import com.oplus.tbl.exoplayer2.effect.q;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.ac;
import com.oplus.tbl.exoplayer2.util.k;

import java.util.concurrent.Executor;

final class WrappedBlendEffect extends m {
    private final m effect;
    private final boolean highPrecision;
    private final long intervalUs;

    private int frameCount;
    private long lastOutputTimeUs;
    private long lastInputTimeUs;
    private t cachedFrame;

    public WrappedBlendEffect(Context context, boolean highPrecision, float fps) throws at {
        super(context, 1, highPrecision);
        // The result is cast to m because blendHistory calls its a_4, f() and a(int, long).
        this.effect = (m) new l(1).a(context, highPrecision);
        this.highPrecision = highPrecision;
        // fps 24 gives 1_000_000f / 24 = 41666.67, truncated to 41666.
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
            // A size change releases the old cache and allocates a new one. The field is nulled in
            // between, so a failed allocation holds no released frame.
            if (targetFrame.f != nextFrame.f || targetFrame.e != nextFrame.e) {
                targetFrame.a();
                cachedFrame = null;
                targetFrame = cachedFrame = textureManager.a(k.a(nextFrame.e, nextFrame.f, highPrecision), nextFrame.e, nextFrame.f);
            }
            k.a(targetFrame.c, targetFrame.e, targetFrame.f);
            k.n();
            a(nextFrame.b, presentationTimeUs);
            lastInputTimeUs = presentationTimeUs;
            cachedFrame = targetFrame;
        } catch (at | k.c e) {
            a(e);
        }
    }

    private void blendHistory(s textureManager, long presentationTimeUs) {
        try {
            t targetFrame = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            // Only the cached frame is read here, and its e and f decide the wrapped effect's
            // output size.
            ac outputSize = effect.a(targetFrame.e, targetFrame.f);
            effect.a_4.a(textureManager, outputSize.a(), outputSize.b());
            t outFrame = effect.a_4.d();
            k.a(outFrame.c, outFrame.e, outFrame.f);
            k.n();
            // The wrapped effect processes the cached copy, so the midpoint frame derives from the
            // previous input only.
            effect.a(targetFrame.b, presentationTimeUs);
            effect.f().a(outFrame, presentationTimeUs);
            lastOutputTimeUs = presentationTimeUs;
        } catch (at | k.c e) {
            // Failures are reported through the wrapped effect's a(e), not this effect's.
            effect.a(e);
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
            // Re-emits the cached copy at lastInputTimeUs, which cacheFrame has just set unless it
            // failed.
            a(inFrame.b, lastInputTimeUs);
            f().a(outFrame, lastInputTimeUs);
            lastOutputTimeUs = lastInputTimeUs;
        } catch (at | k.c e) {
            a(e);
        }
    }

    private void resetState() {
        try {
            if (cachedFrame != null) {
                cachedFrame.a();
                cachedFrame = null;
            }
        } catch (k.c e) {
            a(e);
        }
        lastOutputTimeUs = -9223372036854775807L;
        // Restoring the constructor's values makes the next input skip blendHistory.
        lastInputTimeUs = -9223372036854775807L;
        frameCount = 0;
    }

    @Override
    public void a(q.b inputListener) {
        super.a(inputListener);
        // The wrapped effect receives an empty input listener, so the caller's listener sits only
        // on this effect.
        effect.a(new q.b() {});
    }

    @Override
    public void a(q.c outputListener) {
        super.a(outputListener);
        effect.a(outputListener);
    }

    @Override
    public void a(s textureManager, t inputFrame, long presentationTimeUs) {
        frameCount++;
        if (hasCachedFrame(presentationTimeUs)) {
            // Emit the wrapped effect's output for a time halfway between the cached frame and the new one.
            long blendPresentationTimeUs = lastInputTimeUs + (presentationTimeUs - lastInputTimeUs) / 2L;
            blendHistory(textureManager, blendPresentationTimeUs);
        }
        // Caching after blendHistory keeps the previous frame available to it; reversing the order
        // would process the new frame at the midpoint.
        cacheFrame(textureManager, inputFrame, presentationTimeUs);
        renderFrame(textureManager);
        // inputFrame goes to e().a only after cacheFrame has read it.
        e().a(inputFrame);
        if (a_4.c() > 0) {
            e().a();
        }
    }

    @Override
    public void a(t inputFrame) {
        // Forwarded to the wrapped effect before this effect handles it.
        effect.a(inputFrame);
        super.a(inputFrame);
    }

    @Override
    public void a(Executor executor, q.a errorListener) {
        super.a(executor, errorListener);
        effect.a(executor, errorListener);
    }

    @Override
    public void b() {
        super.b();
        effect.b();
        resetState();
    }

    @Override
    public void c() {
        super.c();
        effect.c();
        resetState();
    }

    @Override
    public void d() throws at {
        super.d();
        effect.d();
        // Thrown as at here, whereas resetState reports release failures through a(e).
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
