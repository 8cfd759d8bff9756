/*
 * Builds a dashboard screen that shows five summary sections of traffic data and opens a detail
 * screen for each one. onCreate binds the views, starts one request through RequestCenter and sets
 * up the chart, scroll and date-picker listeners. A successful response is parsed into
 * MainReturnData and handed section by section to showTrafficData, showPiechart1, showPiechart2
 * and showData. The pie-chart fill methods rebuild the name, ratio and colour lists that the
 * slice-tap listeners read later by slice index. Picking a month in the time picker only changes
 * the title text.
 */
package cn.welnobex.trafficoperation.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.model.mainactivity.MainReturnData;
import cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport.IntelligentTransportData;
import cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport.IntelligentTypeData;
import cn.welnobex.trafficoperation.model.mainactivity.operationvehicle.OperationVehicleData;
import cn.welnobex.trafficoperation.model.mainactivity.passengercargo.PassengercargoData;
import cn.welnobex.trafficoperation.model.mainactivity.publictransport.PublicTransportData;
import cn.welnobex.trafficoperation.model.mainactivity.publictransport.TrafficTypeData;
import cn.welnobex.trafficoperation.model.mainactivity.roadtraffic.RoadTrafficDataMain;
import cn.welnobex.trafficoperation.model.mainactivity.roadtraffic.SpeedDataMain;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;
import cn.welnobex.trafficoperation.viewutile.TimeUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {


    @BindView(R.id.iv_title_select)
    ImageView ivTitleSelect;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.tv_title_down)
    TextView tvTitleDown;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.lineChart_trafficData)
    LineChart lineChart_trafficData;
    @BindView(R.id.tv_speed1)
    TextView tvSpeed1;
    @BindView(R.id.tv_speed2)
    TextView tvSpeed2;
    /**
     * The height of each road bar is set in pixels by showPbRoad, which casts its layout params to
     * LinearLayout.LayoutParams, so these bars must sit directly inside a LinearLayout.
     */
    @BindView(R.id.pb_road1)
    ProgressBar pbRoad1;
    @BindView(R.id.pb_road2)
    ProgressBar pbRoad2;
    @BindView(R.id.pb_road3)
    ProgressBar pbRoad3;
    @BindView(R.id.pb_road4)
    ProgressBar pbRoad4;
    @BindView(R.id.pb_road5)
    ProgressBar pbRoad5;
    @BindView(R.id.pb_road6)
    ProgressBar pbRoad6;
    @BindView(R.id.pb_road7)
    ProgressBar pbRoad7;
    @BindView(R.id.pb_road8)
    ProgressBar pbRoad8;
    @BindView(R.id.tv_road1)
    TextView tvRoad1;
    @BindView(R.id.tv_road2)
    TextView tvRoad2;
    @BindView(R.id.tv_road3)
    TextView tvRoad3;
    @BindView(R.id.tv_road4)
    TextView tvRoad4;
    @BindView(R.id.tv_road5)
    TextView tvRoad5;
    @BindView(R.id.tv_road6)
    TextView tvRoad6;
    @BindView(R.id.tv_road7)
    TextView tvRoad7;
    @BindView(R.id.tv_road8)
    TextView tvRoad8;
    @BindView(R.id.tv_transportAllNum)
    TextView tvTransportAllNum;
    @BindView(R.id.tv_sequential)
    TextView tvSequential;
    @BindView(R.id.pb_transport1)
    ProgressBar pbTransport1;
    @BindView(R.id.pb_transport2)
    ProgressBar pbTransport2;
    @BindView(R.id.pb_transport3)
    ProgressBar pbTransport3;
    @BindView(R.id.pb_transport4)
    ProgressBar pbTransport4;
    @BindView(R.id.pb_transport5)
    ProgressBar pbTransport5;
    @BindView(R.id.pb_transport6)
    ProgressBar pbTransport6;
    @BindView(R.id.pb_transport7)
    ProgressBar pbTransport7;
    @BindView(R.id.pb_transport8)
    ProgressBar pbTransport8;
    @BindView(R.id.tv_caseNum)
    TextView tvCaseNum;
    @BindView(R.id.tv_sequential2)
    TextView tvSequential2;
    @BindView(R.id.tv_ov_1)
    TextView tvOv1;
    @BindView(R.id.tv_ov_2)
    TextView tvOv2;
    @BindView(R.id.tv_ov_3)
    TextView tvOv3;
    @BindView(R.id.tv_ov_4)
    TextView tvOv4;
    @BindView(R.id.tv_ov_5)
    TextView tvOv5;
    @BindView(R.id.tv_ov_6)
    TextView tvOv6;
    @BindView(R.id.tv_ov_7)
    TextView tvOv7;
    @BindView(R.id.tv_ov_8)
    TextView tvOv8;
    @BindView(R.id.tv_passenger1)
    TextView tvPassenger1;
    @BindView(R.id.tv_passenger2)
    TextView tvPassenger2;
    @BindView(R.id.tv_passenger3)
    TextView tvPassenger3;
    @BindView(R.id.tv_passenger4)
    TextView tvPassenger4;
    @BindView(R.id.tv_passenger5)
    TextView tvPassenger5;
    @BindView(R.id.tv_passenger6)
    TextView tvPassenger6;
    @BindView(R.id.tv_passenger7)
    TextView tvPassenger7;
    @BindView(R.id.tv_passenger8)
    TextView tvPassenger8;
    @BindView(R.id.pieChart_main)
    PieChart pieChart_main;
    @BindView(R.id.pieChart_main2)
    PieChart pieChart_main2;
    @BindView(R.id.scrollView_main)
    ScrollView scrollViewMain;
    /**
     * Built once by initTimePicker at the end of onCreate and only shown from onViewClicked, so it
     * exists before any click can reach it.
     */
    private TimePickerView timePickerView;
    /**
     * Both colour lists are replaced, not refilled, on each load, and the tap listeners read the
     * field, so they always use the newest list.
     */
    ArrayList<Integer> colors1 = new ArrayList<>();
    ArrayList<Integer> colors2 = new ArrayList<>();

    Context context;
    @BindView(R.id.layout_goto1)
    LinearLayout layout_goto1;
    @BindView(R.id.layout_goto2)
    LinearLayout layout_goto2;
    @BindView(R.id.layout_goto3)
    LinearLayout layout_goto3;
    @BindView(R.id.layout_goto4)
    LinearLayout layout_goto4;
    @BindView(R.id.layout_goto5)
    LinearLayout layout_goto5;

    /**
     * Slice names of the first pie chart, in slice order, so a highlighted slice's index selects
     * its label.
     */
    List<String> strings1 = new ArrayList<>();
    /**
     * Runs parallel to strings1: entry n is the ring-over-ring figure of slice n, filled in the
     * same loop so both lists share indexes.
     */
    List<String> stringsSequentials = new ArrayList<>();
    /**
     * Slice names of the second pie chart, indexed like its slices.
     */
    List<String> strings2 = new ArrayList<>();

    /**
     * Both flags start true, so each pie chart animates the first time the scroll listener finds
     * it visible.
     */
    boolean isShowAnimate1 = true;
    boolean isShowAnimate2 = true;

    /**
     * Runs setup in a fixed order: layout, then status-bar styling, then view binding, then the
     * request and listeners, then the picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // On API 21 and above, the content is laid out under a transparent status bar; older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout; every view field is unset before this call.
        ButterKnife.bind(this);
        tvTitleDown.setText(TimeUtil.getDate());
        // Starts the request before any listener below is attached; the charts stay empty until
        // the response arrives and is parsed.
        getData();

        pieChart_main.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The highlight's x is the slice's position in the entry list, which is the same
                // order in which showPiechart1 filled strings1 and stringsSequentials.
                int index = (int) h.getX();
                // colors1 holds three colours, which repeat across the slices in the same way the
                // chart cycles them.
                int color = colors1.get(index % colors1.size());
                // Writes the slice's value, coloured with its slice colour, plus its ratio label
                // and name into the chart's centre text, replacing the first-slice text set on
                // load.
                MPChartUtils.setSpannableString(pieChart_main, "" + e.getY(), color, color, getResources().getColor(R.color.yuanhuanText), "环比(" + stringsSequentials.get(index) + ")", strings1.get(index));

            }

            @Override
            public void onNothingSelected() {

            }

        });
        pieChart_main2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Slice index as in the first chart, here matched against strings2 from
                // showPiechart2.
                int index = (int) h.getX();
                // The index must stay below the size of strings2, or this throws. The five
                // colours of colors2 repeat across the slices as the chart cycles them.
                int color = colors2.get(index % colors2.size());
                MPChartUtils.setSpannableString(pieChart_main2, "" + e.getY(), color, color, getResources().getColor(R.color.yuanhuanText), "占比(%)", strings2.get(index));
            }

            @Override
            public void onNothingSelected() {

            }

        });

        //添加ScrollView滚动监听
        scrollViewMain.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        // The listener fires on every scroll step, so the work below only flips
                        // flags unless a chart has just come back into view.
                        Rect rect = new Rect();
                        scrollViewMain.getHitRect(rect);

                        // 获取item在rect内的可见性  重新变为可见的时候才执行动画
                        if (pieChart_main.getLocalVisibleRect(rect)) {
                            // Clearing the flag after one run stops the 2-second animation from
                            // restarting on each scroll event while the chart stays in view.
                            if (isShowAnimate1) {
                                pieChart_main.animateXY(2000, 2000);
                                isShowAnimate1 = false;
                            }
                        } else {
                            // Re-arming the flag once the chart leaves the screen makes the
                            // animation replay on its next return, e.g. scroll away and back gives
                            // one more run.
                            isShowAnimate1 = true;
                        }

                        // 获取item在rect内的可见性  重新变为可见的时候才执行动画
                        if (pieChart_main2.getLocalVisibleRect(rect)) {
                            if (isShowAnimate2) {
                                pieChart_main2.animateXY(2000, 2000);
                                isShowAnimate2 = false;
                            }
                        } else {
                            isShowAnimate2 = true;
                        }
                    }
                });
        initTimePicker();
    }

    /**
     * One request fills the whole screen: each section of the parsed response goes to its own
     * display method in the order shown.
     */
    private void getData() {
        RequestCenter.getMainapi(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                String responseStr = responseObj.toString();
                Log.i("TAG", responseStr);
                // The raw response text is parsed as JSON into MainReturnData; the four getters
                // below each pull out one section of it.
                MainReturnData mainReturnData = JsonUtils.jsonObject(MainReturnData.class, responseStr);
                //设置道路交通运行监测
                RoadTrafficDataMain roadTrafficDataMain = mainReturnData.getRoadTrafficDataMain();
                showTrafficData(roadTrafficDataMain);
                //给公共运输管理和智慧交通服务
                PublicTransportData publicTransportData = mainReturnData.getPublicTransportData();
                showPiechart1(publicTransportData);

                IntelligentTransportData intelligentTransportData = mainReturnData.getIntelligentTransportData();
                showPiechart2(intelligentTransportData);

                //运营车辆监测和客货运输运行管理
                OperationVehicleData operationVehicleData = mainReturnData.getOperationVehicleData();
                PassengercargoData passengercargoData = mainReturnData.getPassengercargoData();
                showData(operationVehicleData, passengercargoData);
            }

            // On failure nothing is updated, so every view keeps its layout contents and the lists
            // stay as they were.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Copies the sixteen operation-vehicle and passenger-cargo figures into their text views with
     * no formatting; first come the eight vehicle numbers, then the eight transport numbers.
     */
    private void showData(OperationVehicleData operationVehicleData, PassengercargoData passengercargoData) {
        tvOv1.setText(operationVehicleData.getChuzucheSpeedNum());
        tvOv2.setText(operationVehicleData.getChuzucheOffLineNum());
        tvOv3.setText(operationVehicleData.getLvkecheSpeedNum());
        tvOv4.setText(operationVehicleData.getLvkecheOffLineNum());
        tvOv5.setText(operationVehicleData.getWeihuocheSpeedNum());
        tvOv6.setText(operationVehicleData.getWeihuocheOffLineNum());
        tvOv7.setText(operationVehicleData.getNitoucheSpeedNum());
        tvOv8.setText(operationVehicleData.getNitoucheOffLineNum());

        tvPassenger1.setText(passengercargoData.getHighwayPassengerNum());
        tvPassenger2.setText(passengercargoData.getHighwayFreightNum());
        tvPassenger3.setText(passengercargoData.getRailwayPassengerNum());
        tvPassenger4.setText(passengercargoData.getRailwayFreightNum());
        tvPassenger5.setText(passengercargoData.getPortPassengerNum());
        tvPassenger6.setText(passengercargoData.getPortFreightNum());
        tvPassenger7.setText(passengercargoData.getAirportPassengerNum());
        tvPassenger8.setText(passengercargoData.getAirportFreightNum());
    }

    private void showPiechart2(IntelligentTransportData intelligentTransportData) {
        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        // Clearing first keeps a second load from appending names after the old ones and shifting
        // slice indexes.
        if (strings2.size()!=0){
            strings2.clear();
        }
       int i=0;
        for (IntelligentTypeData intelligentTypeData : intelligentTransportData.getIntelligentTypeDataList()) {
            // The third argument is a data tag equal to the loop position; the label comes from
            // the item's name and the value from its proportion.
            pieEntries.add(new PieEntry(intelligentTypeData.getProportion(), intelligentTypeData.getName(), i));
            i++;
            strings2.add(intelligentTypeData.getName());
        }
        // Five colours, in the order the chart receives them.
        colors2 = new ArrayList<Integer>();
        colors2.add(getResources().getColor(R.color.yuanhuan1));
        colors2.add(getResources().getColor(R.color.yuanhuan2));
        colors2.add(getResources().getColor(R.color.yuanhuan3));
        colors2.add(getResources().getColor(R.color.yuanhuan4));
        colors2.add(getResources().getColor(R.color.yuanhuan5));
        // The chart is configured before data is set, the same order as for the first pie chart.
        MPChartUtils.configPieChart(pieChart_main2, true);
        MPChartUtils.initPieChartData(pieChart_main2, pieEntries, colors2);
        //默认显示第一项
        if (!strings2.isEmpty()) {
            MPChartUtils.setSpannableString(pieChart_main2, "" + intelligentTransportData.getIntelligentTypeDataList().get(0).getProportion(), colors2.get(0), colors2.get(0), getResources().getColor(R.color.yuanhuanText), "占比(%)", strings2.get(0));
        }
        // The case count and its ratio figure go to the text views beside the chart.
        tvCaseNum.setText(intelligentTransportData.getCaseNum());
        tvSequential2.setText(intelligentTransportData.getSequential());
    }

    /**
     * Same flow as showPiechart2, but it also keeps each type's ratio figure so the centre text
     * can show it for a tapped slice.
     */
    private void showPiechart1(PublicTransportData publicTransportData) {
        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        // Both lists are cleared together so their indexes stay aligned with the new slices.
        if (strings1.size()!=0){
            strings1.clear();
        }
        if (stringsSequentials.size()!=0){
            stringsSequentials.clear();
        }
        int i = 0;
        for (TrafficTypeData trafficTypeData : publicTransportData.getTrafficTypeDataList()) {
            //这里传入i为了获得该点位置
            pieEntries.add(new PieEntry(trafficTypeData.getProportion(), trafficTypeData.getName(), i));
            i++;
            strings1.add(trafficTypeData.getName());
            // Added in the same pass as the name, so a list of three types gives three names and
            // three ratio figures at indexes 0 to 2.
            stringsSequentials.add(trafficTypeData.getSequentialNum());

        }
        // Three colours, in the order the chart receives them.
        colors1 = new ArrayList<Integer>();
        colors1.add(getResources().getColor(R.color.yuanhuan6));
        colors1.add(getResources().getColor(R.color.yuanhuan7));
        colors1.add(getResources().getColor(R.color.yuanhuan8));
        MPChartUtils.configPieChart(pieChart_main, true);
        MPChartUtils.initPieChartData(pieChart_main, pieEntries, colors1);
        //默认显示第一项
        if (!strings1.isEmpty()) {
            MPChartUtils.setSpannableString(pieChart_main, "" + publicTransportData.getTrafficTypeDataList().get(0).getProportion(), colors1.get(0), colors1.get(0), getResources().getColor(R.color.yuanhuanText), "环比(" + stringsSequentials.get(0) + ")", strings1.get(0));
        }
        tvTransportAllNum.setText(publicTransportData.getTransportAllNum());
        tvSequential.setText(publicTransportData.getSequential());

    }

    /**
     * Builds two line series from the monthly speed list, then fills the average and per-road-type
     * speed views.
     */
    private void showTrafficData(RoadTrafficDataMain roadTrafficDataMain) {
        List<String> time = new ArrayList<>();
        ArrayList<Entry> morning = new ArrayList<Entry>();
        ArrayList<Entry> night = new ArrayList<Entry>();
        // X values start at 1, so three months give points at x = 1, 2 and 3 in both series, with
        // month labels kept in time in the same order.
        int index = 1;
        for (SpeedDataMain speedDataMain : roadTrafficDataMain.getSpeedDataMainList()) {
            time.add(speedDataMain.getMonth());
            morning.add(new Entry(index, speedDataMain.getMorningSpeedNum()));
            night.add(new Entry(index, speedDataMain.getNightSpeedNum()));
            index++;
        }

        MPChartUtils.configLineChart(lineChart_trafficData, time,
                true, getResources().getColor(R.color.colorBlack),
                Legend.LegendForm.CIRCLE, 11, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.BOTTOM, Legend.LegendOrientation.HORIZONTAL, 8, 11,
                YAxis.YAxisLabelPosition.INSIDE_CHART, true, 11, true);
        // The morning series is passed first, with its label and lineColor2, and the night series
        // second, with lineColor1.
        MPChartUtils.initDoubleLineData(lineChart_trafficData, morning, night, "早高峰", "晚高峰", getResources().getColor(R.color.lineColor2), getResources().getColor(R.color.lineColor1), false, true);
        //设置平均车速
        tvSpeed1.setText(roadTrafficDataMain.getMorningAverageSpeed() + "");
        tvSpeed2.setText(roadTrafficDataMain.getNightAverageSpeed() + "");
        //设置各类道路早晚高峰车速
        tvRoad1.setText(roadTrafficDataMain.getMorningZhuganSpeed() + "");
        showPbRoad(tvRoad1, pbRoad1, roadTrafficDataMain.getMorningKuaisuSpeed());
        showPbRoad(tvRoad2, pbRoad2, roadTrafficDataMain.getNightKuaisuSpeed());
        showPbRoad(tvRoad3, pbRoad3, roadTrafficDataMain.getMorningZhuganSpeed());
        showPbRoad(tvRoad4, pbRoad4, roadTrafficDataMain.getNightZhuganSpeed());
        showPbRoad(tvRoad5, pbRoad5, roadTrafficDataMain.getMorningCiganSpeed());
        showPbRoad(tvRoad6, pbRoad6, roadTrafficDataMain.getNightCiganSpeed());
        showPbRoad(tvRoad7, pbRoad7, roadTrafficDataMain.getMorningZhiSpeed());
        showPbRoad(tvRoad8, pbRoad8, roadTrafficDataMain.getNightZhiSpeed());
    }

    /**
     * Shows the speed as text and sizes the bar from it; the bar's height, not its progress value,
     * carries the reading.
     */
    private void showPbRoad(TextView tv, ProgressBar pb, double num) {
        tv.setText(num + "");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pb.getLayoutParams();
        // Math.round gives a long, which is cast to int before multiplying, so a speed of 42.6
        // rounds to 43 and gives a 129-pixel bar.
        lp.height = (int) Math.round(num) * 3;
        pb.setLayoutParams(lp);
    }

    /**
     * ButterKnife sends taps on these six views here; the switch routes on the tapped view's id.
     */
    @OnClick({R.id.iv_title_time, R.id.layout_goto1, R.id.layout_goto2, R.id.layout_goto3,
            R.id.layout_goto4, R.id.layout_goto5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_time:
                // Opens the month picker built in initTimePicker.
                timePickerView.show();
                break;
            case R.id.layout_goto1:
                // Each layout_goto view opens the detail screen of one section, passing this
                // activity as the context.
                RoadTrafficActivity.actionStart(context);
                break;
            case R.id.layout_goto2:
                PublicTransportActivity.actionStart(context);
                break;
            case R.id.layout_goto3:
                IntelligentTransportationActivity.actionStart(context);
                break;
            case R.id.layout_goto4:
                OperationVehicleActivity.actionStart(context);
                break;
            case R.id.layout_goto5:
                PassengerCargoTransportationActivity.actionStart(context);
                break;
        }
    }


    /**
     * The builder's type array chooses year and month columns only; day, hour, minute and second
     * are turned off.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");
                // A confirmed choice only rewrites the title line; no new data is requested for
                // that month.
                tvTitleDown.setText(getTime(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .setContentTextSize(22)
                .build();

        // With isDialog(true) the picker runs inside a dialog; the null check skips the layout
        // changes if none was made.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {

            // Full width with no side margins and pinned to the bottom, so the picker spans the
            // screen's lower edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            // The window can be null, so animation and gravity are only set when it exists.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }

    /**
     * Formats the picked date for the title; only year and month are kept, matching the picker's
     * columns.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new formatter is made per call; the single "M" prints the month without a leading
        // zero, so March comes out as "3月", not "03月".
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
        return format.format(date);
    }
}
