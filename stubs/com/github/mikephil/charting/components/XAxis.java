// Stand-in for MPAndroidChart (not served by any registry): the x axis, drawn below the plot.
package com.github.mikephil.charting.components;

/**
 * Always drawn below; MPAndroidChart defaults to top.
 */
public class XAxis extends AxisBase {
}
