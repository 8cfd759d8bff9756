/*
 * Shows a screen of vehicle statistics: three summary values, a grouped bar chart that pairs a
 * drops count with an over-speed count for each title, and a numbered list of rows. onCreate reads
 * the "prtName" argument. onCreateView inflates the layout, binds the view fields through
 * ButterKnife and starts the request in getData. A successful response is parsed, and initData
 * fills the text views, chart and list only while the fragment still has a view, so the bound
 * fields are used only between onCreateView and onDestroyView.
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
import cn.welnobex.trafficoperation.model.operationvehiclefour.OperationVehicleFourList;
import cn.welnobex.trafficoperation.model.operationvehiclefour.OperationVehicleFourListView;
import cn.welnobex.trafficoperation.model.operationvehiclefour.OperationVehicleFourReturnData;
import cn.welnobex.trafficoperation.myview.MyListView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class OperationVehicleFourFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; a second unbind
     * throws.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_dropsNumAll4)
    TextView tvDropsNumAll4;
    @BindView(R.id.tv_dropsNumSequential4)
    TextView tvDropsNumSequential4;
    @BindView(R.id.tv_overSpeedNumAll4)
    TextView tvOverSpeedNumAll4;
    @BindView(R.id.barChart_ov4)
    BarChart barChartOv4;
    @BindView(R.id.lv_ov_four)
    MyListView lvOvFour;

    /**
     * Empty unless arguments are supplied; Bundle.getString yields null if the bundle exists but
     * lacks the key.
     */
    String prtName = ("");
    private Context context;
    private CommonAdapter<OperationVehicleFourListView> commonAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_operationvehicle_four, null);
        unbinder = ButterKnife.bind(this, view);
        // Kept for the list adapter that initData builds inside the network callback.
        context = getActivity();
        // The request starts only after binding, so the fields the callback writes are already
        // set.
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
        RequestCenter.getoperationvehiclefour(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The body is parsed before the view check, so even a response that is then
                // discarded is still parsed.
                OperationVehicleFourReturnData returnData = JsonUtils.jsonObject(OperationVehicleFourReturnData.class, responseObj.toString());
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

    private void initData(OperationVehicleFourReturnData data) {
        tvDropsNumAll4.setText(data.getDropsNumAll());
        tvDropsNumSequential4.setText(data.getDropsNumSequential());
        tvOverSpeedNumAll4.setText(data.getOverSpeedNumAll());
        List<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues1 = new ArrayList<>();
        ArrayList<BarEntry> yValues2 = new ArrayList<>();
        // The loop position is each bar's x value, so labels and both series line up by index:
        // titles A and B give drops entries (0, dropsA) and (1, dropsB), and over-speed entries at
        // the same x values.
        int index=0;
        for (OperationVehicleFourList list: data.getOperationVehicleFourLists()){
            xValues.add(list.getTitle());
            yValues1.add(new BarEntry(index, list.getDropsNum()));
            yValues2.add(new BarEntry(index, list.getOverSpeedNum()));
            index++;
        }
        //配置barChart的x轴样式
        MPChartUtils.configBarChart(barChartOv4, xValues, true,true);
        // Legend labels and colours follow series order, drops first and over-speed second; the
        // title count goes last and is 0 for an empty list.
        MPChartUtils.initGroupBarChart(barChartOv4, yValues1, yValues2, "掉线", "超速", getResources().getColor(R.color.barChart_gps1), getResources().getColor(R.color.barChart_gps2), xValues.size());
        commonAdapter = new CommonAdapter<OperationVehicleFourListView>(context,data.getOperationVehicleFourListViews(),R.layout.item_ov_three) {
            @Override
            public void convert(CommonViewHolder holder, OperationVehicleFourListView item) {
                // getPosition is zero-based, so the first row shows "1" and the third shows "3".
                holder.setText(R.id.tv_index,(holder.getPosition()+1)+"");
                holder.setText(R.id.tv_companyName,item.getCompanyName());
                holder.setText(R.id.tv_carNum,item.getCarNum());
                holder.setText(R.id.tv_times,item.getTimes());
                holder.setText(R.id.tv_proportion,item.getProportion());
            }
        };
        lvOvFour.setAdapter(commonAdapter);
        // Each successful response builds a new adapter that replaces the previous one on the
        // list.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a response arriving after this is dropped.
        unbinder.unbind();
    }
}
