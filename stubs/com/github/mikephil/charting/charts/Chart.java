// Stand-in for MPAndroidChart (not served by any registry): the base of the plain chart views. A
// chart keeps the data and settings it is given and draws them simply: its legend (a mark in each
// series' colour and the label) on the side the legend names, and the chart itself in the rest.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A stub view that stores the data and settings it is given and draws the legend and then the
 * chart, with no touch handling of its own.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    /**
     * In these stubs only PieChart ever calls this listener; in the library, bar and line charts
     * also report the entry under a tap.
     */
    protected OnChartValueSelectedListener mSelectionListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private static final String NO_DATA_TEXT = "No chart data available.";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Draws the chart again; the stand-in shows the data at once rather than animated. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The legend's labels and their colours: each data set's label and first colour. */
    protected void legendItems(List<String> labels, List<Integer> colors) {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    /** The room left for the chart once the legend has its lines. */
    protected RectF contentArea() {
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mData != null && mLegend.isEnabled()) {
            float height = legendLineHeight() * legendLines();
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                area.top += height;
            } else {
                area.bottom -= height;
            }
        }
        return area;
    }

    private float legendLineHeight() {
        return Math.max(dp(mLegend.getTextSize()), dp(mLegend.getFormSize())) * 1.6f;
    }

    private int legendLines() {
        List<String> labels = new ArrayList<>();
        legendItems(labels, new ArrayList<Integer>());
        int shown = 0;
        for (String label : labels) {
            if (label != null && !label.isEmpty()) {
                shown++;
            }
        }
        return Math.min(shown, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            mPaint.setColor(Color.DKGRAY);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        RectF area = contentArea();
        if (mLegend.isEnabled()) {
            drawLegend(canvas, area);
        }
        drawChart(canvas, area);
    }

    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendItems(labels, colors);
        float line = legendLineHeight(), form = dp(mLegend.getFormSize()), gap = dp(6);
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        mPaint.setTextAlign(Paint.Align.LEFT);
        float width = 0;
        for (String label : labels) {
            if (label != null && !label.isEmpty()) {
                width += form + gap / 2 + mPaint.measureText(label) + gap * 2;
            }
        }
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT
                ? getPaddingLeft() : (getWidth() - width) / 2;
        float middle = (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getPaddingTop() : area.bottom) + line / 2;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            if (label == null || label.isEmpty()) {
                continue;
            }
            mPaint.setColor(colors.get(i));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, middle, form / 2, mPaint);
            } else {
                canvas.drawRect(x, middle - form / 2, x + form, middle + form / 2, mPaint);
            }
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + gap / 2, middle - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            x += form + gap / 2 + mPaint.measureText(label) + gap * 2;
        }
    }

    /** Draws the chart's data inside area. */
    protected abstract void drawChart(Canvas canvas, RectF area);
}
