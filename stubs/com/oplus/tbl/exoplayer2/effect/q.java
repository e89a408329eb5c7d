/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;

import java.util.concurrent.Executor;

/** A GL shader program in the frame effect chain. */
public interface q {
    /** Gets processing errors. */
    interface a {
        void a(Exception error);
    }

    /** Upstream side: an input frame is done with, and the program is ready for more input. */
    interface b {
        default void a(t inputFrame) {
        }

        default void a() {
        }
    }

    /** Downstream side: an output frame with its time. */
    interface c {
        void a(t outputFrame, long presentationTimeUs);
    }

    void a(b inputListener);

    void a(c outputListener);

    void a(Executor executor, a errorListener);

    void a(s textureManager, t inputFrame, long presentationTimeUs);

    void a(t outputFrame);

    void b();

    void c();

    void d() throws at;
}
