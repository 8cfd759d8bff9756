/*
 * Shows metro passenger statistics in a fragment. A daily and a monthly passenger-flow series
 * share one LineChart, and a per-line monthly breakdown fills a bar chart, a pie chart and two
 * headline rows for the largest and second-largest lines. onCreateView binds the views, registers
 * the fragment on both radio groups and calls getData, which reads the date range from
 * PublicTransportActivity's static fields and fires three independent requests. Each response
 * refills its own cached list, which is drawn or not according to the position field.
 * onCheckedChanged then redraws from those caches or swaps which chart and title texts are
 * visible, without new requests.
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
import cn.welnobex.trafficoperation.activity.PublicTransportActivity;
import cn.welnobex.trafficoperation.model.publictransport.publictransporttwo.MetroDailyList;
import cn.welnobex.trafficoperation.model.publictransport.publictransporttwo.MetroDailyListReturnData;
import cn.welnobex.trafficoperation.model.publictransport.publictransporttwo.MonthlyAllLines;
import cn.welnobex.trafficoperation.model.publictransport.publictransporttwo.MonthlyAllLinesReturnData;
import cn.welnobex.trafficoperation.model.publictransport.publictransporttwo.MonthlyList;
import cn.welnobex.trafficoperation.model.publictransport.publictransporttwo.MonthlyListReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.CustomToast;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;
import cn.welnobex.trafficoperation.viewutile.StringUtil;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PublicTransportTwoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
    @BindView(R.id.rg_pt2)
    RadioGroup rgPt2;
    @BindView(R.id.rb_pt2_1)
    RadioButton rbPt21;
    @BindView(R.id.rb_pt2_2)
    RadioButton rbPt22;
    @BindView(R.id.rb_pt2_3)
    RadioButton rbPt23;
    @BindView(R.id.rb_pt2_4)
    RadioButton rbPt24;
    @BindView(R.id.rb_pt2_5)
    RadioButton rbPt25;
    @BindView(R.id.rg_pt2_1)
    RadioGroup rgPt21;
    @BindView(R.id.tv_subwayStationNum)
    TextView tvSubwayStationNum;
    @BindView(R.id.tv_minNum)
    TextView tvMinNum;
    @BindView(R.id.tv_maxNum)
    TextView tvMaxNum;
    @BindView(R.id.tv_subwayLineNum)
    TextView tvSubwayLineNum;
    @BindView(R.id.tv_subwayLineLength)
    TextView tvSubwayLineLength;
    @BindView(R.id.lineChart_pt)
    LineChart lineChartPt;
    @BindView(R.id.barChart_pt)
    BarChart barChartPt;
    @BindView(R.id.pieChart_pt)
    PieChart pieChartPt;
    @BindView(R.id.tv_title_pt1)
    TextView tvTitlePt1;
    @BindView(R.id.tv_title_pt2)
    TextView tvTitlePt2;
    @BindView(R.id.tv_title_pt3)
    TextView tvTitlePt3;
    @BindView(R.id.tv_title_pt4)
    TextView tvTitlePt4;
    @BindView(R.id.tv_title_pt5)
    TextView tvTitlePt5;
    @BindView(R.id.tv_title_pt6)
    TextView tvTitlePt6;
    @BindView(R.id.tv_title_pt7)
    TextView tvTitlePt7;
    @BindView(R.id.tv_title_pt8)
    TextView tvTitlePt8;
    @BindView(R.id.lineChart_pt_2)
    LineChart lineChartPt2;
    //占比最大的线路
    String maxLine;
    //占比次之的线路
    String sedLine;
    //占比最大的线路占比
    String maxPercent;
    //占比次之的线路占比
    String sedPercent;
    //最大占比的线路数
    float maxLineNum;
    //占比次之的线路数
    float sedLineNum;

    /**
     * Set in onCreateView and released in onDestroyView; the network callbacks check getView()
     * rather than this binder before touching views.
     */
    Unbinder unbinder;
    String prtName = "";
    /**
     * Slice colours for the pie chart, also looked up by slice index in the selection listener;
     * showMonthlyAllLines appends its eight colours each time it runs.
     */
    ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Line names in the same order as the pie entries, so slice k maps to strings.get(k); cleared
     * and rebuilt on every showMonthlyAllLines call.
     */
    List<String> strings = new ArrayList<>();
    /**
     * These three response caches are replaced only when a response carries data, so an empty or
     * failed response leaves the previous results for onCheckedChanged to redraw.
     */
    List<MetroDailyList> metroDailyListList = new ArrayList<>();
    List<MonthlyList> monthlyLists = new ArrayList<>();
    List<MonthlyAllLines> monthlyAllLinesList = new ArrayList<>();
    /**
     * radio当前选项
     */
    int position = 0;

    /**
     * 年
     */
    int year;
    /**
     * 月
     */
    int month;
    /**
     * 起始日期
     */
    String day_begin_date;
    /**
     * 结束日期
     */
    String day_end_date;
    /**
     * 月份起始日期
     */
    String month_begin_date;
    /**
     * 月份结束日期
     */
    String month_end_date;
    /**
     * Holds the fragment whose view was most recently created. getData is public and re-reads the
     * activity's dates on each call, so calling it through this reference refetches all three data
     * sets.
     */
    public static  PublicTransportTwoFragment publicTransportTwoFragment;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without a bundle prtName stays empty.
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        // ButterKnife needs this view to resolve every @BindView id, and it must run before the
        // listeners are set on rgPt2 and rgPt21.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publictransport_two, null);
        unbinder = ButterKnife.bind(this, view);
        rgPt2.setOnCheckedChangeListener(this);
        rgPt21.setOnCheckedChangeListener(this);
        publicTransportTwoFragment = this;
        // The requests start only after binding, since their callbacks write into the bound charts
        // and text views.
        getData();
        return view;
    }

    /**
     * The six date fields are copied from PublicTransportActivity on every call, so the activity
     * must have set them before the view is created or before a later getData call. The three
     * requests are not ordered against each other; each callback fills only its own list.
     */
    public void getData() {
        year = PublicTransportActivity.year;
        month = PublicTransportActivity.month;
        day_begin_date = PublicTransportActivity.day_begin_date;
        day_end_date = PublicTransportActivity.day_end_date;
        month_begin_date = PublicTransportActivity.month_begin_date;
        month_end_date = PublicTransportActivity.month_end_date;
        RequestCenter.getDailyList(day_begin_date, day_end_date, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The response is parsed before the view check, and the result is discarded if the
                // view was destroyed while the request was in flight.
                MetroDailyListReturnData metroDailyListReturnData = JsonUtils.jsonObject(MetroDailyListReturnData.class, responseObj.toString());
                if (getView() == null) {
                    return;
                }
                if (metroDailyListReturnData.getData().size() != 0) {
                    if (metroDailyListList.size() != 0) {
                        metroDailyListList.clear();
                    }
                    metroDailyListList.addAll(metroDailyListReturnData.getData());
                    // Drawn only when the daily tab is selected; otherwise the cached list waits
                    // until rb_pt2_1 is checked.
                    if (position == 0) {
                        showMetroDailyList(metroDailyListList);
                    }
                } else {
                    CustomToast.showToast(getActivity(), "没有此月份数据", 1000);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
        RequestCenter.getMonthlyList(month_begin_date, month_end_date, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                MonthlyListReturnData monthlyListReturnData = JsonUtils.jsonObject(MonthlyListReturnData.class, responseObj.toString());
                if (getView() == null) {
                    return;
                }
                if (monthlyListReturnData.getData().size() != 0) {
                    if (monthlyLists.size() != 0) {
                        monthlyLists.clear();
                    }
                    monthlyLists.addAll(monthlyListReturnData.getData());
                    // Monthly data shares lineChartPt2 with the daily data, so it is drawn here
                    // only when position is 1.
                    if (position == 1) {
                        if (monthlyLists.size() != 0) {
                            showMonthlyList(monthlyLists);
                        }
                    }
                } else {
                    CustomToast.showToast(getActivity(), "没有数据", 1000);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
        // Year and month go out as plain decimal strings built by concatenation, so month 7 is
        // sent as "7" with no leading zero.
        RequestCenter.getMonthlyAllLines(year + "", month + "", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                MonthlyAllLinesReturnData monthlyAllLinesReturnData = JsonUtils.jsonObject(MonthlyAllLinesReturnData.class, responseObj.toString());
                if (getView() == null) {
                    return;
                }
                if (monthlyAllLinesReturnData.getData().size() != 0) {
                    if (monthlyAllLinesList.size() != 0) {
                        monthlyAllLinesList.clear();
                    }
                    monthlyAllLinesList.addAll(monthlyAllLinesReturnData.getData());
                    // The per-line breakdown has its own bar and pie charts, so it is drawn
                    // whichever tab is selected.
                    if (monthlyAllLinesList.size() != 0) {
                        showMonthlyAllLines(monthlyAllLinesList);
                    }
                } else {
                    CustomToast.showToast(getActivity(), "没有此月份数据", 1000);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });


    }

    /**
     * Draws the per-line totals and fills the headline fields. A first pass builds one bar per
     * line at x = 0, 1, 2 and sums allFlow; a second pass turns each total into a percentage of
     * allFlow for the pie. Both passes follow the incoming order. Only then is the list sorted to
     * find the two largest lines, setting maxLine, sedLine, their counts and percentages for
     * onCheckedChanged to reuse. The caller passes the monthlyAllLinesList field itself, so the
     * sort also reorders that cache.
     */
    private void showMonthlyAllLines(List<MonthlyAllLines> monthlyAllLinesList) {
        if (strings.size() != 0) {
            strings.clear();
        }
        float allFlow = 0;
        int m = 0;
        List<String> id = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // With pattern "##.00" and the default HALF_EVEN rounding, a third of the flow gives
        // "33.33" and a quarter gives "25.00". Values under one lose their leading zero, so 0.5
        // becomes ".50", which Float.parseFloat still reads as 0.5.
        DecimalFormat decimalFormat=new DecimalFormat("##.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        for (MonthlyAllLines monthlyAllLines : monthlyAllLinesList) {
            id.add(StringUtil.subwayNumToString(monthlyAllLines.getLineId()));
            values.add(new BarEntry(m, StringUtil.stringToFloat(monthlyAllLines.getTotalFlow())));
            allFlow = allFlow + StringUtil.stringToFloat(monthlyAllLines.getTotalFlow());
            m++;
        }
        MPChartUtils.configBarChart(barChartPt, id, false, false);
        MPChartUtils.initBarChart(barChartPt, values, "", getResources().getColor(R.color.barChart_pt));
        int k = 0;
        for (MonthlyAllLines monthlyAllLines : monthlyAllLinesList) {
            strings.add(StringUtil.subwayNumToString(monthlyAllLines.getLineId()));
            float a = StringUtil.stringToFloat(monthlyAllLines.getTotalFlow());
            // The share is rounded to two decimals and parsed back to a float. For example, 250
            // out of an allFlow of 1000 gives 25.0. Because each slice is rounded separately, the
            // slices need not add up to exactly 100.
            pieEntries.add(new PieEntry(Float.parseFloat(decimalFormat.format(a / allFlow * 100)), StringUtil.subwayNumToString(monthlyAllLines.getLineId()), k));
            k++;
        }
        colors.add(getResources().getColor(R.color.yuanhuan1));
        colors.add(getResources().getColor(R.color.yuanhuan2));
        colors.add(getResources().getColor(R.color.yuanhuan3));
        colors.add(getResources().getColor(R.color.yuanhuan4));
        colors.add(getResources().getColor(R.color.yuanhuan5));
        colors.add(getResources().getColor(R.color.yuanhuan6));
        colors.add(getResources().getColor(R.color.yuanhuan7));
        colors.add(getResources().getColor(R.color.yuanhuan8));
        MPChartUtils.configPieChart(pieChartPt, true);
        MPChartUtils.initPieChartData(pieChartPt, pieEntries, colors);
        // The centre text starts on the first line in list order, using colors.get(0) and
        // strings.get(0), which matches the first slice.
        String percent = decimalFormat.format(StringUtil.stringToFloat(monthlyAllLinesList.get(0).getTotalFlow()) /allFlow*100);
        MPChartUtils.setSpannableString(pieChartPt, percent, colors.get(0), colors.get(0), getResources().getColor(R.color.yuanhuanText), "占比(%)", strings.get(0));
        pieChartPt.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each PieEntry was built with its list index k as the data object. So h.getX() is
                // taken as that index, and it selects the matching colour and line name in colors
                // and strings. The colour index wraps around colors, as the chart's slice colours do.
                int i = (int) h.getX();
                MPChartUtils.setSpannableString(pieChartPt, e.getY() + "", colors.get(i % colors.size()), colors.get(i % colors.size()), getResources().getColor(R.color.yuanhuanText), "占比(%)", strings.get(i));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //按客运量升序排序,以拿到占比最大和次大的线路
        Collections.sort(monthlyAllLinesList, new Comparator<MonthlyAllLines>() {
            @Override
            public int compare(MonthlyAllLines monthlyAllLines, MonthlyAllLines t1) {
                // Returns 1 when the first total is larger and -1 otherwise, which gives ascending
                // order by total flow.
                if (StringUtil.stringToFloat(monthlyAllLines.getTotalFlow()) - StringUtil.stringToFloat(t1.getTotalFlow()) > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        // After the ascending sort, the last element is the largest line and the one before it is
        // the second, so the list must hold at least two lines. For totals 120, 300 and 80 with
        // allFlow 500, maxLineNum is 300 with maxPercent "60.00", and sedLineNum is 120 with
        // sedPercent "24.00".
        maxLineNum = StringUtil.stringToFloat(monthlyAllLinesList.get(monthlyAllLinesList.size() - 1).getTotalFlow());
        maxLine = "" + StringUtil.subwayNumToString(monthlyAllLinesList.get(monthlyAllLinesList.size() - 1).getLineId());
        maxPercent=decimalFormat.format(maxLineNum/allFlow*100);
        sedLineNum = StringUtil.stringToFloat(monthlyAllLinesList.get(monthlyAllLinesList.size() - 2).getTotalFlow());
        sedLine = "" + StringUtil.subwayNumToString(monthlyAllLinesList.get(monthlyAllLinesList.size() - 2).getLineId());
        sedPercent=decimalFormat.format(sedLineNum/allFlow*100);
        // These write the bar-chart tab's texts directly, while tvTitlePt5, 7 and 8 are only set
        // from onCheckedChanged.
        tvTitlePt2.setText(maxLine);
        tvTitlePt3.setText(sedLine);
        tvTitlePt4.setText(maxLineNum + "");
        tvTitlePt6.setText(sedLineNum + "");
    }

    /**
     * Points are taken from the last list element back to the first, so the chart runs in reverse
     * list order, with x starting at 1. Each label keeps the last two characters of the year
     * string and appends a dash and the month, so a four-digit year with month 7 gives its last
     * two digits, "-" and "7".
     */
    private void showMonthlyList(List<MonthlyList> monthlyLists) {
        List<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        int g = 1;
        for (int i = monthlyLists.size() - 1; i >= 0; i--) {
            String year = monthlyLists.get(i).getYear();
            String month = monthlyLists.get(i).getMonth();
            xValues.add(year.substring(year.length() - 2, year.length()) + "-" + month);
            //填充数据
            yValues.add(new Entry(g, StringUtil.stringToFloat(monthlyLists.get(i).getDailyAvgFlow())));
            g++;
        }
        //配置线状图
        MPChartUtils.configLineChart(lineChartPt2, xValues, true, Color.BLACK,
                Legend.LegendForm.SQUARE, 16f, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP,
                Legend.LegendOrientation.HORIZONTAL, 14f, 14f,
                YAxis.YAxisLabelPosition.OUTSIDE_CHART,
                false, xValues.size() - 1, true);
        // The monthly and daily views both redraw lineChartPt2, so whichever of showMonthlyList
        // and showMetroDailyList ran last decides what the chart shows.
        MPChartUtils.initSingleLineData(lineChartPt2, yValues, "日均月变化客运量", getResources().getColor(R.color.passengerTrafficLine),
                getResources().getColor(R.color.passengerTrafficNum), true);
    }

    /**
     * Uses the same reversal as showMonthlyList: the last element becomes the point at x = 1,
     * labelled with its day string. Unlike the monthly view, it passes a fixed 11 and false to
     * configLineChart where the monthly view passes xValues.size() - 1 and true.
     */
    private void showMetroDailyList(List<MetroDailyList> metroDailyLists) {
        List<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        int g = 1;
        for (int i = metroDailyLists.size() - 1; i >= 0; i--) {
            xValues.add(metroDailyLists.get(i).getDay());
            //填充数据
            yValues.add(new Entry(g, StringUtil.stringToFloat(metroDailyLists.get(i).getTotalFlow())));
            g++;
        }
        MPChartUtils.configLineChart(lineChartPt2, xValues, true, Color.BLACK,
                Legend.LegendForm.SQUARE, 16f, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP,
                Legend.LegendOrientation.HORIZONTAL, 14f, 14f,
                YAxis.YAxisLabelPosition.OUTSIDE_CHART,
                false, 11, false);
        MPChartUtils.initSingleLineData(lineChartPt2, yValues, "日变化客运量", getResources().getColor(R.color.passengerTrafficLine),
                getResources().getColor(R.color.passengerTrafficNum), true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view bindings are released here; callbacks that arrive after this are dropped.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Serves both rgPt2 and rgPt21, since onCreateView registers this fragment on each, and
        // switches on the checked button id alone. The first two buttons set position and redraw
        // lineChartPt2 from the caches. The other three leave position unchanged, switch which of
        // barChartPt, lineChartPt and pieChartPt is visible, and rewrite the titles.
        switch (checkedId) {
            case R.id.rb_pt2_1:  //每天
                position = 0;
                // Redraws from the cache; if the daily response has not arrived yet, the list is
                // empty and the chart gets no points.
                showMetroDailyList(metroDailyListList);
                break;
            case R.id.rb_pt2_2:  //每月
                position = 1;
                showMonthlyList(monthlyLists);
                break;
            case R.id.rb_pt2_3: {  //客运量较大线路
                barChartPt.setVisibility(View.VISIBLE);
                lineChartPt.setVisibility(View.GONE);
                pieChartPt.setVisibility(View.GONE);
                tvTitlePt1.setText("客运量较大线路");
                // Reuses the values from showMonthlyAllLines; before the per-line response arrives
                // these are still null names and 0.0 counts.
                tvTitlePt2.setText(maxLine);
                tvTitlePt3.setText(sedLine);
                tvTitlePt4.setText(maxLineNum + "");
                tvTitlePt6.setText(sedLineNum + "");
                tvTitlePt5.setText("万人次");
                tvTitlePt7.setText("万人次");
                tvTitlePt8.setText("客运量(万人次)");
            }
            break;
            case R.id.rb_pt2_4: { //地铁平均运距及票价统计
                barChartPt.setVisibility(View.GONE);
                pieChartPt.setVisibility(View.GONE);
                lineChartPt.setVisibility(View.VISIBLE);
                tvTitlePt1.setText("最高平均运距票价统计");
                tvTitlePt2.setText("11号线平均运距");
                tvTitlePt3.setText("11号线平均票价");
                // These texts are fixed strings and come from none of the three responses.
                tvTitlePt4.setText("19.0");
                tvTitlePt5.setText("公里");
                tvTitlePt6.setText("4.4");
                tvTitlePt7.setText("元");
                tvTitlePt8.setText("");
            }
            break;
            case R.id.rb_pt2_5: {   //客运量较大线路占比
                barChartPt.setVisibility(View.GONE);
                lineChartPt.setVisibility(View.GONE);
                pieChartPt.setVisibility(View.VISIBLE);
                tvTitlePt1.setText("客运量较大线路占比");
                tvTitlePt2.setText(maxLine);
                tvTitlePt3.setText(sedLine);
                // Shows the percentage strings from showMonthlyAllLines instead of the raw counts
                // used by rb_pt2_3.
                tvTitlePt4.setText(maxPercent);
                tvTitlePt5.setText("%");
                tvTitlePt6.setText(sedPercent);
                tvTitlePt7.setText("%");
                tvTitlePt8.setText("");
            }
            break;
        }
    }


}
