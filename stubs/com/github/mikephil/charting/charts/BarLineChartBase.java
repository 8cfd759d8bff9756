// Stand-in for MPAndroidChart (not served by any registry): the base of the charts on x and y axes:
// the axes, their labels and grid lines, and the mapping of values onto the plot.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /** The plot and the value ranges it shows, set while drawing. */
    private RectF mPlot;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * This stub never draws the right axis or reads its settings, while MPAndroidChart shows a
     * right axis by default.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** How far the x range reaches past the outermost entries (for bars, half a bar and a quarter more). */
    protected float xPadding() {
        return 0.5f;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        // Starting from zero keeps zero in the y range in this stub; MPAndroidChart fits the range
        // to the data, with some room at each end.
        mYMin = 0;
        mYMax = 0;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                mXMin = Math.min(mXMin, e.getX());
                mXMax = Math.max(mXMax, e.getX());
                mYMin = Math.min(mYMin, e.getY());
                mYMax = Math.max(mYMax, e.getY());
            }
        }
        if (mXMin > mXMax) {
            mXMin = 0;
            mXMax = 1;
        }
        mXMin = mXAxis.getAxisMinimum(mXMin - xPadding());
        mXMax = mXAxis.getAxisMaximum(mXMax + xPadding());
        mYMin = mAxisLeft.getAxisMinimum(mYMin);
        mYMax = mAxisLeft.getAxisMaximum(mYMax == mYMin ? mYMin + 1 : mYMax + (mYMax - mYMin) * 0.1f);

        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        boolean outside = mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        // grid lines at the multiples of a round step near the range over the label count's steps: 1 to 5
        // or 10 times a power of ten, at least 0.1 as the labels show one decimal, so each names its line
        float raw = (mYMax - mYMin) / Math.max(1, mAxisLeft.getLabelCount() - 1);
        float ten = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float yStep = Math.max(0.1f, (Math.round(raw / ten) > 5 ? 10 : Math.round(raw / ten)) * ten);
        int yFirst = (int) Math.ceil(mYMin / yStep), yLast = (int) Math.floor(mYMax / yStep);
        float labelWidth = 0;
        for (int i = yFirst; i <= yLast; i++) {
            labelWidth = Math.max(labelWidth, mPaint.measureText(yLabel(i * yStep)));
        }
        float left = area.left + (outside ? labelWidth + dp(6) : dp(4));
        float bottom = area.bottom - (mXAxis.isEnabled() ? dp(mXAxis.getTextSize()) * 1.8f : dp(4));
        mPlot = new RectF(left, area.top + dp(mAxisLeft.getTextSize()) + dp(4), area.right - dp(8), bottom);

        mPaint.setStrokeWidth(dp(1));
        for (int i = yFirst; i <= yLast; i++) {
            float y = yPx(i * yStep);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            }
            if (mAxisLeft.isEnabled()) {
                mPaint.setColor(mAxisLeft.getTextColor());
                mPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(yLabel(i * yStep),
                        outside ? mPlot.left - dp(3) : mPlot.left + dp(3), y - dp(2), mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            int first = (int) Math.ceil(mXMin), last = (int) Math.floor(mXMax);
            // centred labels sit between the ticks: one fewer than the ticks
            int labels = last - first + (mXAxis.isCenterAxisLabelsEnabled() ? 0 : 1);
            int step = Math.max(1, (int) Math.ceil(labels / (float) Math.max(1, mXAxis.getLabelCount())));
            for (int x = first; x <= last; x += step) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(xPx(x), mPlot.top, xPx(x), mPlot.bottom, mPaint);
                }
                float at = mXAxis.isCenterAxisLabelsEnabled() ? x + 0.5f : x;
                if (at <= mXMax) {
                    mPaint.setColor(mXAxis.getTextColor());
                    canvas.drawText(mXAxis.getFormattedLabel(at), xPx(at), mPlot.bottom + dp(mXAxis.getTextSize()) * 1.3f, mPaint);
                }
            }
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
        drawSeries(canvas);
    }

    private String yLabel(float value) {
        return mAxisLeft.getFormattedLabel(Math.round(value * 10) / 10f);
    }

    protected float xPx(float x) {
        return mPlot.left + (x - mXMin) / (mXMax - mXMin) * mPlot.width();
    }

    protected float yPx(float y) {
        return mPlot.bottom - (y - mYMin) / (mYMax - mYMin) * mPlot.height();
    }

    protected float xUnitPx() {
        return mPlot.width() / (mXMax - mXMin);
    }

    /** Draws the data sets inside the plot, through xPx and yPx. */
    protected abstract void drawSeries(Canvas canvas);

    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float x, float y) {
        if (set.isDrawValuesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(dp(set.getValueTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(AxisBase.format(e.getY()), x, y - dp(4), mPaint);
        }
    }
}
