// Stand-in for MPAndroidChart (not served by any registry): a selected value: its x (for a pie, the
// slice's index).
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
