/*
 * Drives three frame effects through the same input frames and records the timestamps the output
 * listener receives. A blended frame is expected at the midpoint of each pair of consecutive
 * inputs. run feeds four frames and fails on any reported error. flushWhileBlendIsHeld never
 * passes the first blended output back, to show blending still resumes after the b() call.
 */
package com.oplus.tblplayer.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.oplus.tbl.exoplayer2.effect.m;
import com.oplus.tbl.exoplayer2.effect.q;
import com.oplus.tbl.exoplayer2.s;
import com.oplus.tbl.exoplayer2.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameEffectsTest {

    private static List<Long> run(m effect) throws Exception {
        List<Long> times = new ArrayList<>();
        List<Exception> errors = new ArrayList<>();
        // Runnable::run runs any task handed to it inline on the calling thread, and errors::add
        // collects whatever is reported, so the final assertion sees every error.
        effect.a(Runnable::run, errors::add);
        effect.a(new q.b() {
        });
        // The listener records each timestamp it receives and passes the frame straight back to
        // the effect.
        effect.a((frame, timeUs) -> {
            times.add(timeUs);
            effect.a(frame);
        });
        s textures = new s();
        for (long time : new long[]{0, 33_332, 66_666}) {
            effect.a(textures, new t(1, 2, 64, 48), time);
        }
        effect.b();
        // This frame differs in size from the earlier ones and follows b(), and it appears in the
        // output alone, with no midpoint before it.
        effect.a(textures, new t(1, 2, 32, 24), 100_000);
        effect.d();
        assertTrue(errors.toString(), errors.isEmpty());
        return times;
    }

    @Test
    public void eachEffectAddsTheMidpointFrame() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each input appears, plus the halved sum of each consecutive pair: (0 + 33332) / 2 =
        // 16666 and (33332 + 66666) / 2 = 49999. There is no 83333, because b() comes between
        // 66666 and 100000.
        List<Long> expected = List.of(0L, 16_666L, 33_332L, 49_999L, 66_666L, 100_000L);
        assertEquals(expected, run(new FrameBlendEffect(ctx, false, 30f)));
        assertEquals(expected, run(new MotionBlurEffect(ctx, false, 0.5f, 30f)));
        // Only WrappedBlendEffect is built with true here, and the expected timestamps stay the
        // same.
        assertEquals(expected, run(new WrappedBlendEffect(ctx, true, 30f)));
    }

    /**
     * Feeds the same kind of frames as run, but skips the first setup call and the error check,
     * and never passes the 16666 output back.
     */
    private static List<Long> flushWhileBlendIsHeld(m effect) {
        List<Long> times = new ArrayList<>();
        effect.a(new q.b() {
        });
        effect.a((frame, timeUs) -> {
            times.add(timeUs);
            // the first blend stays held downstream
            if (timeUs != 16_666L) {
                effect.a(frame);
            }
        });
        s textures = new s();
        effect.a(textures, new t(1, 2, 64, 48), 0);
        effect.a(textures, new t(1, 2, 64, 48), 33_332);
        effect.b();
        effect.a(textures, new t(1, 2, 64, 48), 100_000);
        effect.a(textures, new t(1, 2, 64, 48), 133_332);
        return times;
    }

    @Test
    public void flushFreesTheBlendOutputHeldDownstream() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Even though the 16666 output is still held, frames after b() are blended again: 116666
        // is (100000 + 133332) / 2.
        List<Long> expected = List.of(0L, 16_666L, 33_332L, 100_000L, 116_666L, 133_332L);
        assertEquals(expected, flushWhileBlendIsHeld(new FrameBlendEffect(ctx, false, 30f)));
        assertEquals(expected, flushWhileBlendIsHeld(new MotionBlurEffect(ctx, false, 0.5f, 30f)));
        assertEquals(expected, flushWhileBlendIsHeld(new WrappedBlendEffect(ctx, false, 30f)));
    }
}
