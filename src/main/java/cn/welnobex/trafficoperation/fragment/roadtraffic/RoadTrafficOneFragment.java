/*
 * Shows a road-traffic page with two datasets, one for the whole city and one for the center area,
 * fetched once per created view and kept in allData and centerData. getData stores both sets.
 * position, set by the radio group, picks whether showAllData or showCenterData runs, and both
 * hand their set to showData. showData fills a two-line chart, two animated dashboards, the text
 * fields and eight bars. A scroll listener replays each dashboard's current animator whenever that
 * dashboard comes back into view. onDestroyView removes that listener before unbinding, because
 * unbinding nulls the scroll view field.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.model.mainactivity.roadtraffic.SpeedDataMain;
import cn.welnobex.trafficoperation.model.roadtrafficone.OneData;
import cn.welnobex.trafficoperation.model.roadtrafficone.RoadTrafficOneReturnData;
import cn.welnobex.trafficoperation.myview.DashboardView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 路况状况第一页fragment
 */

public class RoadTrafficOneFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.lineChart_roadtraffic)
    LineChart lineChartRoadtraffic;
    @BindView(R.id.dashboard_view1)
    DashboardView dashboardView1;
    @BindView(R.id.dashboard_view2)
    DashboardView dashboardView2;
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
    /**
     * Read from the fragment arguments in onCreate; it stays empty when no arguments were set.
     */
    String prtName = "";
    /**
     * 用来判断在滚动滚动条的时候，控制车速不断增长
     */
    boolean isShowAnimate1 = true;
    /**
     * Same role for dashboardView2: while true, the next time the gauge becomes visible its
     * animator starts and the flag drops to false; it returns to true once the gauge leaves view,
     * so each entry into view plays once.
     */
    boolean isShowAnimate2 = true;
    /**
     * Replaced by showDashboardView1 on every render, and the scroll listener starts whichever
     * instance is current. A replay runs from the start value captured when that instance was
     * built: one built at velocity 0 with target 45 always runs 0 to 45.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;
    @BindView(R.id.scrollView_roadTraffic)
    ScrollView scrollViewRoadTraffic;
    @BindView(R.id.rb_title_all)
    RadioButton rbTitleAll;
    @BindView(R.id.rb_title_center)
    RadioButton rbTitleCenter;
    @BindView(R.id.rg_title)
    RadioGroup rgTitle;
    /**
     * 全市、中心区数据
     */
    OneData allData;
    /**
     * Both stay null until the first successful response; showData returns early on null, so a tab
     * switch before then only changes the titles.
     */
    OneData centerData;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_title4)
    TextView tvTitle4;
    @BindView(R.id.tv_title5)
    TextView tvTitle5;
    @BindView(R.id.tv_avgMorningNum)
    TextView tvAvgMorningNum;
    @BindView(R.id.tv_maxMorningNum)
    TextView tvMaxMorningNum;
    @BindView(R.id.tv_minMorningNum)
    TextView tvMinMorningNum;
    @BindView(R.id.tv_avgNightNum)
    TextView tvAvgNightNum;
    @BindView(R.id.tv_maxNightNum)
    TextView tvMaxNightNum;
    @BindView(R.id.tv_minNightNum)
    TextView tvMinNightNum;
    @BindView(R.id.tv_morningAvgSpeed)
    TextView tvMorningAvgSpeed;
    @BindView(R.id.tv_morningSpeedSequential)
    TextView tvMorningSpeedSequential;
    @BindView(R.id.tv_nightAvgSpeed)
    TextView tvNightAvgSpeed;
    @BindView(R.id.tv_nightSpeedSequential)
    TextView tvNightSpeedSequential;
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
    Unbinder unbinder;
    /**
     * 0 selects the city-wide set and 1 the center set; onSuccess reads it, so a response renders
     * whichever tab is checked when it arrives.
     */
    private int position = 0;
    /**
     * Kept in a field so onDestroyView can remove this exact instance from the observer.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_roadtraffic_one, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered before any data exists; checking a button early only sets position and the
        // titles.
        rgTitle.setOnCheckedChangeListener(this);
        getData();
        // Initial animators, so the scroll listener has an instance to start before data arrives;
        // they run from the gauge's velocity at this moment down to 0.
        animator1 = ObjectAnimator.ofInt(dashboardView1, "", dashboardView1.getVelocity(), 0);
        animator2 = ObjectAnimator.ofInt(dashboardView2, "", dashboardView2.getVelocity(), 0);
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect rect = new Rect();
                scrollViewRoadTraffic.getHitRect(rect);
                // getLocalVisibleRect returns true while any part of dashboardView1 is on screen.
                if (dashboardView1.getLocalVisibleRect(rect)) {
                    if (isShowAnimate1) {
                        animator1.start();
                        isShowAnimate1 = false;
                    }
                } else {
                    // Re-armed once the gauge is hidden, so it animates again on its next
                    // appearance.
                    isShowAnimate1 = true;
                }
                if (dashboardView2.getLocalVisibleRect(rect)) {
                    if (isShowAnimate2) {
                        animator2.start();
                        isShowAnimate2 = false;
                    }
                } else {
                    isShowAnimate2 = true;
                }
            }
        };
        scrollViewRoadTraffic.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        return view;
    }

    private void getData() {
        RequestCenter.getRoadtrafficone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Parses the response's string form; both datasets are stored before the view
                // check so that a later tab switch can still show them.
                RoadTrafficOneReturnData returnData = JsonUtils.jsonObject(RoadTrafficOneReturnData.class, responseObj.toString());
                allData = returnData.getAllData();
                centerData = returnData.getCenterData();
                // getView() is null before onCreateView returns and after onDestroyView, so a
                // response arriving then updates only the fields and touches no unbound views.
                if (getView() == null) {
                    return;
                }
                if (position == 0) {
                    showAllData(allData);
                } else {
                    showCenterData(centerData);
                }
            }

            // A failure leaves both datasets as they were.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll view is read before unbind sets it to null; the listener is removed only from
        // a live observer, since a dead ViewTreeObserver throws when used.
        ViewTreeObserver observer = scrollViewRoadTraffic.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollChangedListener);
        }
        unbinder.unbind();
    }

    /**
     * Builds one entry per month for each peak, and both entries of a month share the same x
     * because k increments only on the second add. With three months, x runs 1, 2, 3 and xVals
     * holds the three month labels in list order.
     */
    private void showTrafficData(List<SpeedDataMain> list) {
        List<String> xVals = new ArrayList<>();//折线图横坐标
        ArrayList<Entry> yVals1 = new ArrayList();//早高峰折线数据
        ArrayList<Entry> yVals2 = new ArrayList();//晚高峰折线数据
        int k = 1;
        for (SpeedDataMain speedDataMain : list) {
            xVals.add(speedDataMain.getMonth());
            yVals1.add(new Entry(k, speedDataMain.getMorningSpeedNum()));
            yVals2.add(new Entry(k++, speedDataMain.getNightSpeedNum()));
        }
        MPChartUtils.configLineChart(lineChartRoadtraffic, xVals, true, getResources().getColor(R.color.colorBlack)
                , Legend.LegendForm.CIRCLE, 11, Legend.LegendHorizontalAlignment.CENTER
                , Legend.LegendVerticalAlignment.BOTTOM, Legend.LegendOrientation.HORIZONTAL, 11, 11, YAxis.YAxisLabelPosition.INSIDE_CHART, true, 11, true);
        // The morning line uses lineColor2 and the evening line lineColor1, labelled 早高峰 and 晚高峰
        // in the legend.
        MPChartUtils.initDoubleLineData(lineChartRoadtraffic, yVals1, yVals2, "早高峰", "晚高峰", getResources().getColor(R.color.lineColor2), getResources().getColor(R.color.lineColor1), false, true);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void showDashboardView1(int value) {
        // Animates from the gauge's current velocity to value over 2000 ms at a linear rate; the
        // update listener writes each step into the gauge. The new instance is also what the
        // scroll listener replays.
        animator1 = ObjectAnimator.ofInt(dashboardView1, "", dashboardView1.getVelocity(), value);
        animator1.setDuration(2000).setInterpolator(new LinearInterpolator());
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // The animation can outlive the bound views; after unbind the field is null and
                // updates are skipped.
                if (dashboardView1 != null) {
                    dashboardView1.setVelocity(currentValue);
                }
            }
        });
        animator1.start();
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void showDashboardView2(int value) {
        // Evening counterpart of showDashboardView1, writing into dashboardView2 and animator2.
        animator2 = ObjectAnimator.ofInt(dashboardView2, "", dashboardView2.getVelocity(), value);
        animator2.setDuration(2000).setInterpolator(new LinearInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                if (dashboardView2 != null) {
                    dashboardView2.setVelocity(currentValue);
                }
            }
        });
        animator2.start();
    }

    /**
     * 展示中心区数据
     */
    private void showCenterData(OneData centerData) {
        tvTitle1.setText("中心区工作日早晚高峰交通运行指数变化情况");
        tvTitle2.setText("中心区工作日早高峰");
        tvTitle3.setText("中心区工作日晚高峰");
        tvTitle4.setText("中心区早晚高峰运行速度");
        tvTitle5.setText("中心区早晚高峰各类道路平均车速");
        showData(centerData);
    }

    private void showData(OneData data) {
        // 数据尚未加载时不展示
        if (data == null) {
            return;
        }
        showTrafficData(data.getSpeedDataMainList());
        // Math.round returns a long that is cast to int, so a speed of 42.5 shows as 43 and 42.4
        // as 42.
        showDashboardView1((int) Math.round(data.getMorningSpeed()));
        showDashboardView2((int) Math.round(data.getNightSpeed()));
        tvAvgMorningNum.setText(data.getAvgMorningNum());
        tvMaxMorningNum.setText(data.getMaxMorningNum());
        tvMinMorningNum.setText(data.getMinMorningNum());
        tvAvgNightNum.setText(data.getAvgNightNum());
        tvMaxNightNum.setText(data.getMaxNightNum());
        tvMinNightNum.setText(data.getMinNightNum());
        tvMorningAvgSpeed.setText(data.getMorningAvgSpeed());
        tvMorningSpeedSequential.setText(data.getMorningSpeedSequential());
        tvNightAvgSpeed.setText(data.getNightAvgSpeed());
        tvNightSpeedSequential.setText(data.getNightSpeedSequential());
        // The bars pair morning then evening for each of four road classes, in order from
        // tvRoad1/pbRoad1 to tvRoad8/pbRoad8.
        showPbRoad(tvRoad1, pbRoad1, data.getMorningKuaisuSpeed());
        showPbRoad(tvRoad2, pbRoad2, data.getNightKuaisuSpeed());
        showPbRoad(tvRoad3, pbRoad3, data.getMorningZhuganSpeed());
        showPbRoad(tvRoad4, pbRoad4, data.getNightZhuganSpeed());
        showPbRoad(tvRoad5, pbRoad5, data.getMorningCiganSpeed());
        showPbRoad(tvRoad6, pbRoad6, data.getNightCiganSpeed());
        showPbRoad(tvRoad7, pbRoad7, data.getMorningZhiSpeed());
        showPbRoad(tvRoad8, pbRoad8, data.getNightZhiSpeed());
    }

    /**
     * The text shows the raw double, e.g. 35.6 as "35.6". The bar height is the rounded value
     * times 3 px, so 35.6 gives 36 × 3 = 108. The bar's parent must be a LinearLayout, or the cast
     * throws ClassCastException.
     */
    private void showPbRoad(TextView textView, ProgressBar progressBar, double value) {
        textView.setText("" + value);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        lp.height = (int) Math.round(value) * 3;
        progressBar.setLayoutParams(lp);
    }

    /**
     * 展示全市数据
     */
    private void showAllData(OneData allData) {
        tvTitle1.setText("全市工作日早晚高峰交通运行指数变化情况");
        tvTitle2.setText("全市工作日早高峰");
        tvTitle3.setText("全市工作日晚高峰");
        tvTitle4.setText("全市早晚高峰运行速度");
        tvTitle5.setText("全市早晚高峰各类道路平均车速");
        showData(allData);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Any other id is ignored and leaves position unchanged.
        switch (checkId) {
            case R.id.rb_title_all:
                // Saved so that a response arriving later renders this tab.
                position = 0;
                showAllData(allData);
                break;
            case R.id.rb_title_center:
                position = 1;
                showCenterData(centerData);
                break;
        }
    }
}
