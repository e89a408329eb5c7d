/*
 * Doubles the frame stream by inserting, between each pair of consecutive inputs, a frame blended
 * from the previous input and the new one, timed at their midpoint. Each input is first blended by
 * the nested BlendShader with the cached copy of the previous input. It is then copied into
 * cachedFrame, and that copy is emitted at its own time. The blend result leaves through the
 * shader's own f(), while listeners, executor and lifecycle calls are forwarded to both objects.
 * cachedFrame and lastInputTimeUs carry the previous input from one call to the next.
 */
package com.oplus.tblplayer.processor;

import android.content.Context;
import android.opengl.GLES20;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.effect.m;
import com.oplus.tbl.exoplayer2.effect.q;
import com.oplus.tbl.exoplayer2.effect.v;
import com.oplus.tbl.exoplayer2.effect.w;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.ac;
import com.oplus.tbl.exoplayer2.util.j;
import com.oplus.tbl.exoplayer2.util.k;

import java.io.IOException;
import java.util.concurrent.Executor;

final class FrameBlendEffect extends m {
    private final BlendShader blendShader;
    private final boolean highPrecision;
    private final long intervalUs;

    private int frameCount;
    private long lastOutputTimeUs;
    private long lastInputTimeUs;
    private t cachedFrame;

    public FrameBlendEffect(Context context, boolean highPrecision, float fps) throws at {
        super(context, 1, highPrecision);
        this.blendShader = new BlendShader(context, highPrecision);
        this.highPrecision = highPrecision;
        // Frame period, truncated: fps 30 gives 1_000_000f / 30 = 33333.33, stored as 33333. An
        // fps of 0 gives positive infinity, which the cast turns into Long.MAX_VALUE.
        intervalUs = (long) (1_000_000f / fps);
        // Both times start at the same value that resetState restores.
        lastOutputTimeUs = -9223372036854775807L;
        lastInputTimeUs = -9223372036854775807L;
    }

    private void cacheFrame(s textureManager, t nextFrame, long presentationTimeUs) {
        try {
            if (cachedFrame == null) {
                // Allocated lazily on the first input with the new frame's e and f, so no cache
                // texture exists before any frame arrives.
                cachedFrame = textureManager.a(k.a(nextFrame.e, nextFrame.f, highPrecision), nextFrame.e, nextFrame.f);
            }

            t targetFrame = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            // A cache whose e or f differs from the input is released and replaced. The field is
            // nulled first, so a failing allocation leaves no reference to the released frame.
            if (targetFrame.f != nextFrame.f || targetFrame.e != nextFrame.e) {
                targetFrame.a();
                cachedFrame = null;
                targetFrame = cachedFrame = textureManager.a(k.a(nextFrame.e, nextFrame.f, highPrecision), nextFrame.e, nextFrame.f);
            }
            k.a(targetFrame.c, targetFrame.e, targetFrame.f);
            k.n();
            // The input's b is passed to this effect's a(int, long) with the input's own time,
            // after targetFrame went through the same k.a and k.n sequence that blendFrame and
            // renderFrame run on their output frames.
            a(nextFrame.b, presentationTimeUs);
            // The time is updated only after the copy succeeds. On failure the error goes to a(e)
            // and the previous time stays.
            lastInputTimeUs = presentationTimeUs;
            cachedFrame = targetFrame;
        } catch (at | k.c e) {
            a(e);
        }
    }

    private void blendFrame(s textureManager, t nextFrame, long presentationTimeUs) {
        try {
            // Runs before cacheFrame in a(s, t, long), so cachedFrame is still the previous input
            // and becomes layer A, with the new input as layer B.
            t srcA = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            // The blend output takes its size from the cached frame; BlendShader.a(int, int)
            // returns the input size unchanged.
            ac outputSize = blendShader.a(srcA.e, srcA.f);
            blendShader.a_4.a(textureManager, outputSize.a(), outputSize.b());
            t outFrame = blendShader.a_4.d();
            k.a(outFrame.c, outFrame.e, outFrame.f);
            k.n();
            blendShader.blend(srcA, nextFrame, outFrame);
            // The result is handed on through the blend shader's f(), not this effect's, at the
            // midpoint time chosen by the caller.
            blendShader.f().a(outFrame, presentationTimeUs);
            lastOutputTimeUs = presentationTimeUs;
        } catch (at | k.c e) {
            blendShader.a(e);
        }
    }

    private boolean hasCachedFrame(long presentationTimeUs) {
        return cachedFrame != null;
    }

    private void renderFrame(s textureManager) {
        try {
            t inFrame = com.oplus.tbl.exoplayer2.util.a.b(cachedFrame);
            // Re-emits the cached copy at lastInputTimeUs; if cacheFrame failed, lastInputTimeUs
            // still holds the earlier input's time.
            ac outputSize = a(inFrame.e, inFrame.f);
            a_4.a(textureManager, outputSize.a(), outputSize.b());
            t outFrame = a_4.d();
            k.a(outFrame.c, outFrame.e, outFrame.f);
            k.n();
            a(inFrame.b, lastInputTimeUs);
            f().a(outFrame, lastInputTimeUs);
            lastOutputTimeUs = lastInputTimeUs;
        } catch (at | k.c e) {
            a(e);
        }
    }

    private void resetState() {
        // Releases the cache and clears both times, so the next input is treated as the first: no
        // blend, only cache and render. A release failure is reported through a(e), and the times
        // are still reset.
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
        // The caller's inputListener is registered only on this effect; the blend shader gets an
        // empty anonymous q.b.
        blendShader.a(new q.b() {});
    }

