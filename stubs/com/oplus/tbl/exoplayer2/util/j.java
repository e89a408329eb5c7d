/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.util;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GL program from two shader assets (the library's own shaders are built in, for apps that do not
 * ship them). Values set by name are applied by c() (bind), after a() (use).
 */
public final class j {
    private static final Map<String, String> BUILT_IN = new HashMap<>();

    static {
        BUILT_IN.put("shaders/vertex_shader_transformation_es2.glsl",
                "attribute vec4 aFramePosition;\n"
                        + "uniform mat4 uTransformationMatrix;\n"
                        + "uniform mat4 uTexTransformationMatrix;\n"
                        + "varying vec2 vTexSamplingCoord;\n"
                        + "void main() {\n"
                        + "  gl_Position = uTransformationMatrix * aFramePosition;\n"
                        + "  vec4 texPos = vec4(aFramePosition.xy * 0.5 + 0.5, 0.0, 1.0);\n"
                        + "  vTexSamplingCoord = (uTexTransformationMatrix * texPos).xy;\n"
                        + "}\n");
        BUILT_IN.put("shaders/fragment_shader_alpha_scale_es2.glsl",
                "precision mediump float;\n"
                        + "uniform sampler2D uTexSampler;\n"
                        + "uniform float uAlphaScale;\n"
                        + "varying vec2 vTexSamplingCoord;\n"
                        + "void main() {\n"
                        + "  vec4 color = texture2D(uTexSampler, vTexSamplingCoord);\n"
                        + "  gl_FragColor = vec4(color.rgb, color.a * uAlphaScale);\n"
                        + "}\n");
        BUILT_IN.put("shaders/fragment_shader_copy_es2.glsl",
                "precision mediump float;\n"
                        + "uniform sampler2D uTexSampler;\n"
                        + "varying vec2 vTexSamplingCoord;\n"
                        + "void main() {\n"
                        + "  gl_FragColor = texture2D(uTexSampler, vTexSamplingCoord);\n"
                        + "}\n");
    }

    private final int program;
    private final Map<String, float[]> attributes = new LinkedHashMap<>();
    private final Map<String, Integer> attributeSizes = new HashMap<>();
    private final Map<String, float[]> matrices = new LinkedHashMap<>();
    private final Map<String, Float> floats = new LinkedHashMap<>();
    private final Map<String, int[]> samplers = new LinkedHashMap<>();

    public j(Context context, String vertexAsset, String fragmentAsset) throws IOException, k.c {
        program = GLES20.glCreateProgram();
        attach(GLES20.GL_VERTEX_SHADER, load(context, vertexAsset));
        attach(GLES20.GL_FRAGMENT_SHADER, load(context, fragmentAsset));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new k.c("link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        k.a();
    }

    private static String load(Context context, String asset) throws IOException {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (FileNotFoundException e) {
            String source = BUILT_IN.get(asset);
            if (source == null) {
                throw e;
            }
            return source;
        }
    }

    private void attach(int type, String source) throws k.c {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            throw new k.c("compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        GLES20.glAttachShader(program, shader);
    }

    /** Vertex attribute values, {@code size} floats per vertex. */
    public void a(String name, float[] values, int size) {
        attributes.put(name, values);
        attributeSizes.put(name, size);
    }

    /** A 4x4 matrix uniform. */
    public void a(String name, float[] matrix) {
        matrices.put(name, matrix);
    }

    /** A sampler uniform reading the texture through the texture unit. */
    public void a(String name, int texId, int unit) {
        samplers.put(name, new int[]{texId, unit});
    }

    public void a(String name, float value) {
        floats.put(name, value);
    }

    public void a() {
        GLES20.glUseProgram(program);
    }

    public void b() throws k.c {
        GLES20.glDeleteProgram(program);
        k.a();
    }

    /** Applies the values set so far to the program in use. */
    public void c() throws k.c {
        for (Map.Entry<String, float[]> e : attributes.entrySet()) {
            int location = GLES20.glGetAttribLocation(program, e.getKey());
            FloatBuffer buffer = ByteBuffer.allocateDirect(e.getValue().length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(e.getValue()).position(0);
            GLES20.glEnableVertexAttribArray(location);
            GLES20.glVertexAttribPointer(location, attributeSizes.get(e.getKey()), GLES20.GL_FLOAT, false, 0, buffer);
        }
        for (Map.Entry<String, float[]> e : matrices.entrySet()) {
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, e.getKey()), 1, false, e.getValue(), 0);
        }
        for (Map.Entry<String, Float> e : floats.entrySet()) {
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, e.getKey()), e.getValue());
        }
        for (Map.Entry<String, int[]> e : samplers.entrySet()) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + e.getValue()[1]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, e.getValue()[0]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, e.getKey()), e.getValue()[1]);
        }
        k.a();
    }
}
