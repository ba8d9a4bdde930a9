/*
 * Samples a gradient as packed ARGB ints, blending between neighbouring stops in the OKLCH color
 * space rather than in raw RGB. getColorAt finds the two stops around a position and hands their
 * colors to interpolateOklch, which converts each to lightness, chroma and hue, blends them, and
 * converts back; generateStripColors calls getColorAt once per LED at evenly spaced positions.
 */
package me.lorralin.gradienttester.utils;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import me.lorralin.gradienttester.colors.KobaGradient;
import me.lorralin.gradienttester.colors.KobaGradientStop;

public final class OklchGradientUtils {
    private OklchGradientUtils() {}

    /**
     * Returns opaque black when there are no stops and the single stop's color when there is one,
     * before any clamping or sorting.
     */
    public static int getColorAt(KobaGradient gradient, double position) {
        List<KobaGradientStop> stops = gradient.getStops();

        if (stops == null || stops.isEmpty()) {
            return 0xFF000000;
        }

        if (stops.size() == 1) {
            return stops.get(0).getColor().getColor();
        }

        position = clamp(position, 0.0, 1.0);

        List<KobaGradientStop> sorted =
                stops.stream()
                        .sorted(Comparator.comparingDouble(KobaGradientStop::getPosition))
                        .collect(Collectors.toList());

        // Positions at or outside the end stops take the end color, which leaves position strictly
        // between the first and last stop for the search below.
        if (position <= sorted.get(0).getPosition()) {
            return sorted.get(0).getColor().getColor();
        }

        if (position >= sorted.get(sorted.size() - 1).getPosition()) {
            return sorted.get(sorted.size() - 1).getColor().getColor();
        }

        KobaGradientStop left = sorted.get(0);
        KobaGradientStop right = sorted.get(1);

        // Because position is past the first stop, the first pair that matches always has left
        // below right: with stops 0.2, 0.5, 0.5, 0.9, position 0.5 picks (0.2, 0.5), so the
        // division below never gets a zero width.
        for (int i = 0; i < sorted.size() - 1; i++) {
            KobaGradientStop a = sorted.get(i);
            KobaGradientStop b = sorted.get(i + 1);

            if (position >= a.getPosition() && position <= b.getPosition()) {
                left = a;
                right = b;
                break;
            }
        }

        // t runs from 0 at the left stop to 1 at the right; with stops at 0.5 and 1.0, position
        // 0.75 gives t = 0.5.
        double t = (position - left.getPosition())
                / (right.getPosition() - left.getPosition());

        return interpolateOklch(
                left.getColor().getColor(),
                right.getColor().getColor(),
                t
        );
    }

    public static int[] generateStripColors(KobaGradient gradient, int ledCount) {
        if (ledCount <= 0) {
            return new int[0];
        }

        int[] colors = new int[ledCount];

        for (int i = 0; i < ledCount; i++) {
            // Spreads samples from 0 to 1 inclusive, so 5 LEDs get 0, 0.25, 0.5, 0.75 and 1; a
            // single LED takes 0 to avoid dividing by zero.
            double pos = ledCount == 1 ? 0.0 : (double) i / (ledCount - 1);
            colors[i] = getColorAt(gradient, pos);
        }

        return colors;
    }

    private static int interpolateOklch(int c1, int c2, double t) {
        double[] oklch1 = rgbToOklch(c1);
        double[] oklch2 = rgbToOklch(c2);

        double l = lerp(oklch1[0], oklch2[0], t);
        double c = lerp(oklch1[1], oklch2[1], t);

        double h1 = oklch1[2];
        double h2 = oklch2[2];

        // Hue is an angle, so a gap over 180 degrees is closed the short way round: 350 and 10
        // become 350 and 370, whose midpoint 360 wraps to 0.
        double dh = h2 - h1;
        if (Math.abs(dh) > 180.0) {
            if (dh > 0) {
                h1 += 360.0;
            } else {
                h2 += 360.0;
            }
        }

        double h = lerp(h1, h2, t);
        h %= 360.0;
        if (h < 0) {
            h += 360.0;
        }

        // Alpha is blended linearly in 0–255 from the top byte, apart from the color conversion.
        int a1 = (c1 >> 24) & 0xFF;
        int a2 = (c2 >> 24) & 0xFF;
        int a = (int) Math.round(lerp(a1, a2, t));

        return oklchToRgb(l, c, h, a);
    }

    /**
     * Ignores the alpha byte, decodes sRGB to linear light, applies the Oklab matrices with a cube
     * root between them, then turns a and b into chroma and a hue in degrees within [0, 360).
     */
    private static double[] rgbToOklch(int argb) {
        double r = ((argb >> 16) & 0xFF) / 255.0;
        double g = ((argb >> 8) & 0xFF) / 255.0;
        double b = (argb & 0xFF) / 255.0;

        r = srgbToLinear(r);
        g = srgbToLinear(g);
        b = srgbToLinear(b);

        double l = 0.4122214708 * r + 0.5363325363 * g + 0.0514459929 * b;
        double m = 0.2119034982 * r + 0.6806995451 * g + 0.1073969566 * b;
        double s = 0.0883024619 * r + 0.2817188376 * g + 0.6299787005 * b;

        l = Math.cbrt(l);
        m = Math.cbrt(m);
        s = Math.cbrt(s);

        double L = 0.2104542553 * l + 0.7936177850 * m - 0.0040720468 * s;
        double A = 1.9779984951 * l - 2.4285922050 * m + 0.4505937099 * s;
        double B = 0.0259040371 * l + 0.7827717662 * m - 0.8086757660 * s;

        double C = Math.sqrt(A * A + B * B);
        double H = Math.toDegrees(Math.atan2(B, A));
        if (H < 0) {
            H += 360.0;
        }

        return new double[]{L, C, H};
    }

    private static int oklchToRgb(double L, double C, double H, int alpha) {
        double hRad = Math.toRadians(H);
        double A = C * Math.cos(hRad);
        double B = C * Math.sin(hRad);

        double l = L + 0.3963377774 * A + 0.2158037573 * B;
        double m = L - 0.1055613458 * A - 0.0638541728 * B;
        double s = L - 0.0894841775 * A - 1.2914855480 * B;

        l = l * l * l;
        m = m * m * m;
        s = s * s * s;

        double r = 4.0767416621 * l - 3.3077115913 * m + 0.2309699292 * s;
        double g = -1.2684380046 * l + 2.6097574011 * m - 0.3413193965 * s;
        double b = -0.0041960863 * l - 0.7034186147 * m + 1.7076147010 * s;

        r = linearToSrgb(r);
        g = linearToSrgb(g);
        b = linearToSrgb(b);

        // Out-of-gamut blends can fall outside 0–1 after the inverse transform, so each channel is
        // clamped before scaling to 0–255.
        int ri = (int) Math.round(clamp(r, 0.0, 1.0) * 255.0);
        int gi = (int) Math.round(clamp(g, 0.0, 1.0) * 255.0);
        int bi = (int) Math.round(clamp(b, 0.0, 1.0) * 255.0);

        return (alpha << 24) | (ri << 16) | (gi << 8) | bi;
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double srgbToLinear(double c) {
        return c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }

    private static double linearToSrgb(double c) {
        return c <= 0.0031308 ? 12.92 * c : 1.055 * Math.pow(c, 1.0 / 2.4) - 0.055;
    }
}
