/*
 * Checks OKLCH sampling of gradients through single lookups and evenly spaced strips, covering
 * unordered stops, positions outside the stops, alpha fading and empty or short inputs.
 */
package me.lorralin.gradienttester.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import me.lorralin.gradienttester.colors.KobaColor;
import me.lorralin.gradienttester.colors.KobaGradient;
import me.lorralin.gradienttester.colors.KobaGradientStop;

import org.junit.jupiter.api.Test;

/**
 * Expected mixes were worked out apart from this code with the published Oklab formulas.
 */
class OklchGradientUtilsTest {

    static KobaGradient gradient(KobaGradientStop... stops) {
        KobaGradient gradient = new KobaGradient();
        // A null argument is passed on as null stops; otherwise the stops are copied into a
        // mutable list.
        gradient.setStops(stops == null ? null : new ArrayList<>(List.of(stops)));
        return gradient;
    }

    static KobaGradientStop stop(String hex, double position) {
        return new KobaGradientStop(new KobaColor(hex), position);
    }

    @Test
    void stripSamplesUnorderedStopsInOklch() {
        KobaGradientStop blue = stop("#FF0000FF", 1.0);
        KobaGradient gradient = gradient(blue, stop("#FFFF0000", 0.0), stop("#FF00FF00", 0.5));

        // Five samples land at 0, 0.25, 0.5, 0.75 and 1 even though the stops were given out of
        // order; the ends match the red and blue stops exactly.
        assertArrayEquals(new int[]{0xFFFF0000, 0xFFF99500, 0xFF00FF00, 0xFF00BBE3, 0xFF0000FF},
                OklchGradientUtils.generateStripColors(gradient, 5));
        // The stored stop order is still as given after sampling.
        assertEquals(blue, gradient.getStops().get(0));
    }

    @Test
    void innerStopsHoldEndsAndHueTakesShortWay() {
        KobaGradient gradient = gradient(stop("#FFFF00FF", 0.6), stop("#FFFF0000", 0.2));

        // Positions before the first stop, here 0.1 and -1.0, hold the first color, and 0.9 holds
        // the last.
        assertEquals(0xFFFF0000, OklchGradientUtils.getColorAt(gradient, 0.1));
        // At 0.4, halfway between stops at 0.2 and 0.6, the hue lands between red and magenta, the
        // short way round.
        assertEquals(0xFFFF0090, OklchGradientUtils.getColorAt(gradient, 0.4));
        assertEquals(0xFFFF00FF, OklchGradientUtils.getColorAt(gradient, 0.9));
        assertEquals(0xFFFF0000, OklchGradientUtils.getColorAt(gradient, -1.0));

        KobaGradient fade = gradient(stop("#00FF0000", 0.0), stop("#FFFF0000", 1.0));
        // Alpha blends linearly, 0x00 to 0xFF at the midpoint giving 0x80.
        assertEquals(0x80FF0000, OklchGradientUtils.getColorAt(fade, 0.5));
    }

    @Test
    void missingStopsSingleStopAndShortStrips() {
        // Null or empty stops give opaque black.
        assertEquals(0xFF000000, OklchGradientUtils.getColorAt(gradient((KobaGradientStop[]) null), 0.5));
        assertEquals(0xFF000000, OklchGradientUtils.getColorAt(gradient(), 0.5));
        assertEquals(0x80FF8800, OklchGradientUtils.getColorAt(gradient(stop("#80FF8800", 0.3)), 0.9));
        // A six-digit hex is taken as opaque, while eight digits put alpha first.
        assertEquals(0xFFFF8800, OklchGradientUtils.getColorAt(gradient(stop("#FF8800", 0.3)), 0.9));

        KobaGradient gradient = gradient(stop("#FFFF0000", 0.0), stop("#FF0000FF", 1.0));
        assertEquals(0, OklchGradientUtils.generateStripColors(gradient, 0).length);
        // A one-sample strip gives the color at position 0.
        assertArrayEquals(new int[]{0xFFFF0000}, OklchGradientUtils.generateStripColors(gradient, 1));
    }
}
