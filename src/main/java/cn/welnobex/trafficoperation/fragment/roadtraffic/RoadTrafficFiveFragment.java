/*
 * Shows road-congestion statistics in one fragment: a tab radio group switches among three
 * layouts, and four more radio groups pick morning or evening, or road type, variants of charts
 * and lists. onCreateView binds the views, registers this fragment as the listener of all five
 * groups, then sends one request. On success the reply is parsed and initData stores each list in
 * a field and draws every section, picking the variant from position1 to position4.
 * onCheckedChanged sets those positions and redraws from the stored lists, which stay empty until
 * a reply arrives.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.adapter.CommonAdapter;
import cn.welnobex.trafficoperation.adapter.CommonViewHolder;
import cn.welnobex.trafficoperation.model.roadtrafficfive.CongestionRoadFrequency;
import cn.welnobex.trafficoperation.model.roadtrafficfive.CongestionRoadList;
import cn.welnobex.trafficoperation.model.roadtrafficfive.CongestionRoadListThree;
import cn.welnobex.trafficoperation.model.roadtrafficfive.CongestionRoadListTwo;
import cn.welnobex.trafficoperation.model.roadtrafficfive.CongestionRoadNum;
import cn.welnobex.trafficoperation.model.roadtrafficfive.RoadTrafficFiveReturnData;
import cn.welnobex.trafficoperation.myview.MyListView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class RoadTrafficFiveFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set in onCreateView and used by onDestroyView to clear the bound views.
     */
    Unbinder unbinder;
    @BindView(R.id.rb_rt5_1)
    RadioButton rbRt51;
    @BindView(R.id.rb_rt5_2)
    RadioButton rbRt52;
    @BindView(R.id.rb_rt5_3)
    RadioButton rbRt53;
    @BindView(R.id.rg_rt5)
    RadioGroup rgRt5;
    @BindView(R.id.rb_rt5_4)
    RadioButton rbRt54;
    @BindView(R.id.rb_rt5_5)
    RadioButton rbRt55;
    @BindView(R.id.rg_rt5_1)
    RadioGroup rgRt51;
    @BindView(R.id.rb_rt5_6)
    RadioButton rbRt56;
    @BindView(R.id.rb_rt5_7)
    RadioButton rbRt57;
    @BindView(R.id.rg_rt5_2)
    RadioGroup rgRt52;
    @BindView(R.id.rb_rt5_8)
    RadioButton rbRt58;
    @BindView(R.id.rb_rt5_9)
    RadioButton rbRt59;
    @BindView(R.id.rg_rt5_3)
    RadioGroup rgRt53;
    @BindView(R.id.rb_rt5_10)
    RadioButton rbRt510;
    @BindView(R.id.rb_rt5_11)
    RadioButton rbRt511;
    @BindView(R.id.rg_rt5_4)
    RadioGroup rgRt54;
    @BindView(R.id.lv_one)
    MyListView lvOne;
    @BindView(R.id.lv_two)
    MyListView lvTwo;
    @BindView(R.id.layout_rt1)
    LinearLayout layoutRt1;
    @BindView(R.id.layout_rt2)
    LinearLayout layoutRt2;
    @BindView(R.id.layout_rt3)
    LinearLayout layoutRt3;
    /**
     * The hosting activity, captured in onCreateView and handed to each list adapter.
     */
    private Context context;
    private CommonAdapter<CongestionRoadList> commonAdapter1;
    private CommonAdapter<CongestionRoadListTwo> commonAdapter2;

    /**
     * The "prtName" argument, or empty when the fragment has no arguments.
     */
    String prtName = "";
    @BindView(R.id.lineChart_rt)
    LineChart lineChartRt;
    @BindView(R.id.barChart_rt5)
    BarChart barChartRt5;
    @BindView(R.id.lineChart_roadTraffic)
    LineChart lineChartRoadTraffic;
    @BindView(R.id.tv_morningRoadFrequencyNum)
    TextView tvMorningRoadFrequencyNum;
    @BindView(R.id.tv_nightRoadFrequencyNum)
    TextView tvNightRoadFrequencyNum;
    @BindView(R.id.tv_roadLength1)
    TextView tvRoadLength1;
    @BindView(R.id.tv_roadLength2)
    TextView tvRoadLength2;
    @BindView(R.id.tv_trafficNum1)
    TextView tvTrafficNum1;
    @BindView(R.id.tv_trafficNum2)
    TextView tvTrafficNum2;
    @BindView(R.id.tv_trafficNum3)
    TextView tvTrafficNum3;
    @BindView(R.id.tv_trafficNum4)
    TextView tvTrafficNum4;
    @BindView(R.id.tv_focusRoadName)
    TextView tvFocusRoadName;
    @BindView(R.id.tv_focusRoadDirection1)
    TextView tvFocusRoadDirection1;
    @BindView(R.id.tv_focusRoadDirectionName)
    TextView tvFocusRoadDirectionName;
    @BindView(R.id.tv_focusRoadDirection2)
    TextView tvFocusRoadDirection2;
    @BindView(R.id.tv_focusRoadLength)
    TextView tvFocusRoadLength;
    @BindView(R.id.tv_focusRoadStatus1)
    TextView tvFocusRoadStatus1;
    @BindView(R.id.tv_focusRoadStatus2)
    TextView tvFocusRoadStatus2;
    @BindView(R.id.tv_focusRoadStatus3)
    TextView tvFocusRoadStatus3;
    @BindView(R.id.tv_avgSpeed1)
    TextView tvAvgSpeed1;
    @BindView(R.id.tv_avgSpeed2)
    TextView tvAvgSpeed2;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;

    //请求数据
    private List<CongestionRoadNum> morningRoadNum = new ArrayList<>();
    private List<CongestionRoadNum> nightRoadNum = new ArrayList<>();
    private List<CongestionRoadList> kuaisuRoadLists = new ArrayList<>();
    private List<CongestionRoadList> zhuganRoadLists = new ArrayList<>();
    private List<CongestionRoadFrequency> morningFrequencyList = new ArrayList<>();
    private List<CongestionRoadFrequency> nightFrequencyList = new ArrayList<>();
    private List<CongestionRoadListTwo> congestionRoadListTwoList = new ArrayList<>();
    private List<CongestionRoadListThree> morningRoadListThreeList = new ArrayList<>();
    private List<CongestionRoadListThree> nightRoadListThreeList = new ArrayList<>();
    /**
     * Which variant each section shows, 0 for the first button and 1 for the second: position1
     * drives the daily count line chart, position2 the first road list, position3 the frequency
     * bar chart, position4 the second line chart.
     */
    int position1 = 0;
    int position2 = 0;
    int position3 = 0;
    int position4 = 0;
    /**
     * The whole last reply, kept for showNum; null until the first successful reply.
     */
    private RoadTrafficFiveReturnData numData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is null for a fragment created without a Bundle, and then the name falls
        // back to empty.
        prtName = arguments != null ? arguments.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_roadtraffic_five, null);
        // Must precede the listener calls below, since rgRt5 and the other groups are null until
        // bound.
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        // All five groups share one callback; onCheckedChanged tells them apart by the checked
        // button's id alone.
        rgRt5.setOnCheckedChangeListener(this);
        rgRt51.setOnCheckedChangeListener(this);
        rgRt52.setOnCheckedChangeListener(this);
        rgRt53.setOnCheckedChangeListener(this);
        rgRt54.setOnCheckedChangeListener(this);

        // Runs each time the view is created, so a recreated view is refilled from a new reply
        // rather than from the lists still held in the fields.
        getData();
        return view;
    }

    private void getData() {
        RequestCenter.getRoadtrafficfive(new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                RoadTrafficFiveReturnData returnData = JsonUtils.jsonObject(RoadTrafficFiveReturnData.class, o.toString());
                // After onDestroyView the bound fields are null, so drawing from a late reply
                // would fail; such a reply is dropped here.
                if (getView() == null) {
                    return;
                }
                initData(returnData);
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    /**
     * Stores every list before drawing, so later radio switches draw from this reply without a new
     * request.
     */
    private void initData(RoadTrafficFiveReturnData returnData) {
        morningRoadNum = returnData.getMorningRoadNum();
        nightRoadNum = returnData.getNightRoadNum();
        kuaisuRoadLists = returnData.getKuaisuRoadLists();
        zhuganRoadLists = returnData.getZhuganRoadLists();
        morningFrequencyList = returnData.getMorningFrequencyList();
        nightFrequencyList = returnData.getNightFrequencyList();
        congestionRoadListTwoList = returnData.getCongestionRoadListTwoList();
        morningRoadListThreeList = returnData.getMorningRoadListThreeList();
        nightRoadListThreeList = returnData.getNightRoadListThreeList();
        numData = returnData;

        // Example: if the evening button rb_rt5_5 was picked before the reply came, position1 is 1
        // and the evening list is drawn instead of the default morning one.
        if (position1 == 0) {
            showRoadNum(morningRoadNum);
        } else {
            showRoadNum(nightRoadNum);
        }

        if (position2 == 0) {
            showRoadLists(kuaisuRoadLists);
        } else {
            showRoadLists(zhuganRoadLists);
        }

        if (position3 == 0) {
            showFrequencyList(morningFrequencyList);
        } else {
            showFrequencyList(nightFrequencyList);
        }

        // This list has no radio variant and is always drawn in full.
        showRoadListTwoList(congestionRoadListTwoList);

        if (position4 == 0) {
            showRoadListThreeList(morningRoadListThreeList);
        } else {
            showRoadListThreeList(nightRoadListThreeList);
        }

        // These views show whatever text the response carries. The rb_rt5_8 option shows them
        // again; rb_rt5_9 shows fixed numbers, as the response carries no evening figures.
        showNum();
        tvFocusRoadName.setText(returnData.getFocusRoadName());
        tvFocusRoadDirection1.setText(returnData.getFocusRoadDirection1());
        tvFocusRoadDirectionName.setText(returnData.getFocusRoadDirectionNmae());
        tvFocusRoadDirection2.setText(returnData.getFocusRoadDirection2());
        tvFocusRoadLength.setText(returnData.getFocusRoadLength());
        tvFocusRoadStatus1.setText(returnData.getFocusRoadStatus1());
        tvFocusRoadStatus2.setText(returnData.getFocusRoadStatus2());
        tvFocusRoadStatus3.setText(returnData.getFocusRoadStatus3());
        tvAvgSpeed1.setText(returnData.getAvgSpeed1());
        tvAvgSpeed2.setText(returnData.getAvgSpeed2());
        tvMorningRoadFrequencyNum.setText(returnData.getMorningRoadFrequencyNum());
        tvNightRoadFrequencyNum.setText(returnData.getNightRoadFrequencyNum());
        tvRoadLength1.setText(returnData.getRoadLength1());
        tvRoadLength2.setText(returnData.getRoadLength2());
        tvTrafficNum1.setText(returnData.getTrafficNum1());
        tvTrafficNum2.setText(returnData.getTrafficNum2());
        tvTrafficNum3.setText(returnData.getTrafficNum3());
        tvTrafficNum4.setText(returnData.getTrafficNum4());
    }

    /**
     * Guards clicks on rb_rt5_8 made before any reply has arrived, when numData is still null.
     */
    private void showNum() {
        if (numData == null) {
            return;
        }
        tvNum1.setText(numData.getAllNum());
        tvNum2.setText(numData.getMaxNum());
    }

    /**
     * Points start at x = 1: three items become entries at x = 1, 2, 3 while their titles sit at
     * indexes 0 to 2.
     */
    private void showRoadListThreeList(List<CongestionRoadListThree> lists) {
        List<String> titles = new ArrayList<>();
        ArrayList<Entry> data = new ArrayList<>();
        int position = 1;
        for (CongestionRoadListThree listThree : lists) {
            titles.add(listThree.getName());
            data.add(new Entry(position, listThree.getRoadNum()));
            position++;
        }

        MPChartUtils.configLineChart(lineChartRt, titles, true, Color.BLACK, Legend.LegendForm.SQUARE, 16, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL, 10, 14, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, lists.size() - 1, true);
        MPChartUtils.initSingleLineData(lineChartRt, data, "日拥堵路段数量", getResources().getColor(R.color.passengerTrafficLine), getResources().getColor(R.color.passengerTrafficNum), true);

    }

    private void showRoadListTwoList(List<CongestionRoadListTwo> lists) {
        // A new adapter is built on each call, so switching variants replaces the list contents
        // wholesale.
        commonAdapter2 = new CommonAdapter<CongestionRoadListTwo>(context, lists, R.layout.item_rt_five_two) {
            @Override
            public void convert(CommonViewHolder holder, CongestionRoadListTwo entity) {
                // The first column is the 1-based row number: the row at holder position 0 shows
                // "1".
                holder.setText(R.id.tv_position, holder.getPosition() + 1 + "");
                holder.setText(R.id.tv_name, entity.getName());
                holder.setText(R.id.tv_startAdd, entity.getStartAdd());
                holder.setText(R.id.tv_endAdd, entity.getEndAdd());
                holder.setText(R.id.tv_direction, entity.getDirection());
                holder.setText(R.id.tv_speed, entity.getSpeed());
                holder.setText(R.id.tv_indexNum, entity.getIndexNum());
            }
        };
        lvTwo.setAdapter(commonAdapter2);
        commonAdapter2.notifyDataSetChanged();
    }


    /**
     * Bars start at x = 0, unlike the line charts: two items become bars at x = 0 and 1, matching
     * title indexes 0 and 1.
     */
    private void showFrequencyList(List<CongestionRoadFrequency> lists) {
        List<String> titles = new ArrayList<>();
        ArrayList<BarEntry> data = new ArrayList<>();
        int position = 0;
        for (CongestionRoadFrequency frequency : lists) {
            titles.add(frequency.getName());
            data.add(new BarEntry(position, frequency.getFrequencyNum()));
            position++;
        }
        MPChartUtils.configBarChart(barChartRt5, titles, false, false);
        // An empty label is passed for the bar data set.
        MPChartUtils.initBarChart(barChartRt5, data, "", getResources().getColor(R.color.barChart_rt));
    }

    /**
     * Fills lvOne; these rows carry a district column and no row number, unlike the rows of
     * showRoadListTwoList.
     */
    private void showRoadLists(List<CongestionRoadList> circleRoadFrequencyFiveLists) {
        commonAdapter1 = new CommonAdapter<CongestionRoadList>(context, circleRoadFrequencyFiveLists, R.layout.item_rt_five_one) {
            @Override
            public void convert(CommonViewHolder holder, CongestionRoadList entity) {
                holder.setText(R.id.tv_name, entity.getName());
                holder.setText(R.id.tv_startAdd, entity.getStartAdd());
                holder.setText(R.id.tv_endAdd, entity.getEndAdd());
                holder.setText(R.id.tv_direction, entity.getDirection());
                holder.setText(R.id.tv_district, entity.getDistrict());
                holder.setText(R.id.tv_speed, entity.getSpeed());
                holder.setText(R.id.tv_indexNum, entity.getIndexNum());
            }
        };
        lvOne.setAdapter(commonAdapter1);
        commonAdapter1.notifyDataSetChanged();
    }

    /**
     * Each point's title is its date and points start at x = 1, so the fourth date is drawn at x =
     * 4.
     */
    private void showRoadNum(List<CongestionRoadNum> lists) {
        List<String> titles = new ArrayList<>();
        ArrayList<Entry> data = new ArrayList<>();
        int position = 1;
        for (CongestionRoadNum entity : lists) {
            titles.add(entity.getDate());
            data.add(new Entry(position, entity.getNumber()));
            position++;
        }
        MPChartUtils.configLineChart(lineChartRoadTraffic, titles, true, Color.BLACK, Legend.LegendForm.SQUARE, 16, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL, 14, 14, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, 10, false);
        MPChartUtils.initSingleLineData(lineChartRoadTraffic, data, "日拥堵路段数量", getResources().getColor(R.color.passengerTrafficLine), getResources().getColor(R.color.passengerTrafficNum), true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. A reply from getData that completes after this is dropped; the page
        // asks again when its view is made again.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids of all five groups are matched in one switch; checking a button of any group
        // lands here.
        switch (checkedId) {
            case R.id.rb_rt5_1:
                // Only acts when the chosen layout is hidden, then hides the other two, so exactly
                // one of the three stays shown; tab switches leave the position fields untouched.
                if (layoutRt1.getVisibility() == View.GONE) {
                    layoutRt1.setVisibility(View.VISIBLE);
                    layoutRt2.setVisibility(View.GONE);
                    layoutRt3.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_rt5_2:
                if (layoutRt2.getVisibility() == View.GONE) {
                    layoutRt2.setVisibility(View.VISIBLE);
                    layoutRt1.setVisibility(View.GONE);
                    layoutRt3.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_rt5_3:

                if (layoutRt3.getVisibility() == View.GONE) {
                    layoutRt3.setVisibility(View.VISIBLE);
                    layoutRt2.setVisibility(View.GONE);
                    layoutRt1.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_rt5_4: //早高峰
                // The position is recorded before drawing so that a reply arriving later keeps
                // this choice.
                position1 = 0;
                showRoadNum(morningRoadNum);
                break;
            case R.id.rb_rt5_5: //晚高峰
                position1 = 1;
                showRoadNum(nightRoadNum);
                break;
            case R.id.rb_rt5_6://快速路
                // Choosing a road type swaps in a new adapter over the stored list; before the
                // first reply that list is empty.
                position2 = 0;
                showRoadLists(kuaisuRoadLists);
                break;
            case R.id.rb_rt5_7://主干道
                position2 = 1;
                showRoadLists(zhuganRoadLists);
                break;
            case R.id.rb_rt5_8://早高峰
                position3 = 0;
                showFrequencyList(morningFrequencyList);
                // tvNum1 and tvNum2 show the values initData took from the response.
                showNum();
                break;
            case R.id.rb_rt5_9://晚高峰
                // When no reply has arrived, switching back to rb_rt5_8 leaves the text written
                // here in place, because showNum returns early while numData is null.
                position3 = 1;
                showFrequencyList(nightFrequencyList);
                tvNum1.setText("959");
                tvNum2.setText("190");
                break;
            case R.id.rb_rt5_10://早高峰
                position4 = 0;
                // Redraws lineChartRt from the stored morning list; the x positions and titles are
                // rebuilt by showRoadListThreeList each time.
                showRoadListThreeList(morningRoadListThreeList);
                break;
            case R.id.rb_rt5_11://晚高峰
                position4 = 1;
                showRoadListThreeList(nightRoadListThreeList);
                break;
        }
    }
}
