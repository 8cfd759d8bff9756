// Stand-in for MPAndroidChart (not served by any registry): a plain line chart: each data set a
// line in its colour through its points, with a dot at each point and the values above them.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(xPx(e.getX()), yPx(e.getY()));
                } else {
                    path.lineTo(xPx(e.getX()), yPx(e.getY()));
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getValues()) {
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor());
                    // Dots are a fixed 3 dp here, where MPAndroidChart sizes them by the data
                    // set's circle radius.
                    canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), dp(3), mPaint);
                }
                drawValue(canvas, set, e, xPx(e.getX()), yPx(e.getY()));
            }
        }
    }
}
