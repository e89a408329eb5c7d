/*
 * Draws two frames into one output texture with GL blending. blend binds the output, sizes the
 * mesh to it, starts the program, enables blending, draws the first layer and then the second, and
 * turns blending off again. The two layer settings and the shader program are built once in the
 * constructor and reused for every pair. The single-texture entry point always throws and the
 * frame-queuing one does nothing, while d releases the program after the superclass's own release.
 */
package com.oplus.tblplayer.processor;

import android.content.Context;
import android.opengl.GLES20;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.effect.a;
import com.oplus.tbl.exoplayer2.effect.v;
import com.oplus.tbl.exoplayer2.effect.w;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.ac;
import com.oplus.tbl.exoplayer2.util.j;
import com.oplus.tbl.exoplayer2.util.k;

import java.io.IOException;

/**
 * Blends a pair of frames into one output: the first drawn as it is, the second over it with
 * alpha {@code blurFactor}. Frames come only through {@link #blend}.
 */
final class FrameBlendProcessor extends a {
    private final w firstLayer;
    private final w secondLayer;
    private final v mesh = new v();
    private final j program;

    /**
     * A failure loading or setting up the shaders, either IOException or k.c, is rethrown wrapped
     * in at, so construction fails as a whole.
     */
    FrameBlendProcessor(Context context, boolean highPrecision, float blurFactor) throws at {
        super(highPrecision, 1);
        firstLayer = new w.a().a();
        secondLayer = new w.a().a(blurFactor).a();
        try {
            program = new j(context, "shaders/vertex_shader_transformation_es2.glsl", "shaders/fragment_shader_alpha_scale_es2.glsl");
            // aFramePosition takes four components per vertex from k.b(); uTexTransformationMatrix
            // is set only here, so every draw uses this value.
            program.a("aFramePosition", k.b(), 4);
            program.a("uTexTransformationMatrix", k.c());
        } catch (IOException | k.c e) {
            throw new at(e);
        }
    }

    /**
     * The output size always equals the input size.
     */
    @Override
    public ac a(int inputWidth, int inputHeight) {
        return new ac(inputWidth, inputHeight);
    }

    /**
     * Throws on every call, wrapping an UnsupportedOperationException in at.
     */
    @Override
    public void a(int inputTexId, long presentationTimeUs) throws at {
        throw new at(new UnsupportedOperationException());
    }

    /**
     * Does nothing with the frame, so frames handed in this way are never drawn.
     */
    @Override
    public void a(s textureManager, t inputFrame, long presentationTimeUs) {
    }

    /**
     * Binds the frame texture to sampler unit 0, sets the position matrix from mesh for the
     * frame's e and f size and this layer, and sets uAlphaScale from layer.b. It then draws a
     * four-vertex triangle strip, which is one quad.
     */
    private void drawLayer(t frame, w layer) throws k.c {
        program.a("uTexSampler", frame.b, 0);
        program.a("uTransformationMatrix", mesh.a(new ac(frame.e, frame.f), layer));
        program.a("uAlphaScale", layer.b);
        program.c();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        k.a();
    }

    /**
     * Order matters here. The output is bound and the mesh sized to it before the program is used.
     * Blending is enabled before either draw, so the second layer mixes with the first instead of
     * replacing it.
     */
    void blend(FramePair pair, t out) throws k.c, at {
        k.a(out.c, out.e, out.f);
        mesh.a(new ac(out.e, out.f));
        k.n();
        program.a();
        GLES20.glEnable(GLES20.GL_BLEND);
        // Colour is mixed by source alpha over one minus source alpha. If the second layer's
        // output alpha is 0.3, a pixel ends as 0.3 of the second frame plus 0.7 of the first.
        // Alpha keeps the source in full plus the destination scaled by one minus source alpha.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The first frame must be drawn first; swapping these two calls would put it on top.
        drawLayer(pair.first.texture, firstLayer);
        drawLayer(pair.second.texture, secondLayer);
        // Blending is switched off again so that later GL drawing on this context is not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
        k.a();
    }

    /**
     * Releases the superclass's resources first and then the program; a k.c raised while deleting
     * the program is rethrown wrapped in at.
     */
    @Override
    public void d() throws at {
        super.d();
        try {
            program.b();
        } catch (k.c e) {
            throw new at(e);
        }
    }
}
