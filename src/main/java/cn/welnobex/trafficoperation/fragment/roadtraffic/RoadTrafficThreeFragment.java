/*
 * Fetches one road-traffic response, keeps its four lists and draws two grouped bar charts from
 * either the first or the second pair of lists, chosen by the checked radio button. onCreateView
 * binds the views, registers this fragment as the group's listener and starts the request. On
 * success the JSON is parsed and dropped if the view is already gone; otherwise initData stores
 * the lists and replays the current selection through onCheckedChanged. Later radio changes reuse
 * the stored lists without a new request, and onDestroyView clears the bound views.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.model.roadtrafficthree.ListData;
import cn.welnobex.trafficoperation.model.roadtrafficthree.RoadTrafficThreeReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own radio listener, so one onCheckedChanged serves both user clicks and the
 * replay that initData performs after loading.
 */
public class RoadTrafficThreeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rb_rt3_1)
    RadioButton rbRt31;
    @BindView(R.id.rb_rt3_2)
    RadioButton rbRt32;
    @BindView(R.id.rg_rt3)
    RadioGroup rgRt3;
    @BindView(R.id.barChart_rt3_1)
    BarChart barChartRt31;
    @BindView(R.id.barChart_rt3_2)
    BarChart barChartRt32;
    /**
     * These stay null until the request succeeds, so a radio change before then is ignored.
     */
    private List<ListData> listData1;
    private List<ListData> listData2;
    private List<ListData> listData3;
    private List<ListData> listData4;
    String prtName="";
    Unbinder unbinder;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments prtName becomes an empty string; with arguments but no "prtName" key,
        // Bundle.getString gives null.
        prtName = bundle != null ? bundle.getString("prtName") : "";

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_roadtraffic_three, null);
        // ButterKnife fills the @BindView fields here, so the listener registration below must
        // come after it; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        rgRt3.setOnCheckedChangeListener(this);
        // The request starts on every view creation, so a view recreated after onDestroyView
        // fetches the data again.
        getData();
        return view;
    }

    private void getData() {
        RequestCenter.getRoadtrafficthree(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                RoadTrafficThreeReturnData data = JsonUtils.jsonObject(RoadTrafficThreeReturnData.class, responseObj.toString());
                // The response can arrive after onDestroyView has nulled the bound views;
                // returning here keeps initData from drawing into them.
                if (getView() == null) {
                    return;
                }
                initData(data);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void initData(RoadTrafficThreeReturnData data) {
        // The lists must be stored before the replay below, because onCheckedChanged ignores every
        // change while listData1 is null.
        listData1 = data.getListData1();
        listData2 = data.getListData2();
        listData3 = data.getListData3();
        listData4 = data.getListData4();

        // The checked option's pair is shown.
        onCheckedChanged(rgRt3, rgRt3.getCheckedRadioButtonId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the getView() check in the request callback is what keeps
        // late responses away from them.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only listData1 is tested, so a response that leaves it null also turns every later radio
        // change into a no-op.
        if (listData1 == null) {
            return;
        }
        // With nothing checked, getCheckedRadioButtonId() returns -1, which falls to the default
        // branch and draws nothing.
        switch (i) {
            case R.id.rb_rt3_1:
                showData(listData1, listData2);
                break;
            case R.id.rb_rt3_2:
                showData(listData3, listData4);
                break;
            default:
                break;
        }
    }

    /**
     * 显示数据
     *
     * @param listData1
     * @param listData2
     */
    private void showData(List<ListData> listData1, List<ListData> listData2) {
        // Both charts are labelled with the names from the first list; the second list contributes
        // only values. Each list gives two series, speed1 and speed2, so the first chart shows
        // data1 and data2 and the second shows data3 and data4.
        final List<String> names = new ArrayList<>();
        ArrayList<BarEntry> data1 = new ArrayList<>();
        ArrayList<BarEntry> data2 = new ArrayList<>();
        ArrayList<BarEntry> data3 = new ArrayList<>();
        ArrayList<BarEntry> data4 = new ArrayList<>();
        // X positions start at 1 and step by one, so three items land at x = 1, 2 and 3.
        float i = 1;
        for (ListData listData : listData1) {
            names.add(listData.getName());
            data1.add(new BarEntry(i, listData.getSpeed1()));
            data2.add(new BarEntry(i, listData.getSpeed2()));
            i++;
        }
        // Resetting to 1 puts the second list's bars at the same x positions as the first, so
        // entry n of each list lines up under the n-th name.
        i = 1;
        for (ListData listData : listData2) {
            data3.add(new BarEntry(i, listData.getSpeed1()));
            data4.add(new BarEntry(i, listData.getSpeed2()));
            i++;
        }
        MPChartUtils.configBarChart(barChartRt31, names, true, true);
        // The group count passed is names.size(), the length of the first list, for both charts.
        MPChartUtils.initGroupBarChart(barChartRt31, data1, data2, "4月", "5月",
                getResources().getColor(R.color.barChart_rt1), getResources().getColor(R.color.barChart_rt2), names.size());
        MPChartUtils.configBarChart(barChartRt32, names, true, true);
        MPChartUtils.initGroupBarChart(barChartRt32, data3, data4, "4月", "5月",
                getResources().getColor(R.color.barChart_rt1), getResources().getColor(R.color.barChart_rt2), names.size());
    }
}
