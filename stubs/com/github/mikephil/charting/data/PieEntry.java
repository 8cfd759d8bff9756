// Stand-in for MPAndroidChart (not served by any registry): one pie slice: its value (the entry's y)
// and its label; nothing reads the caller's object, so it is not kept.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private String label;

    public PieEntry(float value, String label, Object data) {
        super(0, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
