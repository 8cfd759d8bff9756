// Stand-in for MPAndroidChart (not served by any registry): a plain pie chart: the slices clockwise
// from the top in their colours, a hole with the centre text in it, and each slice's value. A tap
// on a slice tells the OnChartValueSelectedListener that slice's entry with a Highlight whose x is
// the slice's index; a tap beside the slices tells it nothing is selected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A stub pie chart that draws its slices and hole and reports the slice under a tap, with less
 * drawing and touch behaviour than the library's PieChart.
 */
public class PieChart extends Chart<PieData> {
    /** The first slice starts at the top (270 degrees from 3 o'clock) and they go clockwise. */
    private static final float ROTATION = 270f;
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public PointF getCenterCircleBox() {
        RectF area = contentArea();
        return new PointF(area.centerX(), area.centerY());
    }

    public float getRadius() {
        return radius(contentArea());
    }

    private float radius(RectF area) {
        return Math.max(0, Math.min(area.width(), area.height()) / 2 - dp(4));
    }

    @Override
    protected void legendItems(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    private float total() {
        float total = 0;
        for (PieEntry e : mData.getDataSet().getValues()) {
            total += Math.abs(e.getValue());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        PointF c = new PointF(area.centerX(), area.centerY());
        float r = radius(area), total = total(), angle = ROTATION;
        float hole = mDrawHole ? r * mHoleRadiusPercent / 100 : 0;
        RectF oval = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.abs(e.getValue()) / total;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            if (set.isDrawValuesEnabled()) {
                double middle = Math.toRadians(angle + sweep / 2);
                float at = (r + hole) / 2;
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(dp(set.getValueTextSize()));
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(e.getValue()), c.x + at * (float) Math.cos(middle), c.y + at * (float) Math.sin(middle), mPaint);
            }
            angle += sweep;
        }
        // Only the white hole is drawn here, whereas the library's pie also draws a translucent
        // ring around the hole by default.
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(c.x, c.y, hole, mPaint);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(dp(12));
            int width = (int) Math.max(1, hole * 1.6f);
            StaticLayout layout = new StaticLayout(mCenterText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(c.x - width / 2f, c.y - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /** The index of the slice under the point, or -1. */
    private int getIndexForPoint(float x, float y) {
        float total = mData == null ? 0 : total();
        if (total <= 0) {
            return -1;
        }
        PointF c = getCenterCircleBox();
        float r = getRadius();
        double distance = Math.hypot(x - c.x, y - c.y);
        if (distance > r || (mDrawHole && distance < r * mHoleRadiusPercent / 100)) {
            return -1;
        }
        double angle = (Math.toDegrees(Math.atan2(y - c.y, x - c.x)) - ROTATION + 720) % 360;
        float start = 0;
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += 360f * Math.abs(set.getEntryForIndex(i).getValue()) / total;
            if (angle < start) {
                return i;
            }
        }
        return set.getEntryCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag does nothing here, while the library's pie turns with the finger by default.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (mSelectionListener != null) {
                int index = getIndexForPoint(event.getX(), event.getY());
                if (index < 0) {
                    mSelectionListener.onNothingSelected();
                } else {
                    PieEntry e = mData.getDataSet().getEntryForIndex(index);
                    // Every tap reports the slice again and none is drawn pulled out; in the
                    // library the selected slice is shifted outward, and tapping it a second time
                    // reports that nothing is selected.
                    mSelectionListener.onValueSelected(e, new Highlight(index));
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
