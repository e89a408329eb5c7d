/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

/** How a layer is drawn: its alpha scale b. */
public final class w {
    public final float b;

    private w(float alpha) {
        this.b = alpha;
    }

    public static final class a {
        private float alpha = 1f;

        public a a(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public w a() {
            return new w(alpha);
        }
    }
}
