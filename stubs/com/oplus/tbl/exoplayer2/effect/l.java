/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

import android.content.Context;

import com.oplus.tbl.exoplayer2.at;

/** Effect that draws frames unchanged; a(...) makes its program (an {@link m}). */
public final class l {
    private final int capacity;

    public l(int capacity) {
        this.capacity = capacity;
    }

    public Object a(Context context, boolean highPrecision) throws at {
        return new m(context, capacity, highPrecision);
    }
}
