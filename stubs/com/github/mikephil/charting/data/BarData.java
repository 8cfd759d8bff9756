// Stand-in for MPAndroidChart (not served by any registry): the series of a bar chart; bars are
// barWidth wide around their x, and groupBars sets side by side the bars that share an x.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** One group a unit per index from fromX: each set's bar in turn, barSpace apart, groupSpace after the last. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /** Moves the i-th entry of every set into the i-th group, which starts at fromX + i * group width. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int s = 0; s < getDataSetCount(); s++) {
            List<BarEntry> values = getDataSetByIndex(s).getValues();
            for (int i = 0; i < values.size(); i++) {
                values.get(i).setX(fromX + i * groupWidth + groupSpace / 2 + s * (barWidth + barSpace) + (barWidth + barSpace) / 2);
            }
        }
    }
}
