/*
 * Shows four summary values, a grouped bar chart of drops and over-speed counts for each title,
 * and a numbered list of rows giving company, vehicle number, times and proportion. onCreate reads
 * the "prtName" argument. onCreateView inflates the layout, binds six view fields, keeps the
 * activity as context and starts the request. On success the JSON is parsed, and initData fills
 * the views if the fragment still has one; a failed request leaves the screen as inflated.
 */
package cn.welnobex.trafficoperation.fragment.operationvehicle;

import android.content.Context;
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
import cn.welnobex.trafficoperation.adapter.CommonAdapter;
import cn.welnobex.trafficoperation.adapter.CommonViewHolder;
import cn.welnobex.trafficoperation.model.operationvehiclethree.OperationVehicleThreeList;
import cn.welnobex.trafficoperation.model.operationvehiclethree.OperationVehicleThreeListView;
import cn.welnobex.trafficoperation.model.operationvehiclethree.OperationVehicleThreeReturnData;
import cn.welnobex.trafficoperation.myview.MyListView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class OperationVehicleThreeFragment extends Fragment {
    /**
     * Assigned by ButterKnife.bind; calling its unbind twice throws.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_dropsNumAll3)
    TextView tvDropsNumAll3;
    @BindView(R.id.tv_dropsNumSequential3)
    TextView tvDropsNumSequential3;
    @BindView(R.id.tv_overSpeedNumSequential3)
    TextView tvOverSpeedNumSequential3;
    @BindView(R.id.tv_overSpeedNumAll3)
    TextView tvOverSpeedNumAll3;
    @BindView(R.id.barChart_ov3)
    BarChart barChartOv3;
    @BindView(R.id.lv_ov_three)
    MyListView lvOvThree;

    /**
     * Empty by default; Bundle.getString returns null if arguments exist without this key.
     */
    String prtName = ("");
    /**
     * Captured in onCreateView for the adapter that initData builds.
     */
    private Context context;
    /**
     * Replaced by a new adapter each time initData runs.
     */
    private CommonAdapter<OperationVehicleThreeListView> commonAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_operationvehicle_three, null);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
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
        RequestCenter.getoperationvehiclethree(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Parsing runs first, even for a response that the view check then throws away.
                OperationVehicleThreeReturnData returnData = JsonUtils.jsonObject(OperationVehicleThreeReturnData.class, responseObj.toString());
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
     * Runs once per successful response and rebuilds the chart series and list adapter from
     * scratch, so nothing from an earlier response is kept.
     */
    private void initData(OperationVehicleThreeReturnData data) {
        tvDropsNumAll3.setText(data.getDropsNumAll());
        tvDropsNumSequential3.setText(data.getDropsNumSequential());
        tvOverSpeedNumAll3.setText(data.getOverSpeedNumAll());
        tvOverSpeedNumSequential3.setText(data.getOverSpeedNumSequential());
        List<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues1 = new ArrayList<>();
        ArrayList<BarEntry> yValues2 = new ArrayList<>();
        // index is the x position shared by the label list and both series; three titles give x
        // values 0, 1 and 2 in each series.
        int index=0;
        for (OperationVehicleThreeList list: data.getOperationVehicleThreeLists()){
            xValues.add(list.getTitle());
            yValues1.add(new BarEntry(index, list.getDropsNum()));
            yValues2.add(new BarEntry(index, list.getOverSpeedNum()));
            index++;
        }
        //配置barChart的x轴样式
        MPChartUtils.configBarChart(barChartOv3, xValues,true, true);
        // Legend labels and colours are given in series order, drops before over-speed, with the
        // title count last.
        MPChartUtils.initGroupBarChart(barChartOv3, yValues1, yValues2, "掉线", "超速", getResources().getColor(R.color.barChart_gps1), getResources().getColor(R.color.barChart_gps2), xValues.size());
        commonAdapter = new CommonAdapter<OperationVehicleThreeListView>(context,data.getOperationVehicleThreeListViews(),R.layout.item_ov_three) {
            @Override
            public void convert(CommonViewHolder holder, OperationVehicleThreeListView item) {
                // getPosition is zero-based, so adding 1 numbers the rows from 1.
                holder.setText(R.id.tv_index,(holder.getPosition()+1)+"");
                holder.setText(R.id.tv_companyName,item.getCompanyName());
                holder.setText(R.id.tv_carNum,item.getCarNum());
                holder.setText(R.id.tv_times,item.getTimes());
                holder.setText(R.id.tv_proportion,item.getProportion());
            }
        };
        lvOvThree.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, so a late response is dropped before it sets text.
        unbinder.unbind();
    }

}
