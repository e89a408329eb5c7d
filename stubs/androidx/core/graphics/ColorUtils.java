package androidx.core.graphics;

import android.graphics.Color;

/**
 * Stand-in for androidx.core's ColorUtils: only the members this app calls; not the real library.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** Draws foreground over background (source-over) and returns the result. */
    public static int compositeColors(int foreground, int background) {
        float fa = Color.alpha(foreground) / 255f;
        float ba = Color.alpha(background) / 255f;
        float a = fa + ba * (1 - fa);
        if (a == 0) {
            return 0;
        }
        int r = (int) ((Color.red(foreground) * fa + Color.red(background) * ba * (1 - fa)) / a);
        int g = (int) ((Color.green(foreground) * fa + Color.green(background) * ba * (1 - fa)) / a);
        int b = (int) ((Color.blue(foreground) * fa + Color.blue(background) * ba * (1 - fa)) / a);
        return Color.argb(Math.round(a * 255), r, g, b);
    }

    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /** hsl: hue [0,360), saturation [0,1], lightness [0,1]. */
    public static void colorToHSL(int color, float[] hsl) {
        float r = Color.red(color) / 255f, g = Color.green(color) / 255f, b = Color.blue(color) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float d = max - min, l = (max + min) / 2f, h, s;
        if (d == 0) {
            h = s = 0;
        } else {
            if (max == r) {
                h = ((g - b) / d) % 6f;
            } else if (max == g) {
                h = (b - r) / d + 2f;
            } else {
                h = (r - g) / d + 4f;
            }
            s = d / (1f - Math.abs(2f * l - 1f));
        }
        h = (h * 60f) % 360f;
        hsl[0] = h < 0 ? h + 360f : h;
        hsl[1] = Math.min(1f, Math.max(0f, s));
        hsl[2] = Math.min(1f, Math.max(0f, l));
    }

    public static int HSLToColor(float[] hsl) {
        float h = hsl[0], s = hsl[1], l = hsl[2];
        float c = (1f - Math.abs(2 * l - 1f)) * s, m = l - 0.5f * c, x = c * (1f - Math.abs((h / 60f % 2f) - 1f));
        float r, g, b;
        switch ((int) h / 60) {
            case 0: r = c; g = x; b = 0; break;
            case 1: r = x; g = c; b = 0; break;
            case 2: r = 0; g = c; b = x; break;
            case 3: r = 0; g = x; b = c; break;
            case 4: r = x; g = 0; b = c; break;
            default: r = c; g = 0; b = x; break;
        }
        return Color.rgb(clamp(Math.round((r + m) * 255)), clamp(Math.round((g + m) * 255)), clamp(Math.round((b + m) * 255)));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
