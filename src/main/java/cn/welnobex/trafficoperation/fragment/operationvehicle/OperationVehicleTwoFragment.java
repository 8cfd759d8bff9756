/*
 * Shows four summary values and a grouped bar chart of drops and over-speed counts for each title.
 * onCreate reads the "prtName" argument. onCreateView inflates the layout, binds five view fields
 * and starts the request. A successful response is parsed and passed to initData only while the
 * fragment still has a view, and a failed request changes nothing.
 */
package cn.welnobex.trafficoperation.fragment.operationvehicle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.model.operationvehicletwo.OperationVehicleTwoList;
import cn.welnobex.trafficoperation.model.operationvehicletwo.OperationVehicleTwoReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class OperationVehicleTwoFragment extends Fragment {


    /**
     * Holds the binding from onCreateView until onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.tv_dropsNumAll)
    TextView tvDropsNumAll;
    @BindView(R.id.tv_dropsNumSequential)
    TextView tvDropsNumSequential;
    @BindView(R.id.tv_overSpeedNumAll)
    TextView tvOverSpeedNumAll;
    @BindView(R.id.tv_overSpeedNumSequential)
    TextView tvOverSpeedNumSequential;
    @BindView(R.id.barChart_ov2)
    BarChart barChartOv2;
    /**
     * Empty unless arguments carry it; Bundle.getString gives null if the key is missing.
     */
    String prtName = ("");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_operationvehicle_two, null);
        unbinder = ButterKnife.bind(this, view);
        // The request starts only after bind, so every field initData writes is already set when
        // the callback can first run.
        getData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments(); //传入的参数
        if (bundle != null) {
            prtName = bundle.getString("prtName");
        }
    }

    private void getData() {
        RequestCenter.getoperationvehicletwo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                OperationVehicleTwoReturnData returnData = JsonUtils.jsonObject(OperationVehicleTwoReturnData.class, responseObj.toString());
                // getView is null once onDestroyView has run, and returning here keeps initData
                // away from the nulled fields.
                if (getView() == null) {
                    return;
                }
                initData(returnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Fills the summary texts and then builds the chart; it keeps no state, so each response
     * rebuilds the chart from its own data alone.
     */
    private void initData(OperationVehicleTwoReturnData data) {
        tvDropsNumAll.setText(data.getDropsNumAll());
        tvDropsNumSequential.setText(data.getDropsNumSequential());
        tvOverSpeedNumAll.setText(data.getOverSpeedNumAll());
        tvOverSpeedNumSequential.setText(data.getOverSpeedNumSequential());
        List<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues1 = new ArrayList<>();
        ArrayList<BarEntry> yValues2 = new ArrayList<>();
        // The loop index is the x value for both series; for example, titles [A, B, C] put A's
        // drops and over-speed bars at x = 0 and C's at x = 2.
        int index = 0;
        for (OperationVehicleTwoList list : data.getOperationVehicleTwoLists()) {
            xValues.add(list.getTitle());
            yValues1.add(new BarEntry(index, list.getDropsNum()));
            yValues2.add(new BarEntry(index, list.getOverSpeedNum()));
            index++;
        }
        //配置barChart的x轴样式
        MPChartUtils.configBarChart(barChartOv2, xValues, true, true);
        // Drops come first in series, label and colour order; the title count is passed last, and
        // is 0 for an empty list.
        MPChartUtils.initGroupBarChart(barChartOv2, yValues1, yValues2, "掉线", "超速", getResources().getColor(R.color.barChart_gps1), getResources().getColor(R.color.barChart_gps2), xValues.size());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields; a response after this point is dropped.
        unbinder.unbind();
    }

}
