// Stand-in for MPAndroidChart (not served by any registry): a part of a chart (axis, legend) that can
// be turned off and has its text size and colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** In dp, as the chart draws it. */
    public void setTextSize(float size) {
        // Not clamped, unlike MPAndroidChart's 6 to 24.
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
