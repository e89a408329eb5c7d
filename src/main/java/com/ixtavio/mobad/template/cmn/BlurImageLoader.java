/*
 * Blurs a bitmap synchronously and reports the outcome through a two-method callback. The source
 * is scaled down, box-blurred pixel by pixel and darkened with a black overlay, and exactly one of
 * the callback methods is called per blur call.
 */
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Blurs a bitmap on the calling thread and reports the result through the callback.
 */
public class BlurImageLoader {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onBlurFailed();
    }

    /**
     * Scales the source down to at most {@code size} px wide, box-blurs it with {@code radius} px,
     * then darkens it with black at {@code dimAlpha} (0-255).
     */
    public static void blur(Context context, Bitmap source, int size, int radius, int dimAlpha, BlurCallback callback) {
        Bitmap result;
        try {
            // The width is capped at size and at the source width, and is at least 1; a 1080×1920
            // source with size 100 becomes 100 px wide.
            int w = Math.max(1, Math.min(size, source.getWidth()));
            // The height keeps the aspect ratio using integer division: 1920 × 100 / 1080 = 177. A
            // zero-width source throws an exception here, which the catch turns into onBlurFailed.
            int h = Math.max(1, source.getHeight() * w / source.getWidth());
            // The copy gives a mutable ARGB_8888 bitmap, which setPixels and the Canvas below both
            // need.
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            small.setPixels(boxBlur(px, w, h, radius), 0, w, 0, 0, w, h);
            // Drawing black at dimAlpha over the blur darkens it: 0 leaves it unchanged and 255
            // makes it fully black.
            new Canvas(small).drawColor(Color.argb(dimAlpha, 0, 0, 0));
            result = small;
        } catch (Exception e) {
            callback.onBlurFailed();
            return;
        }
        // onBlurred is called outside the try, so an exception thrown by the callback itself is
        // not reported as onBlurFailed.
        callback.onBlurred(result);
    }

    /**
     * Each output pixel averages every channel, including alpha, over the (2r+1)×(2r+1) square
     * around it. Neighbours outside the bitmap are skipped, and n counts only the pixels used, so
     * edge pixels average fewer neighbours. Radius 0 returns a copy of the input. The cost grows
     * with w·h·(2r+1)², so a small size keeps the blur cheap.
     */
    private static int[] boxBlur(int[] src, int w, int h, int r) {
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        int sx = x + dx, sy = y + dy;
                        if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                            continue;
                        }
                        int c = src[sy * w + sx];
                        a += Color.alpha(c);
                        red += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        n++;
                    }
                }
                out[y * w + x] = Color.argb(a / n, red / n, g / n, b / n);
            }
        }
        return out;
    }
}
