/*
 * Fetches one response and fills two switchable panels: one holds a grouped saturation bar chart,
 * ten saturation text values and a flow list for a peak period; the other holds road details and a
 * road flow list for one of three roads. The JSON is parsed in onSuccess and dropped if the view
 * is gone. showData1 then stores the four peak datasets and replays the checked ids of rgRt1 and
 * rgRt2, and showData2 stores the three road datasets and replays rgTitle2. onCheckedChanged is
 * registered on four radio groups and switches on the button id alone, so ids must be distinct
 * across groups. The stored datasets are shared state read by every later radio change;
 * onDestroyView clears the bound views.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.content.Context;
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
import cn.welnobex.trafficoperation.model.roadtraffictwo.FlowData;
import cn.welnobex.trafficoperation.model.roadtraffictwo.ListData;
import cn.welnobex.trafficoperation.model.roadtraffictwo.ListFlowData;
import cn.welnobex.trafficoperation.model.roadtraffictwo.RT2DataOne;
import cn.welnobex.trafficoperation.model.roadtraffictwo.RT2DataTwo;
import cn.welnobex.trafficoperation.model.roadtraffictwo.RoadData;
import cn.welnobex.trafficoperation.model.roadtraffictwo.RoadFlowData;
import cn.welnobex.trafficoperation.model.roadtraffictwo.RoadTrafficTwoReturnData;
import cn.welnobex.trafficoperation.model.roadtraffictwo.SaturatedData;
import cn.welnobex.trafficoperation.myview.MyListView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as its own radio listener lets the same onCheckedChanged handle user clicks and the
 * replays after the data arrives.
 */
