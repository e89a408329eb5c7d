/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2;

import android.opengl.GLES20;

import com.oplus.tbl.exoplayer2.util.k;

/** A GL texture with its framebuffer: texture id b, framebuffer id c, width e, height f. */
public class t {
    public final int b;
    public final int c;
    public final int e;
    public final int f;

    public t(int texId, int fboId, int width, int height) {
        this.b = texId;
        this.c = fboId;
        this.e = width;
        this.f = height;
    }

    /** Deletes the framebuffer and the texture. */
    public void a() throws k.c {
        GLES20.glDeleteFramebuffers(1, new int[]{c}, 0);
        GLES20.glDeleteTextures(1, new int[]{b}, 0);
        k.a();
    }
}
