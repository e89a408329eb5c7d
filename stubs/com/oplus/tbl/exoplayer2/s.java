/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2;

import com.oplus.tbl.exoplayer2.util.k;

/** Makes GL objects: wraps a texture with a new framebuffer. */
public class s {
    public t a(int texId, int width, int height) throws k.c {
        return new t(texId, k.b(texId), width, height);
    }
}
