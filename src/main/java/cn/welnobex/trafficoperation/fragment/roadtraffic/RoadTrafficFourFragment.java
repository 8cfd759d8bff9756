/*
 * Shows speed values as two grouped bar charts, switched by a three-tab radio group. onCreateView
 * binds the views, registers the fragment as the group's listener and starts one request. The
 * response is parsed into six lists kept in fields, and every later tab change redraws from those
 * lists with no new request. Each tab maps to a fixed pair of lists: the first list of the pair
 * feeds the top chart and the second the bottom chart. The view fields are valid only between
 * onCreateView and onDestroyView, which unbinds them.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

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
import cn.welnobex.trafficoperation.model.roadtrafficfour.ListData2;
import cn.welnobex.trafficoperation.model.roadtrafficfour.RoadTrafficFourReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class RoadTrafficFourFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.rb_rt4_1)
    RadioButton rbRt41;
    @BindView(R.id.rb_rt4_2)
    RadioButton rbRt42;
    @BindView(R.id.rb_rt4_3)
    RadioButton rbRt43;
    @BindView(R.id.rg_rt4)
    RadioGroup rgRt4;
    @BindView(R.id.tvRt4_title1)
    TextView tvRt4Title1;
    @BindView(R.id.barChart_rt4_1)
    BarChart barChartRt41;
    @BindView(R.id.tvRt4_title2)
    TextView tvRt4Title2;
    @BindView(R.id.barChart_rt4_2)
    BarChart barChartRt42;
    /**
     * Set in onCreateView and used in onDestroyView; calling unbind on it a second time throws.
     */
    Unbinder unbinder;

    /**
     * Null until the first successful response; the pairs 1–2, 3–4 and 5–6 belong to the three
     * tabs in order.
     */
    private List<ListData2> listData1;
    private List<ListData2> listData2;
    private List<ListData2> listData3;
    private List<ListData2> listData4;
    private List<ListData2> listData5;
    private List<ListData2> listData6;
    String prtName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments prtName stays the empty string; with a bundle that lacks the key,
        // getString returns null.
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_roadtraffic_four, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered before the request starts, so a tab tap that comes first only sets the
        // titles, as showData ignores null lists.
        rgRt4.setOnCheckedChangeListener(this);

        getData();
        return view;
    }

    private void getData() {
        RequestCenter.getRoadtrafficfour(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Parsing happens before the view check, so a response that arrives after
                // onDestroyView is still parsed but then discarded.
                RoadTrafficFourReturnData roadTrafficFourReturnData = JsonUtils.jsonObject(RoadTrafficFourReturnData.class, responseObj.toString());
                // The response can arrive after the view is destroyed and unbound; the view fields
                // are null then and drawing would fail, so the data is dropped.
                if (getView() == null) {
                    return;
                }
                initData(roadTrafficFourReturnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * All six lists are kept so that switching tabs redraws without another request; the pair of
     * the checked tab is shown.
     */
    private void initData(RoadTrafficFourReturnData roadTrafficFourReturnData) {
        listData1 = roadTrafficFourReturnData.getListData1();
        listData2 = roadTrafficFourReturnData.getListData2();
        listData3 = roadTrafficFourReturnData.getListData3();
        listData4 = roadTrafficFourReturnData.getListData4();
        listData5 = roadTrafficFourReturnData.getListData5();
        listData6 = roadTrafficFourReturnData.getListData6();
        // Reuses the tab handler to draw whichever tab is checked now; if no button is checked the
        // id is -1, no case matches and the charts stay empty.
        onCheckedChanged(rgRt4, rgRt4.getCheckedRadioButtonId());
    }

    /**
     * Either list being null stops the whole redraw, so neither chart is touched; x-axis names
     * come only from the first list, and the second list's entries are placed at the same
     * positions.
     */
    private void showData(List<ListData2> listData1, List<ListData2> listData2) {
        if (listData1 == null || listData2 == null) {
            return;
        }
        List<String> nameList = new ArrayList<>();//路网名称集合
        ArrayList<BarEntry> monthAList = new ArrayList<>();
        ArrayList<BarEntry> monthBList = new ArrayList<>();
        ArrayList<BarEntry> monthCList = new ArrayList<>();
        ArrayList<BarEntry> monthDList = new ArrayList<>();

        // X positions start at 1 and follow list order: three roads give entries at x = 1, 2 and
        // 3, with speed1 in the first series and speed2 in the second at each position.
        int i = 1;
        for (ListData2 road : listData1) {
            nameList.add(road.getName());
            monthAList.add(new BarEntry(i, road.getSpeed1()));
            monthBList.add(new BarEntry(i, road.getSpeed2()));
            i++;
        }

        int j = 1;
        for (ListData2 road : listData2) {
            monthCList.add(new BarEntry(j, road.getSpeed1()));
            monthDList.add(new BarEntry(j, road.getSpeed2()));
            j++;
        }

        //图表1
        MPChartUtils.configBarChart(barChartRt41, nameList, true, true);
        // The first list's speeds feed the top chart and the second list's speeds the bottom one;
        // both charts use the same two legend labels and colours, and nameList.size() is passed as
        // the group count.
        MPChartUtils.initGroupBarChart(barChartRt41, monthAList, monthBList, "4月", "5月", getResources().getColor(R.color.barChart_rt3), getResources().getColor(R.color.barChart_rt4), nameList.size());

        //图表2
        MPChartUtils.configBarChart(barChartRt42, nameList, true, true);
        MPChartUtils.initGroupBarChart(barChartRt42, monthCList, monthDList, "4月", "5月", getResources().getColor(R.color.barChart_rt3), getResources().getColor(R.color.barChart_rt4), nameList.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound view fields; any later callback must check getView() first, as onSuccess
        // does.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Before the request succeeds the lists are null; showData then draws nothing and
        // initData draws the checked tab once the data arrives.
        switch (checkedId) {
            case R.id.rb_rt4_1:
                tvRt4Title1.setText("交通枢纽片区早高峰车速环比统计");
                tvRt4Title2.setText("交通枢纽片区晚高峰车速环比统计");
                showData(listData1, listData2);
                break;
            case R.id.rb_rt4_2:
                tvRt4Title1.setText("口岸片区早高峰车速状态统计");
                tvRt4Title2.setText("口岸片区晚高峰车速状态统计");
                showData(listData3, listData4);
                break;
            case R.id.rb_rt4_3:
                tvRt4Title1.setText("热门商业区/医院早高峰车速环比统计");
                tvRt4Title2.setText("热门商业区/医院晚高峰车速环比统计");
                showData(listData5, listData6);
                break;
        }
    }
}
