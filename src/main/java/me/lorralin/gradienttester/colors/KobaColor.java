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
     * Drops a leading '#' and parses the rest as hex. A six-digit hex takes the alpha field as its
     * top byte, so "#FF8800" with alpha 255 gives 0xFFFF8800. "#80FF0000" carries its own alpha
     * and fits too because the parse is unsigned.
     */
    public int getColor() {
        int color = Integer.parseUnsignedInt(hex.substring(1), 16);
        return hex.length() > 7 ? color : alpha << 24 | color;
    }
}
