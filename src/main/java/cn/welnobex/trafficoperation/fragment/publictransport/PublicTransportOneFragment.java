/*
 * Shows the regular bus page. Creating the view binds it, registers the radio and pie listeners
 * and starts one data request. When the response arrives and the view still exists, it fills the
 * figures and draws the line chart for the chosen radio option. It also draws a pie of the east,
 * west and other shares. Tapping a slice changes the pie's centre text. A scroll listener replays
 * the pie animation each time the pie comes back into view, and onDestroyView removes that
 * listener before unbinding.
 */
package cn.welnobex.trafficoperation.fragment.publictransport;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.model.publictransportone.PublicTransportOneList;
import cn.welnobex.trafficoperation.model.publictransportone.PublicTransportOneReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;
import cn.welnobex.trafficoperation.viewutile.StringUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共运输第一页：常规公交的运营概况、客运量折线和各区域客运量占比
 */
public class PublicTransportOneFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.lineChart_passengerTraffic)
    LineChart lineChartPassengerTraffic;
    @BindView(R.id.pieChart_ptf)
    PieChart pieChartPtf;
    @BindView(R.id.scrollView_publicTransport)
    ScrollView scrollViewPublicTransport;
    @BindView(R.id.rb_pt1)
    RadioButton rbPt1;
    @BindView(R.id.rb_pt2)
    RadioButton rbPt2;
    @BindView(R.id.rg_pt1)
    RadioGroup rgPt1;
    @BindView(R.id.tv_busNum)
    TextView tvBusNum;
    @BindView(R.id.tv_lineNum)
    TextView tvLineNum;
    @BindView(R.id.tv_avgPassengerFlowNum)
    TextView tvAvgPassengerFlowNum;
    @BindView(R.id.tv_sequential)
    TextView tvSequential;
    @BindView(R.id.tv_huanbi)
    TextView tvHuanbi;
    @BindView(R.id.tv_busPassengerFlowNum)
    TextView tvBusPassengerFlowNum;
    @BindView(R.id.tv_eastPassengerFlowNum)
    TextView tvEastPassengerFlowNum;
    @BindView(R.id.tv_westPassengerFlowNum)
    TextView tvWestPassengerFlowNum;
    @BindView(R.id.tv_otherPassengerFlowNum)
    TextView tvOtherPassengerFlowNum;
    Unbinder unbinder;
    /**
     * Page name from the "prtName" argument that AreaActivity sets; empty when there are no
     * arguments.
     */
    String prtName = "";
    /**
     * 饼图重新进入视野时才再次执行动画
     */
    boolean isShowAnimate = true;
    /**
     * Slice colours by slice index, matching strings. They are replaced on each showPieChart call,
     * and the slice listener reads the current list.
     */
    ArrayList<Integer> colors = new ArrayList<>();
    /**
     * Slice labels in index order: east 0, west 1, other 2.
     */
    List<String> strings = new ArrayList<>();
    /**
     * 客运量、日均客运量两条折线的数据
     */
    private List<PublicTransportOneList> passengerFlowList;
    /**
     * Both lists are null until the first response is shown.
     */
    private List<PublicTransportOneList> avgPassengerFlowList;
    /**
     * radio当前选项
     */
    int position = 0;
    /**
     * Kept so onDestroyView removes the same listener instance it added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments is null when the fragment was created without arguments.
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container plays no part in the root's layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_publictransport_one, null);
        // Kept for onDestroyView, which releases the bindings.
        unbinder = ButterKnife.bind(this, view);
        rgPt1.setOnCheckedChangeListener(this);
        // Requested only after binding, since the response handler writes into the bound views.
        getData();
        pieChartPtf.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // For a pie highlight x is the entry index, so 0, 1 or 2 selects the matching
                // colour and label.
                int index = (int) h.getX();
                // The centre text gets the slice value, for example 33.33, plus its label.
                MPChartUtils.setSpannableString(pieChartPtf, e.getY() + "", colors.get(index), colors.get(index),
                        getResources().getColor(R.color.yuanhuanText), "占比(%)", strings.get(index));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //添加ScrollView滚动监听
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Filled with the scroll view's bounds in its parent's coordinates, then tested
                // against the pie.
                Rect rect = new Rect();
                scrollViewPublicTransport.getHitRect(rect);
                // 获取item在rect内的可见性  重新变为可见的时候才执行动画
                if (pieChartPtf.getLocalVisibleRect(rect)) {
                    // The flag limits replays to one per return into view: scrolling while the pie
                    // stays visible does not restart the animation.
                    if (isShowAnimate) {
                        // Both axes animate over 2000 ms.
                        pieChartPtf.animateXY(2000, 2000);
                        isShowAnimate = false;
                    }
                } else {
                    // Going out of view arms the next replay.
                    isShowAnimate = true;
                }
            }
        };
        scrollViewPublicTransport.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        return view;
    }

    private void getData() {
        RequestCenter.getPublictransportone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The reply is parsed before the check, so a late reply is still parsed and then
                // dropped.
                PublicTransportOneReturnData returnData = JsonUtils.jsonObject(PublicTransportOneReturnData.class, responseObj.toString());
                // A reply after onDestroyView finds no view and bindings already cleared, so
                // nothing is drawn.
                if (getView() == null) {
                    return;
                }
                showData(returnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void showData(PublicTransportOneReturnData data) {
        // The figures are shown as the strings the reply holds.
        tvBusNum.setText(data.getBusNum());
        tvLineNum.setText(data.getLineNum());
        tvAvgPassengerFlowNum.setText(data.getAvgPassengerFlowNum());
        tvSequential.setText(data.getSequential());
        tvHuanbi.setText(data.getHuanbi());
        tvBusPassengerFlowNum.setText(data.getBusPassengerFlowNum());
        tvEastPassengerFlowNum.setText(data.getEastPassengerFlowNum());
        tvWestPassengerFlowNum.setText(data.getWestPassengerFlowNum());
        tvOtherPassengerFlowNum.setText(data.getOtherPassengerFlowNum());

        // Stored so the radio listener can switch lines later without a new request.
        passengerFlowList = data.getPassengerFlowList();
        avgPassengerFlowList = data.getAvgPassengerFlowList();
        // Draws the line for the option checked before the data came.
        if (position == 0) {
            showLineData(passengerFlowList, "客运量(万人次)");
        } else {
            showLineData(avgPassengerFlowList, "日均客运量(万人次)");
        }
        showPieChart(data);
    }

    private void showLineData(List<PublicTransportOneList> lists, String label) {
        // 数据尚未加载时不展示
        if (lists == null) {
            return;
        }
        List<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        // Points start at x = 1: the third item of the list is drawn at x = 3, and its title is at
        // index 2 of xValues.
        int i = 1;
        for (PublicTransportOneList list : lists) {
            xValues.add(list.getTitle());
            yValues.add(new Entry(i, list.getNumber()));
            i++;
        }
        // Axes and legend are set on every redraw, before the data is set.
        MPChartUtils.configLineChart(lineChartPassengerTraffic, xValues, true, Color.BLACK,
                Legend.LegendForm.SQUARE, 16f, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL,
                14f, 14f, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, 10, false);
        // The label becomes the single line's legend text.
        MPChartUtils.initSingleLineData(lineChartPassengerTraffic, yValues, label,
                getResources().getColor(R.color.passengerTrafficLine), getResources().getColor(R.color.passengerTrafficNum), true);
    }

    /**
     * 东部、西部、其他区域各占三者客运量之和的百分比
     */
    private void showPieChart(PublicTransportOneReturnData data) {
        // Cleared so repeated calls keep three labels, not six.
        if (strings.size() != 0) {
            strings.clear();
        }
        strings.add("东部");
        strings.add("西部");
        strings.add("其他");
        float east = StringUtil.stringToFloat(data.getEastPassengerFlowNum());
        float west = StringUtil.stringToFloat(data.getWestPassengerFlowNum());
        float other = StringUtil.stringToFloat(data.getOtherPassengerFlowNum());
        // With east 1, west 2 and other 0 the total is 3, giving shares of 33.33, 66.67 and 0.00.
        float all = east + west + other;
        // Shares are rounded to two decimals as text and parsed back to float, so slice values
        // carry two decimals.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        // The third argument stores the slice index as the entry's data.
        pieEntries.add(new PieEntry(Float.parseFloat(decimalFormat.format(east / all * 100)), strings.get(0), 0));
        pieEntries.add(new PieEntry(Float.parseFloat(decimalFormat.format(west / all * 100)), strings.get(1), 1));
        pieEntries.add(new PieEntry(Float.parseFloat(decimalFormat.format(other / all * 100)), strings.get(2), 2));
        // A fresh list, so the slice listener reads these colours from now on.
        colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.yuanhuan6));
        colors.add(getResources().getColor(R.color.yuanhuan7));
        colors.add(getResources().getColor(R.color.yuanhuan8));
        // The chart is configured before its data is set.
        MPChartUtils.configPieChart(pieChartPtf, true);
        MPChartUtils.initPieChartData(pieChartPtf, pieEntries, colors);
        //默认显示第一项
        MPChartUtils.setSpannableString(pieChartPtf, pieEntries.get(0).getY() + "", colors.get(0), colors.get(0),
                getResources().getColor(R.color.yuanhuanText), "占比(%)", strings.get(0));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer is fetched before unbind clears the scroll view field.
        ViewTreeObserver observer = scrollViewPublicTransport.getViewTreeObserver();
        // An observer that is no longer alive rejects calls, so the listener is only removed from
        // a live one.
        if (observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollChangedListener);
        }
        // After this the bound fields are null, and getView returning null is what the response
        // handler checks.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stores the choice before redrawing, so a later response keeps it.
        switch (checkedId) {
            case R.id.rb_pt1: //客运量
                position = 0;
                showLineData(passengerFlowList, "客运量(万人次)");
                break;
            case R.id.rb_pt2: //日均客运量
                position = 1;
                showLineData(avgPassengerFlowList, "日均客运量(万人次)");
                break;
        }
    }
}
