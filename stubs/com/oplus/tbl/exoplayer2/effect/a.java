/* Stand-in for the obfuscated player library the app bundles: only the members this app calls; not the real library. */
package com.oplus.tbl.exoplayer2.effect;

import com.oplus.tbl.exoplayer2.at;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;
import com.oplus.tbl.exoplayer2.util.ac;
import com.oplus.tbl.exoplayer2.util.k;

import java.util.concurrent.Executor;

/**
 * Base of a program that draws each input frame into an output texture of its pool {@link #a_4}:
 * a subclass gives the output size and draws one input texture.
 */
public abstract class a implements q {
    public final r a_4;
    private q.b inputListener = new q.b() {
    };
    private q.c outputListener = (frame, time) -> {
    };
    private Executor errorExecutor = Runnable::run;
    private q.a errorListener = error -> {
    };

    protected a(boolean highPrecision, int capacity) {
        a_4 = new r(highPrecision, capacity);
    }

    /** Output size for an input of this size. */
    public abstract ac a(int inputWidth, int inputHeight) throws at;

    /** Draws the input texture into the bound framebuffer. */
    public abstract void a(int inputTexId, long presentationTimeUs) throws at;

    @Override
    public void a(q.b listener) {
        inputListener = listener;
    }

    @Override
    public void a(q.c listener) {
        outputListener = listener;
    }

    @Override
    public void a(Executor executor, q.a listener) {
        errorExecutor = executor;
        errorListener = listener;
    }

    public q.b e() {
        return inputListener;
    }

    public q.c f() {
        return outputListener;
    }

    @Override
    public void a(s textureManager, t inputFrame, long presentationTimeUs) {
        try {
            ac size = a(inputFrame.e, inputFrame.f);
            a_4.a(textureManager, size.a(), size.b());
            t out = a_4.d();
            k.a(out.c, out.e, out.f);
            k.n();
            a(inputFrame.b, presentationTimeUs);
            f().a(out, presentationTimeUs);
        } catch (at | k.c e) {
            a(e);
        }
        e().a(inputFrame);
        if (a_4.c() > 0) {
            e().a();
        }
    }

    @Override
    public void a(t outputFrame) {
        a_4.a(outputFrame);
        e().a();
    }

    /** Hands the error to the error listener on its executor. */
    public void a(Exception error) {
        q.a listener = errorListener;
        errorExecutor.execute(() -> listener.a(error));
    }

    @Override
    public void b() {
        a_4.b();
        e().a();
    }

    @Override
    public void c() {
    }

    @Override
    public void d() throws at {
        try {
            a_4.a();
        } catch (k.c e) {
            throw new at(e);
        }
    }
}
