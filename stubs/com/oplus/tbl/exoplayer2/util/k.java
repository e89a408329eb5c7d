/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.util;

import android.opengl.GLES20;

/** GL helpers. */
public final class k {
    private k() {
    }

    /** A GL call failed. */
    public static final class c extends Exception {
        public c(String message) {
            super(message);
        }
    }

    /** Throws when GL reports an error. */
    public static void a() throws c {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new c("GL error 0x" + Integer.toHexString(error));
        }
    }

    /** A new empty RGBA texture (16-bit float channels when highPrecision). */
    public static int a(int width, int height, boolean highPrecision) throws c {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        int type = highPrecision ? 0x140B /* GL_HALF_FLOAT */ : GLES20.GL_UNSIGNED_BYTE;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, type, null);
        a();
        return id[0];
    }

    /** A new framebuffer drawing into the texture. */
    public static int b(int texId) throws c {
        int[] id = new int[1];
        GLES20.glGenFramebuffers(1, id, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texId, 0);
        a();
        return id[0];
    }

    /** Draws into the framebuffer over the given size from now on. */
    public static void a(int fboId, int width, int height) throws c {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        GLES20.glViewport(0, 0, width, height);
        a();
    }

    /** Clears the bound framebuffer to transparent. */
    public static void n() throws c {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        a();
    }

    /** The full-screen quad as 4 vertices of (x, y, z, w), for a triangle strip. */
    public static float[] b() {
        return new float[]{-1, -1, 0, 1, 1, -1, 0, 1, -1, 1, 0, 1, 1, 1, 0, 1};
    }

    /** A 4x4 identity matrix. */
    public static float[] c() {
        return new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }
}
