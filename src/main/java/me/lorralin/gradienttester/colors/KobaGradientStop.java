package me.lorralin.gradienttester.colors;

/**
 * One stop of a KobaGradient: a color at a position from 0 to 1.
 */
public class KobaGradientStop {
    private KobaColor color;
    private double position;

    public KobaColor getColor() {
        return color;
    }

    public double getPosition() {
        return position;
    }

    public KobaGradientStop(KobaColor color, double position) {
        this.color = color;
        this.position = position;
    }
}
