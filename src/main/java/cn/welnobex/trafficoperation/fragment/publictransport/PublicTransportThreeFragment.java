/*
 * Shows three line charts of fixed figures for nine monthly labels, plus two radio groups whose
 * checked button can retitle two headings. onCreate reads a name from the fragment arguments.
 * onCreateView inflates the layout, binds the annotated views, registers this object as the
 * listener for both groups and then calls initData. initData rebuilds the label and value lists
 * and hands them to MPChartUtils, which configures each chart. Views must be bound before initData
 * or the listener run, because both dereference the bound fields; onDestroyView releases the
 * bindings.
 */
package cn.welnobex.trafficoperation.fragment.publictransport;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class PublicTransportThreeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set in onCreate from the "prtName" argument; it becomes "" when there are no arguments, but
     * can be null when arguments exist without that key.
     */
    String prtName = "";
    /**
     * Assigned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.lineChart_pt3)
    LineChart lineChartPt3;
    @BindView(R.id.lineChart_pt3_2)
    LineChart lineChartPt32;
    @BindView(R.id.lineChart_pt3_3)
    LineChart lineChartPt33;
    @BindView(R.id.tv_title_hong)
    TextView tvTitleHong;
    @BindView(R.id.tv_title_lv)
    TextView tvTitleLv;
    @BindView(R.id.rg_pt3_1)
    RadioGroup rgPt31;
    @BindView(R.id.rg_pt3_2)
    RadioGroup rgPt32;
    @BindView(R.id.rb_pt3_1)
    RadioButton rbPt31;
    @BindView(R.id.rb_pt3_2)
    RadioButton rbPt32;
    @BindView(R.id.rb_pt3_3)
    RadioButton rbPt33;
    @BindView(R.id.rb_pt3_4)
    RadioButton rbPt34;

    /**
     * These lists are fields that initData fills; it empties them first, so a view created again
     * for the same instance gets the same nine entries.
     */
    List<String> stringList = new ArrayList<>();
    ArrayList<Entry> yVals1 = new ArrayList<>(); // y 轴的数值列表
    /**
     * yVals1 to yVals3 become the three lines of lineChartPt3, yVals4 the single line of
     * lineChartPt32, and yVals5 the single line of lineChartPt33.
     */
    ArrayList<Entry> yVals2 = new ArrayList<>();
    ArrayList<Entry> yVals3 = new ArrayList<>();
    ArrayList<Entry> yVals4 = new ArrayList<>();
    ArrayList<Entry> yVals5 = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        // getArguments returns null when no Bundle was set, so the ternary avoids calling
        // getString on null.
        prtName = data != null ? data.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied; the fragment manager attaches the returned view afterwards.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publictransport_three, null);
        // Binding has to come first, since the next three lines use fields that are null until it
        // runs.
        unbinder = ButterKnife.bind(this, view);
        // Both groups report to the same onCheckedChanged, which tells them apart only by the
        // checked button id.
        rgPt31.setOnCheckedChangeListener(this);
        rgPt32.setOnCheckedChangeListener(this);
        initData();
        return view;
    }

    /**
     * Each chart is set up in the same order: its value list is filled, configLineChart receives
     * the shared labels, and then the line data and colours are attached.
     */
    private void initData() {
        stringList.clear();
        yVals1.clear();
        yVals2.clear();
        yVals3.clear();
        yVals4.clear();
        yVals5.clear();
        // Nine labels, one per entry in each series; every series below also has nine points, with
        // x running from 1 to 9.
        stringList.add("17-09");
        stringList.add("17-10");
        stringList.add("17-11");
        stringList.add("17-12");
        stringList.add("18-01");
        stringList.add("18-02");
        stringList.add("18-03");
        stringList.add("18-04");
        stringList.add("18-05");

        yVals1.add(new Entry(1, 396.5f));
        yVals1.add(new Entry(2, 397.8f));
        yVals1.add(new Entry(3, 401.2f));
        yVals1.add(new Entry(4, 397));
        yVals1.add(new Entry(5, 398.5f));
        yVals1.add(new Entry(6, 402.2f));
        yVals1.add(new Entry(7, 403.3f));
        yVals1.add(new Entry(8, 397.8f));
        yVals1.add(new Entry(9, 396.5f));

        yVals2.add(new Entry(1, 268.1f));
        yVals2.add(new Entry(2, 265.3f));
        yVals2.add(new Entry(3, 270.5f));
        yVals2.add(new Entry(4, 265.3f));
        yVals2.add(new Entry(5, 270.5f));
        yVals2.add(new Entry(6, 260.8f));
        yVals2.add(new Entry(7, 262.3f));
        yVals2.add(new Entry(8, 259.5f));
        yVals2.add(new Entry(9, 268.1f));

        yVals3.add(new Entry(1, 128.3f));
        yVals3.add(new Entry(2, 125.3f));
        yVals3.add(new Entry(3, 130.3f));
        yVals3.add(new Entry(4, 128.3f));
        yVals3.add(new Entry(5, 131.3f));
        yVals3.add(new Entry(6, 130.3f));
        yVals3.add(new Entry(7, 129.3f));
        yVals3.add(new Entry(8, 128.3f));
        yVals3.add(new Entry(9, 129.0f));

        // The top chart differs from the two below only in passing 12f instead of 16f and true
        // instead of false at the matching argument positions.
        MPChartUtils.configLineChart(lineChartPt3, stringList, true, Color.BLACK, Legend.LegendForm.SQUARE, 12f, Legend.LegendHorizontalAlignment.CENTER, Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL, 10f, 14f, YAxis.YAxisLabelPosition.OUTSIDE_CHART, true, 8, false);
        // The three series are passed in order with their three labels and three colour resources,
        // so the first label and first colour belong to yVals1.
        MPChartUtils.initThreeLineData(lineChartPt3, yVals1, yVals2, yVals3, "平均营业里程", "平均空驶里程", "平均行驶里程",
                getResources().getColor(R.color.lineChart_pt1), getResources().getColor(R.color.lineChart_pt2), getResources().getColor(R.color.lineChart_pt3), false, false);

        // yVals4 is built after the top chart is set up, because it only feeds the second chart.
        yVals4.add(new Entry(1, 285.3f));
        yVals4.add(new Entry(2, 282.3f));
        yVals4.add(new Entry(3, 286.3f));
        yVals4.add(new Entry(4, 270.3f));
        yVals4.add(new Entry(5, 290.3f));
        yVals4.add(new Entry(6, 286.3f));
        yVals4.add(new Entry(7, 265.3f));
        yVals4.add(new Entry(8, 286.3f));
        yVals4.add(new Entry(9, 288.3f));
        MPChartUtils.configLineChart(lineChartPt32, stringList, true, Color.BLACK, Legend.LegendForm.SQUARE, 16f, Legend.LegendHorizontalAlignment.CENTER, Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL, 10f, 14f, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, 8, false);
        // The same colour resource is passed for both colour arguments, so this single line uses
        // one colour throughout.
        MPChartUtils.initSingleLineData(lineChartPt32, yVals4, "月平均营业里程",
                getResources().getColor(R.color.lineChart_pt1), getResources().getColor(R.color.lineChart_pt1), false);


        // Values here range from 65 to 70, on a much smaller scale than the series above, which is
        // why they are drawn on a chart of their own.
        yVals5.add(new Entry(1, 69));
        yVals5.add(new Entry(2, 68.5f));
        yVals5.add(new Entry(3, 69.5f));
        yVals5.add(new Entry(4, 66));
        yVals5.add(new Entry(5, 70));
        yVals5.add(new Entry(6, 69.5f));
        yVals5.add(new Entry(7, 65));
        yVals5.add(new Entry(8, 69.5f));
        yVals5.add(new Entry(9, 69.8f));
        MPChartUtils.configLineChart(lineChartPt33, stringList, true, Color.BLACK, Legend.LegendForm.SQUARE, 16f, Legend.LegendHorizontalAlignment.CENTER, Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL, 10f, 14f, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, 8, false);
        MPChartUtils.initSingleLineData(lineChartPt33, yVals5, "月平均里程利用率",
                getResources().getColor(R.color.lineChart_pt1), getResources().getColor(R.color.lineChart_pt1), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound view field; it is called once per created view, because a
        // second call on the same binding throws.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only rb_pt3_3 and rb_pt3_4 have cases. Any other id, including rb_pt3_1 and rb_pt3_2
        // from the first group, changes nothing. The chart data stays as initData set it; only the
        // two headings change.
        switch (checkedId) {

            case R.id.rb_pt3_3:
                tvTitleHong.setText("红的营业里程趋势图");
                tvTitleLv.setText("红的里程利用率统计");
                break;
            case R.id.rb_pt3_4:
                tvTitleHong.setText("绿的营业里程趋势图");
                tvTitleLv.setText("绿的里程利用率统计");
                break;
        }
    }
}
