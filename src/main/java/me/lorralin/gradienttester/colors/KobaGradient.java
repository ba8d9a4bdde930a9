/*
 * Holds a gradient as a list of stops; OklchGradientUtils sorts a copy of it, so this list keeps
 * its order.
 */
package me.lorralin.gradienttester.colors;

import java.util.List;

public class KobaGradient {
    private List<KobaGradientStop> stops;

    public List<KobaGradientStop> getStops() {
        return stops;
    }

    public void setStops(List<KobaGradientStop> stops) {
        this.stops = stops;
    }
}
