/*
 * Static helpers that set up MPAndroidChart line, bar and pie charts in two steps. A config method
 * styles the legend and axes and installs an x-axis label formatter. An init method builds the
 * data sets, sets them on the chart and calls invalidate to redraw. The helpers keep no state. The
 * two label formatters differ: line charts map x value 1 to xValues[0], bar charts map 0 to
 * xValues[0], so entries must be built with the matching x origin.
 */
package cn.welnobex.trafficoperation.viewutile;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * 图表配置工具：折线图、柱状图、饼图的样式和数据
 */
public class MPChartUtils {

    /**
     * 配置折线图。各点的x从1开始，x轴上x处显示xValues的第x-1项
     *
     * @param legendEnabled  是否显示图例
     * @param textColor      图例和坐标轴文字颜色
     * @param formSize       图例标记大小
     * @param legendTextSize 图例文字大小
     * @param axisTextSize   坐标轴文字大小
     * @param drawYGrid      是否画横向网格线
     * @param labelCount     x轴最多显示的标签数
     * @param drawXGrid      是否画纵向网格线
     */
    public static void configLineChart(LineChart lineChart, final List<String> xValues, boolean legendEnabled, int textColor,
                                       Legend.LegendForm form, float formSize, Legend.LegendHorizontalAlignment horizontalAlignment,
                                       Legend.LegendVerticalAlignment verticalAlignment, Legend.LegendOrientation orientation,
                                       float legendTextSize, float axisTextSize, YAxis.YAxisLabelPosition position,
                                       boolean drawYGrid, int labelCount, boolean drawXGrid) {
        Legend legend = lineChart.getLegend();
        legend.setEnabled(legendEnabled);
        legend.setTextColor(textColor);
        legend.setForm(form);
        legend.setFormSize(formSize);
        legend.setHorizontalAlignment(horizontalAlignment);
        legend.setVerticalAlignment(verticalAlignment);
        legend.setOrientation(orientation);
        legend.setTextSize(legendTextSize);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(textColor);
        xAxis.setTextSize(axisTextSize);
        // This asks the axis for a label count rather than forcing one; positions between list
        // items are handled by the int cast in the formatter below.
        xAxis.setLabelCount(labelCount);
        xAxis.setDrawGridLines(drawXGrid);
        // The anonymous formatter holds a reference to xValues, so later changes to that list show
        // in the labels on the next redraw.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates and the shift subtracts one, so x = 3.0 and x = 3.7 both show
                // xValues[2]. An x below 1 or past the end of the list gives an empty label
                // instead of an exception.
                int index = (int) value - 1;
                return index >= 0 && index < xValues.size() ? xValues.get(index) : "";
            }
        });

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setTextColor(textColor);
        yAxis.setTextSize(axisTextSize);
        yAxis.setPosition(position);
        yAxis.setDrawGridLines(drawYGrid);
        // Only the left axis carries Y labels; hiding the right one keeps the values from
        // appearing twice.
        lineChart.getAxisRight().setEnabled(false);
    }

    /**
     * 两条折线的数据
     *
     * @param drawValues  是否在点上显示数值
     * @param drawCircles 是否画出各点
     */
    public static void initDoubleLineData(LineChart lineChart, List<Entry> values1, List<Entry> values2, String label1, String label2,
                                          int color1, int color2, boolean drawValues, boolean drawCircles) {
        // Both series share the drawValues and drawCircles flags, and the chart's previous data is
        // replaced, not extended.
        lineChart.setData(new LineData(lineDataSet(values1, label1, color1, drawValues, drawCircles),
                lineDataSet(values2, label2, color2, drawValues, drawCircles)));
        lineChart.invalidate();
    }

    /**
     * 一条折线的数据
     *
     * @param valueColor 点上数值的颜色
     * @param drawValues 是否在点上显示数值
     */
    public static void initSingleLineData(LineChart lineChart, List<Entry> values, String label, int color, int valueColor,
                                          boolean drawValues) {
        // Circles are always drawn for a single series. The value text colour is set after
        // lineDataSet because that helper first sets it to the line colour.
        LineDataSet set = lineDataSet(values, label, color, drawValues, true);
        set.setValueTextColor(valueColor);
        lineChart.setData(new LineData(set));
        lineChart.invalidate();
    }

    /**
     * 三条折线的数据
     *
     * @param drawValues  是否在点上显示数值
     * @param drawCircles 是否画出各点
     */
    public static void initThreeLineData(LineChart lineChart, List<Entry> values1, List<Entry> values2, List<Entry> values3,
                                         String label1, String label2, String label3, int color1, int color2, int color3,
                                         boolean drawValues, boolean drawCircles) {
        lineChart.setData(new LineData(lineDataSet(values1, label1, color1, drawValues, drawCircles),
                lineDataSet(values2, label2, color2, drawValues, drawCircles), lineDataSet(values3, label3, color3, drawValues, drawCircles)));
        lineChart.invalidate();
    }

    /**
     * Shared line styling: width 2, value labels in the line's own colour, and both flags passed
     * through unchanged.
     */
    private static LineDataSet lineDataSet(List<Entry> values, String label, int color, boolean drawValues, boolean drawCircles) {
        LineDataSet set = new LineDataSet(values, label);
        set.setColor(color);
        set.setLineWidth(2f);
        set.setValueTextColor(color);
        set.setDrawValues(drawValues);
        set.setDrawCircles(drawCircles);
        return set;
    }

    /**
     * 配置柱状图。x轴上x处显示xValues的第x项（从0起）
     *
     * @param legendEnabled 是否显示图例
     * @param drawYGrid     是否画横向网格线
     */
    public static void configBarChart(BarChart barChart, final List<String> xValues, boolean legendEnabled, boolean drawYGrid) {
        barChart.getLegend().setEnabled(legendEnabled);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Asks for one label per category, so a list of seven names requests seven labels.
        xAxis.setLabelCount(xValues.size());
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Unlike the line-chart formatter there is no shift, so x = 0 shows xValues[0];
                // values outside the list give an empty label.
                int index = (int) value;
                return index >= 0 && index < xValues.size() ? xValues.get(index) : "";
            }
        });
        barChart.getAxisLeft().setDrawGridLines(drawYGrid);
        barChart.getAxisRight().setEnabled(false);
    }

    /**
     * 一组柱的数据，柱上显示数值
     */
    public static void initBarChart(BarChart barChart, List<BarEntry> values, String label, int color) {
        // Value labels appear because the data set keeps the library's default of drawing values;
        // barDataSet gives them the bar colour.
        barChart.setData(new BarData(barDataSet(values, label, color)));
        barChart.invalidate();
    }

    private static BarDataSet barDataSet(List<BarEntry> values, String label, int color) {
        BarDataSet set = new BarDataSet(values, label);
        set.setColor(color);
        set.setValueTextColor(color);
        return set;
    }

    /**
     * 两组柱并排的数据：第i项的两根柱放在x轴第i格（从0起，每格宽1），x轴标签在格子中间
     *
     * @param groupCount x轴的格数
     */
    public static void initGroupBarChart(BarChart barChart, List<BarEntry> values1, List<BarEntry> values2, String label1, String label2,
                                         int color1, int color2, int groupCount) {
        // Each category i needs an entry in both lists. groupBars then positions the pairs side by
        // side starting from x 0, using the bar width set next.
        BarData barData = new BarData(barDataSet(values1, label1, color1), barDataSet(values2, label2, color2));
        // (0.3 + 0.05) * 2 + 0.3 = 1：每格一组
        barData.setBarWidth(0.3f);
        // This must come after setBarWidth, because the group width used to lay out each pair
        // includes the bar width. Starting at 0 puts group i between x = i and x = i + 1.
        barData.groupBars(0, 0.3f, 0.05f);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setCenterAxisLabels(true);
        xAxis.setAxisMinimum(0);
        // The maximum is group width × groupCount, for example 1 × 12 = 12 for twelve groups, so
        // the last group ends on the axis edge. With centred labels, a configBarChart formatter
        // receives x = 0.5, 1.5 and so on, and its int cast turns these into 0, 1, ..., so cell i
        // shows xValues[i].
        xAxis.setAxisMaximum(barData.getGroupWidth(0.3f, 0.05f) * groupCount);
        barChart.setData(barData);
        barChart.invalidate();
    }

    /**
     * 配置饼图（环形图），图例在下方居中
     *
     * @param drawHole 是否留出中间的圆环，中心文字显示在其中
     */
    public static void configPieChart(PieChart pieChart, boolean drawHole) {
        // The hole radius is a percentage of the pie radius. It is set even when drawHole is
        // false, but only has an effect when the hole is drawn.
        pieChart.setDrawHoleEnabled(drawHole);
        pieChart.setHoleRadius(60f);
        Legend legend = pieChart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(8f);
        legend.setTextSize(10f);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
    }

    /**
     * 饼图的数据，各块依次取colors中的颜色
     */
    public static void initPieChartData(PieChart pieChart, List<PieEntry> pieEntries, List<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        // Slices take colors by index modulo the list size, so three colours over five slices
        // repeat as first, second, third, first, second.
        dataSet.setColors(colors);
        dataSet.setValueTextColor(Color.WHITE);
        pieChart.setData(new PieData(dataSet));
        pieChart.invalidate();
    }

    /**
     * 饼图中心文字：数值（放大加粗），下一行说明，再下一行名称
     */
    public static void setSpannableString(PieChart pieChart, String num, int numColor, int nameColor, int textColor,
                                          String text, String name) {
        // Span offsets follow the joined text num, newline, text, newline, name. With num "75",
        // text "ab" and name "xyz", the text has 9 characters: the number covers 0 to 2, the text
        // 3 to 5 and the name 6 to 9, and each +1 skips a newline.
        SpannableString spannable = new SpannableString(num + "\n" + text + "\n" + name);
        // num, text and name must all be non-null, because a length is read from each.
        int end = num.length();
        // The three spans on the number enlarge it by 1.6, make it bold and colour it.
        // EXCLUSIVE_EXCLUSIVE keeps each span from covering characters inserted at its edges.
        spannable.setSpan(new RelativeSizeSpan(1.6f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(numColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(textColor), end + 1, end + 1 + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(nameColor), spannable.length() - name.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pieChart.setCenterText(spannable);
    }
}