public class RoadTrafficTwoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rb_rt1)
    RadioButton rbRt1;
    @BindView(R.id.rb_rt2)
    RadioButton rbRt2;
    @BindView(R.id.rb_rt3)
    RadioButton rbRt3;
    @BindView(R.id.rb_rt4)
    RadioButton rbRt4;
    @BindView(R.id.rg_rt1)
    RadioGroup rgRt1;
    @BindView(R.id.rg_rt2)
    RadioGroup rgRt2;
    @BindView(R.id.barChart_rt)
    BarChart barChartRt;
    @BindView(R.id.lv_rt_two)
    MyListView lvRtTwo;
    @BindView(R.id.lv_rt_two_2)
    MyListView lvRtTwo2;
    @BindView(R.id.layout_title1)
    LinearLayout layoutTitle1;
    @BindView(R.id.layout_title2)
    LinearLayout layoutTitle2;
    @BindView(R.id.rg_title)
    RadioGroup rgTitle;
    @BindView(R.id.rb_title1)
    RadioButton rbTitle1;
    @BindView(R.id.rb_title2)
    RadioButton rbTitle2;
    @BindView(R.id.tv_title1_rt)
    TextView tvTitle1Rt;
    @BindView(R.id.tv_title2_rt)
    TextView tvTitle2Rt;
    @BindView(R.id.tv_account10)
    TextView tvAccount10;
    @BindView(R.id.tv_account8)
    TextView tvAccount8;
    @BindView(R.id.tv_account7)
    TextView tvAccount7;
    @BindView(R.id.tv_account9)
    TextView tvAccount9;
    @BindView(R.id.tv_account11)
    TextView tvAccount11;
    @BindView(R.id.tv_account12)
    TextView tvAccount12;
    @BindView(R.id.tv_flowData2)
    TextView tvFlowData2;
    @BindView(R.id.tv_flowData3)
    TextView tvFlowData3;
    @BindView(R.id.tv_flowData4)
    TextView tvFlowData4;
    @BindView(R.id.tv_flowData5)
    TextView tvFlowData5;
    @BindView(R.id.tv_flowData6)
    TextView tvFlowData6;
    @BindView(R.id.tv_flowData1)
    TextView tvFlowData1;
    @BindView(R.id.tv_account6)
    TextView tvAccount6;
    @BindView(R.id.tv_account5)
    TextView tvAccount5;
    @BindView(R.id.tv_account4)
    TextView tvAccount4;
    @BindView(R.id.tv_account3)
    TextView tvAccount3;
    @BindView(R.id.tv_account2)
    TextView tvAccount2;
    @BindView(R.id.tv_account1)
    TextView tvAccount1;
    @BindView(R.id.tv_roadName1)
    TextView tvRoadName1;
    @BindView(R.id.tv_roadName2)
    TextView tvRoadName2;
    @BindView(R.id.rb_title5)
    RadioButton rbTitle5;
    @BindView(R.id.rb_title6)
    RadioButton rbTitle6;
    @BindView(R.id.rb_title7)
    RadioButton rbTitle7;
    @BindView(R.id.rg_title2)
    RadioGroup rgTitle2;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;
    @BindView(R.id.tv_time3)
    TextView tvTime3;
    @BindView(R.id.tv_time4)
    TextView tvTime4;
    @BindView(R.id.tv_saturated12)
    TextView tvSaturated12;
    @BindView(R.id.tv_saturated11)
    TextView tvSaturated11;
    @BindView(R.id.tv_saturated25)
    TextView tvSaturated25;
    @BindView(R.id.tv_saturated24)
    TextView tvSaturated24;
    @BindView(R.id.tv_saturated23)
    TextView tvSaturated23;
    @BindView(R.id.tv_saturated22)
    TextView tvSaturated22;
    @BindView(R.id.tv_saturated21)
    TextView tvSaturated21;
    @BindView(R.id.tv_saturated33)
    TextView tvSaturated33;
    @BindView(R.id.tv_saturated32)
    TextView tvSaturated32;
    @BindView(R.id.tv_saturated31)
    TextView tvSaturated31;
    /**
     * A new adapter replaces this one on every showFlowData call.
     */
    private CommonAdapter<ListFlowData> commonAdapter;
    /**
     * A new adapter replaces this one on every showRoadData call.
     */
    private CommonAdapter<RoadFlowData> commonAdapter1;
    /**
     * Set from the activity in onCreateView and handed to each adapter built later.
     */
    private Context context;
    String prtName="";
    /**
     * All of these are null until the request succeeds; a radio change before then redraws
     * nothing.
     */
    private SaturatedData morningSaturatedData;
    private FlowData morningFlowData;
    private SaturatedData nightSaturatedData;
    private FlowData nightFlowData;
    private RoadData roadData1;
    private RoadData roadData2;
    private RoadData roadData3;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments prtName becomes an empty string; with arguments but no "prtName" key,
        // Bundle.getString gives null.
        prtName = bundle != null ? bundle.getString("prtName") : "";

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_roadtraffic_two, null);
        // Views must be bound before the four listener registrations that follow, which use the
        // bound groups.
        unbinder=ButterKnife.bind(this, view);
        // All four groups report to the same switch, so only the checked button's id decides what
        // is redrawn.
        rgTitle.setOnCheckedChangeListener(this);
        rgRt1.setOnCheckedChangeListener(this);
        rgRt2.setOnCheckedChangeListener(this);
        rgTitle2.setOnCheckedChangeListener(this);
        context = getActivity();
        // Each view creation starts a new request.
        getData();
        return view;
    }

    private void getData() {
        RequestCenter.getRoadtrafficTwo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                RoadTrafficTwoReturnData data = JsonUtils.jsonObject(RoadTrafficTwoReturnData.class, responseObj.toString());
                // The response can arrive after onDestroyView has nulled the bound views;
                // returning here keeps showData from writing into them.
                if (getView() == null) {
                    return;
                }
                showData(data);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Each part stores only its own fields and redraws only its own views, so this order carries
     * no dependency between them.
     */
    private void showData(RoadTrafficTwoReturnData data) {
        showData1(data.getRt2DataOne());
        showData2(data.getRt2DataTwo());
    }

    /**
     * 第二部分的数据
     *
     * @param rt2DataTwo
     */
    private void showData2(RT2DataTwo rt2DataTwo) {
        // The road datasets must be stored before the replay below, since each road case redraws
        // only when its dataset is non-null.
        roadData1 = rt2DataTwo.getRoadData1();
        roadData2 = rt2DataTwo.getRoadData2();
        roadData3 = rt2DataTwo.getRoadData3();
        // The road checked in rgTitle2 is shown.
        onCheckedChanged(rgTitle2, rgTitle2.getCheckedRadioButtonId());
    }

    /**
     * 显示某条路的数据
     *
     * @param roadData
     */
    private void showRoadData(RoadData roadData) {
        // Each getter's value goes straight into its text view; the same views are overwritten
        // whenever another road is chosen.
        tvRoadName1.setText(roadData.getRoadName1());
        tvFlowData1.setText(roadData.getFlowData1());
        tvTime1.setText(roadData.getTime1());
        tvFlowData2.setText(roadData.getFlowData2());
        tvTime2.setText(roadData.getTime2());
        tvFlowData3.setText(roadData.getFlowData3());
        tvFlowData4.setText(roadData.getFlowData4());
        tvRoadName2.setText(roadData.getRoadName2());
        tvTime3.setText(roadData.getTime3());
        tvFlowData5.setText(roadData.getFlowData5());
        tvTime4.setText(roadData.getTime4());
        tvFlowData6.setText(roadData.getFlowData6());
        tvAccount1.setText(roadData.getAccount1());
        tvAccount2.setText(roadData.getAccount2());
        tvAccount3.setText(roadData.getAccount3());
        tvAccount4.setText(roadData.getAccount4());
        tvAccount5.setText(roadData.getAccount5());
        tvAccount6.setText(roadData.getAccount6());
        tvAccount7.setText(roadData.getAccount7());
        tvAccount8.setText(roadData.getAccount8());
        tvAccount9.setText(roadData.getAccount9());
        tvAccount10.setText(roadData.getAccount10());
        tvAccount11.setText(roadData.getAccount11());
        tvAccount12.setText(roadData.getAccount12());

        // Each row of item_rt_two_two receives ten text values from one RoadFlowData: name, two
        // directions, two lanes, two flows, two saturations and a coefficient.
        commonAdapter1 = new CommonAdapter<RoadFlowData>(context, roadData.getRoadFlowData(), R.layout.item_rt_two_two) {
            @Override
            public void convert(CommonViewHolder holder, RoadFlowData item) {
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_direction1, item.getDirection1());
                holder.setText(R.id.tv_direction2, item.getDirection2());
                holder.setText(R.id.tv_lane1, item.getLane1());
                holder.setText(R.id.tv_lane2, item.getLane2());
                holder.setText(R.id.tv_flow1, item.getFlow1());
                holder.setText(R.id.tv_flow2, item.getFlow2());
                holder.setText(R.id.tv_saturation1, item.getSaturation1());
                holder.setText(R.id.tv_saturation2, item.getSaturation2());
                holder.setText(R.id.tv_coefficient, item.getCoefficient());
            }
        };
        lvRtTwo2.setAdapter(commonAdapter1);
        commonAdapter1.notifyDataSetChanged();
    }

    /**
     * 第一部分的数据
     *
     * @param rt2DataOne
     */
    private void showData1(RT2DataOne rt2DataOne) {
        // The four peak datasets are stored before the replays below, which read them.
        morningSaturatedData = rt2DataOne.getMorningSaturatedData();
        morningFlowData = rt2DataOne.getMorningFlowData();
        nightSaturatedData = rt2DataOne.getNightSaturatedData();
        nightFlowData = rt2DataOne.getNightFlowData();

        // The checked periods of rg_rt1 and rg_rt2 are shown.
        onCheckedChanged(rgRt1, rgRt1.getCheckedRadioButtonId());
        // rgRt1 and rgRt2 are replayed separately so both the chart part and the list part are
        // drawn; a group with nothing checked gives -1 and hits the default branch.
        onCheckedChanged(rgRt2, rgRt2.getCheckedRadioButtonId());
    }

    private void showFlowData(FlowData flowData) {
        // Building a fresh adapter means switching peaks replaces the whole list; each row shows a
        // name and three flow numbers.
        commonAdapter = new CommonAdapter<ListFlowData>(context, flowData.getFlowDataList(), R.layout.item_rt_two_one) {
            @Override
            public void convert(CommonViewHolder holder, ListFlowData item) {
                holder.setText(R.id.tv_flowName, item.getName());
                holder.setText(R.id.tv_flowNum1, item.getFlowNum1());
                holder.setText(R.id.tv_flowNum2, item.getFlowNum2());
                holder.setText(R.id.tv_flowNum3, item.getFlowNum3());
            }
        };
        lvRtTwo.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();

    }

    private void showSaturatedData(SaturatedData saturatedData) {
        List<String> names = new ArrayList<>();
        ArrayList<BarEntry> data1 = new ArrayList<>();
        ArrayList<BarEntry> data2 = new ArrayList<>();
        // X positions start at 1; with four entries the bars sit at x = 1 to 4, each position
        // holding that entry's data1 and data2 side by side.
        float i = 1;
        for (ListData listData : saturatedData.getListData()) {
            names.add(listData.getName());
            data1.add(new BarEntry(i, listData.getData1()));
            data2.add(new BarEntry(i, listData.getData2()));
            i++;
        }
        MPChartUtils.configBarChart(barChartRt, names, true, true);
        // The group count passed is the constant 6, so it does not follow how many entries the
        // loop produced.
        MPChartUtils.initGroupBarChart(barChartRt, data1, data2, "进关饱和度", "出关饱和度",
                getResources().getColor(R.color.barChart_rt1), getResources().getColor(R.color.barChart_rt2), 6);
        // Fixed indices are read: getSaturated1() needs at least two entries, getSaturated2() at
        // least five and getSaturated3() at least three, each mapped in order onto its text views.
        tvSaturated11.setText(saturatedData.getSaturated1().get(0));
        tvSaturated12.setText(saturatedData.getSaturated1().get(1));
        tvSaturated21.setText(saturatedData.getSaturated2().get(0));
        tvSaturated22.setText(saturatedData.getSaturated2().get(1));
        tvSaturated23.setText(saturatedData.getSaturated2().get(2));
        tvSaturated24.setText(saturatedData.getSaturated2().get(3));
        tvSaturated25.setText(saturatedData.getSaturated2().get(4));
        tvSaturated31.setText(saturatedData.getSaturated3().get(0));
        tvSaturated32.setText(saturatedData.getSaturated3().get(1));
        tvSaturated33.setText(saturatedData.getSaturated3().get(2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; late responses are kept away by the getView() check in onSuccess.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each peak case sets its title at once but redraws only when its dataset is non-null, so
        // a change before the response arrives updates the title alone.
        switch (i) {
            case R.id.rb_rt1:
                tvTitle1Rt.setText("工作日早高峰进出关饱和度趋势");
                if (morningSaturatedData != null) showSaturatedData(morningSaturatedData);
                break;
            case R.id.rb_rt2:
                tvTitle1Rt.setText("工作日晚高峰进出关饱和度趋势");
                if (nightSaturatedData != null) showSaturatedData(nightSaturatedData);
                break;
            case R.id.rb_rt3:
                tvTitle2Rt.setText("早高峰进出关流量及方向不均匀系数统计");
                if (morningFlowData != null) showFlowData(morningFlowData);
                break;
            case R.id.rb_rt4:
                tvTitle2Rt.setText("晚高峰进出关流量及方向不均匀系数统计");
                if (nightFlowData != null) showFlowData(nightFlowData);
                break;
            case R.id.rb_title1:
                // The swap runs only while layoutTitle1 is hidden, which leaves exactly one of the
                // two panels visible after either title is chosen.
                if (layoutTitle1.getVisibility() == View.GONE) {
                    layoutTitle1.setVisibility(View.VISIBLE);
                    layoutTitle2.setVisibility(View.GONE);
                }
                break;
            case R.id.rb_title2:
                if (layoutTitle2.getVisibility() == View.GONE) {
                    layoutTitle2.setVisibility(View.VISIBLE);
                    layoutTitle1.setVisibility(View.GONE);
                }
                break;
            // The road cases refresh only the second panel's road views and lists; no title text
            // changes with them.
            case R.id.rb_title5:
                if (roadData1 != null) showRoadData(roadData1);
                break;
            case R.id.rb_title6:
                if (roadData2 != null) showRoadData(roadData2);
                break;
            case R.id.rb_title7:
                if (roadData3 != null) showRoadData(roadData3);
                break;
            default:
                break;
        }
    }

}
