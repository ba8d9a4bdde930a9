package me.lorralin.gradienttester.colors;

public class KobaColor {
    private String hex;
    private int alpha;

    public String getHex() {
        return hex;
    }

    public void setHex(String hex) {
        this.hex = hex;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public KobaColor(String hex, int alpha) {
        this.hex = hex;
        this.alpha = alpha;
    }

    public KobaColor(String hex) {
        this(hex, 255);
    }

    /**
     * Drops a leading '#' and parses the rest as hex. "#FF8800" gives 0x00FF8800, and "#80FF0000"
     * fits too because the parse is unsigned. The alpha field is not merged in.
     */
    public int getColor() {
        return Integer.parseUnsignedInt(hex.substring(1), 16);
    }
}
