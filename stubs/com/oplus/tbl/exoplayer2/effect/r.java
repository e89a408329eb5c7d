/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.k;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Output textures of one program: a fixed number, all of one size, each free or in use. */
public final class r {
    private final boolean highPrecision;
    private final int capacity;
    private final ArrayDeque<t> free = new ArrayDeque<>();
    private final List<t> inUse = new ArrayList<>();

    public r(boolean highPrecision, int capacity) {
        this.highPrecision = highPrecision;
        this.capacity = capacity;
    }

    /** Makes sure the textures have this size (recreating them all otherwise). */
    public synchronized void a(s textureManager, int width, int height) throws k.c {
        t any = !free.isEmpty() ? free.peek() : !inUse.isEmpty() ? inUse.get(0) : null;
        if (any != null && any.e == width && any.f == height) {
            return;
        }
        a();
        for (int i = 0; i < capacity; i++) {
            free.add(textureManager.a(k.a(width, height, highPrecision), width, height));
        }
    }

    /** Takes a free texture. */
    public synchronized t d() {
        if (free.isEmpty()) {
            throw new IllegalStateException("no free texture");
        }
        t texture = free.remove();
        inUse.add(texture);
        return texture;
    }

    public synchronized int c() {
        return free.size();
    }

    /** Gives a texture back; one this pool does not hold in use is ignored. */
    public synchronized void a(t texture) {
        if (inUse.remove(texture)) {
            free.add(texture);
        }
    }

    /** Gives every texture in use back. */
    public synchronized void b() {
        free.addAll(inUse);
        inUse.clear();
    }

    /** Deletes all textures. */
    public synchronized void a() throws k.c {
        for (t texture : free) {
            texture.a();
        }
        for (t texture : inUse) {
            texture.a();
        }
        free.clear();
        inUse.clear();
    }
}
