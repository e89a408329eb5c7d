/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

import com.oplus.tbl.exoplayer2.util.ac;

/** Places a layer on the output: scales the input size to the output size set by a(ac). */
public final class v {
    private ac output;

    public void a(ac outputSize) {
        this.output = outputSize;
    }

    /** The layer's transformation matrix (column-major 4x4). */
    public float[] a(ac inputSize, w presentation) {
        float sx = output == null ? 1f : (float) inputSize.a() / output.a();
        float sy = output == null ? 1f : (float) inputSize.b() / output.b();
        return new float[]{sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }
}