    @Override
    public void a(q.c outputListener) {
        super.a(outputListener);
        // Both objects get the same outputListener, so blended frames and re-emitted frames reach
        // one listener.
        blendShader.a(outputListener);
    }

    @Override
    public void a(s textureManager, t inputFrame, long presentationTimeUs) {
        frameCount++;
        if (hasCachedFrame(presentationTimeUs)) {
            // Emit a blended frame halfway between the cached frame and the new one.
            long blendPresentationTimeUs = lastInputTimeUs + (presentationTimeUs - lastInputTimeUs) / 2L;
            blendFrame(textureManager, inputFrame, blendPresentationTimeUs);
        }
        // Must run after blendFrame, because it overwrites cachedFrame and lastInputTimeUs, which
        // blendFrame reads as the previous input.
        cacheFrame(textureManager, inputFrame, presentationTimeUs);
        renderFrame(textureManager);
        // inputFrame is handed to e().a only after blendFrame and cacheFrame have finished reading
        // it.
        e().a(inputFrame);
        if (a_4.c() > 0) {
            e().a();
        }
    }

    @Override
    public void a(t inputFrame) {
        // Forwarded to the blend shader first, then handled by this effect.
        blendShader.a(inputFrame);
        super.a(inputFrame);
    }

    @Override
    public void a(Executor executor, q.a errorListener) {
        super.a(executor, errorListener);
        blendShader.a(executor, errorListener);
    }

    @Override
    public void b() {
        super.b();
        blendShader.b();
        // resetState runs after both objects have handled the call, dropping the cache so that no
        // blend spans the break.
        resetState();
    }

    @Override
    public void c() {
        super.c();
        blendShader.c();
        resetState();
    }

    @Override
    public void d() throws at {
        super.d();
        blendShader.d();
        // Unlike resetState, a release failure here is thrown as at instead of being reported
        // through a(e).
        try {
            if (cachedFrame != null) {
                cachedFrame.a();
                cachedFrame = null;
            }
        } catch (k.c e) {
            throw new at(e);
        }
    }

    /**
     * Shader-only helper that is driven solely through blend(): one a overload throws and the
     * other ignores its frame.
     */
    private static final class BlendShader extends com.oplus.tbl.exoplayer2.effect.a {
        private final w defaultSettings;
        private final w halfAlphaSettings;
        private final Context context;
        private final v mesh;
        private j shaderProgram;

        public BlendShader(Context context, boolean highPrecision) throws at {
            super(highPrecision, 1);
            this.context = context;
            this.mesh = new v();
            this.defaultSettings = new w.a().a();
            // Settings for the second layer: the builder receives 0.5f, and drawLayer feeds the
            // settings' b field to uAlphaScale.
            this.halfAlphaSettings = new w.a().a(0.5f).a();
            try {
                this.shaderProgram = new j(
                        context,
                        "shaders/vertex_shader_transformation_es2.glsl",
                        "shaders/fragment_shader_alpha_scale_es2.glsl");
                this.shaderProgram.a(
                        "aFramePosition",
                        k.b(),
                        4);
                this.shaderProgram.a(
                        "uTexTransformationMatrix",
                        k.c());
            } catch (IOException | k.c e) {
                // IOException and k.c are both wrapped in at, so construction fails as a whole.
                throw new at(e);
            }
        }

        @Override
        public void a(int i, long presentationTimeUs) throws at {
            throw new at(new UnsupportedOperationException());
        }

        @Override
        public void a(s textureManager, t inputFrame, long presentationTimeUs) {
        }

        @Override
        public ac a(int inputWidth, int inputHeight) throws at {
            return new ac(inputWidth, inputHeight);
        }

        /**
         * Draws one textured quad: texture unit 0, a transformation matrix from mesh for the
         * frame's e and f under the given settings, and the settings' b as uAlphaScale, as four
         * vertices in a triangle strip.
         */
        private void drawLayer(t inputFrame, w presentation) throws k.c {
            j program = com.oplus.tbl.exoplayer2.util.a.b(shaderProgram);
            program.a("uTexSampler", inputFrame.b, 0);
            program.a("uTransformationMatrix",
                    mesh.a(new ac(inputFrame.e, inputFrame.f), presentation));
            program.a("uAlphaScale", presentation.b);
            program.c();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            k.a();
        }

        public void blend(t srcA, t srcB, t dst) throws k.c, at {
            k.a(dst.c, dst.e, dst.f);
            mesh.a(new ac(dst.e, dst.f));
            k.n();

            com.oplus.tbl.exoplayer2.util.a.b(shaderProgram).a();

            GLES20.glEnable(GLES20.GL_BLEND);
            // Color is src·srcAlpha + dst·(1 − srcAlpha) and alpha is src + dst·(1 − srcAlpha). A
            // source of 1.0 with alpha 0.5 over a destination of 0.2 gives 0.5 + 0.1 = 0.6.
            GLES20.glBlendFuncSeparate(
                    GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA,
                    GLES20.GL_ONE,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA
            );
            k.a();

            // Layer A is drawn first with the default settings, then layer B on top with
            // halfAlphaSettings; swapping them changes which frame lies underneath.
            drawLayer(srcA, defaultSettings);
            drawLayer(srcB, halfAlphaSettings);
            // GL_BLEND is state of the GL context, so it is disabled again before returning.
            GLES20.glDisable(GLES20.GL_BLEND);
            k.a();
        }

        @Override
        public void d() throws at {
            super.d();
            try {
                if (shaderProgram != null) {
                    shaderProgram.b();
                }
            } catch (k.c e) {
                throw new at(e);
            }
        }
    }
}
