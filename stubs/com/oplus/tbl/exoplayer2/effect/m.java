/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

import android.content.Context;
import android.opengl.GLES20;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.util.ac;
import com.oplus.tbl.exoplayer2.util.j;
import com.oplus.tbl.exoplayer2.util.k;

import java.io.IOException;

/** Program that copies each input frame unchanged into an output texture of the same size. */
public class m extends a {
    private final j program;

    public m(Context context, int capacity, boolean highPrecision) throws at {
        super(highPrecision, capacity);
        try {
            program = new j(context, "shaders/vertex_shader_transformation_es2.glsl", "shaders/fragment_shader_copy_es2.glsl");
            program.a("aFramePosition", k.b(), 4);
            program.a("uTransformationMatrix", k.c());
            program.a("uTexTransformationMatrix", k.c());
        } catch (IOException | k.c e) {
            throw new at(e);
        }
    }

    @Override
    public ac a(int inputWidth, int inputHeight) throws at {
        return new ac(inputWidth, inputHeight);
    }

    @Override
    public void a(int inputTexId, long presentationTimeUs) throws at {
        try {
            program.a();
            program.a("uTexSampler", inputTexId, 0);
            program.c();
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            k.a();
        } catch (k.c e) {
            throw new at(e);
        }
    }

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
