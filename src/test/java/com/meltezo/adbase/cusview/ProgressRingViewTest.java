/*
 * Tests that a progress ring clamps its value to 0–100 and draws it as an arc starting at -90°,
 * sized 3.6° per percent, with a percent label. Each draw goes to a new Canvas so that its shadow
 * holds only that draw's arcs and text. LEGACY graphics mode keeps ShadowCanvas draw recording,
 * which these assertions read.
 */
package com.meltezo.adbase.cusview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProgressRingViewTest {

    @Test
    public void progressIsClampedAndDrawnAsArcAndPercent() {
        ProgressRingView view = new ProgressRingView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 200);
        // 150 is clamped to 100, giving a second arc of 360° after the first one drawn, and the
        // label "100%".
        view.setProgress(150);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        assertEquals(2, shadow.getArcPaintHistoryCount());
        assertEquals(-90f, shadow.getDrawnArc(1).startAngle, 0f);
        assertEquals(360f, shadow.getDrawnArc(1).sweepAngle, 0f);
        assertEquals(Color.rgb(0xF8, 0xC7, 0x16), shadow.getDrawnArc(1).paint.getColor());
        assertEquals("100%", shadow.getDrawnTextEvent(0).text);

        view.setProgress(25);
        Canvas c2 = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(c2);
        // At 25 the sweep is 25 × 3.6 = 90°.
        assertEquals(90f, shadowOf(c2).getDrawnArc(1).sweepAngle, 0f);

        view.setProgress(-5);
        Canvas c3 = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        view.draw(c3);
        // At -5 the value clamps to 0, so only one arc is drawn, with no progress arc, and the
        // label reads "0%".
        assertEquals(1, shadowOf(c3).getArcPaintHistoryCount());
        assertEquals("0%", shadowOf(c3).getDrawnTextEvent(0).text);
    }
}
