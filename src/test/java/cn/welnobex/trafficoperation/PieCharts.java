package cn.welnobex.trafficoperation;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests read of a pie chart, and a finger's tap on one of its slices.
 */
public class PieCharts {

    /** Each slice as its label and value. */
    public static String slices(PieChart chart) {
        List<String> slices = new ArrayList<>();
        for (PieEntry e : chart.getData().getDataSet().getValues()) {
            slices.add(e.getLabel() + " " + e.getValue());
        }
        return slices.toString();
    }

    /** Taps the middle of the slice at index, as a finger would. */
    public static void tapSlice(PieChart chart, int index) {
        List<PieEntry> values = chart.getData().getDataSet().getValues();
        float total = 0, before = 0;
        for (int i = 0; i < values.size(); i++) {
            total += values.get(i).getValue();
            before += i < index ? values.get(i).getValue() : 0;
        }
        double angle = Math.toRadians(270 + 360 * (before + values.get(index).getValue() / 2) / total);
        float r = chart.getRadius() * 0.85f;
        float x = chart.getCenterCircleBox().x + r * (float) Math.cos(angle);
        float y = chart.getCenterCircleBox().y + r * (float) Math.sin(angle);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
