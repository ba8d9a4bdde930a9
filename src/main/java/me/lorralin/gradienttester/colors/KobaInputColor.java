/*
 * Wraps a map from LED index to packed color. The delegating creator lets Jackson bind a bare JSON
 * object such as {"3": 255} straight into the map.
 */
package me.lorralin.gradienttester.colors;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Map;

public class KobaInputColor {
    private Map<Integer, Integer> colors;

    public Map<Integer, Integer> getColors() {
        return colors;
    }

    public void setColors(Map<Integer, Integer> colors) {
        this.colors = colors;
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public KobaInputColor(Map<Integer, Integer> colors) {
        this.colors = colors;
    }
}
