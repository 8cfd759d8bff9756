/*
 * Shows a company name, an illegal-times value and a grouped bar chart of drops and over-speed
 * counts for each title. onCreate reads the "prtName" argument. onCreateView inflates and binds
 * the layout, then starts the request. A successful response is parsed and passed to
 * showBarChartGPS only if the fragment still has a view, and onDestroyView releases the bound
 * fields.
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
import cn.welnobex.trafficoperation.model.operationvehicleone.OperationVehicleOneList;
import cn.welnobex.trafficoperation.model.operationvehicleone.OperationVehicleOneReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class OperationVehicleOneFragment extends Fragment {

    /**
     * Set in onCreateView; after onDestroyView unbinds it, the three view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.barChart_gps)
    BarChart barChartGps;
    @BindView(R.id.tv_companyName)
    TextView tvCompanyName;
    @BindView(R.id.tv_illegalTimes)
    TextView tvIllegalTimes;
    /**
     * Empty unless arguments are supplied; Bundle.getString returns null when the key is absent.
     */
    String prtName = ("");
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_operationvehicle_one, null);
        unbinder = ButterKnife.bind(this, view);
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
        RequestCenter.getoperationvehicleone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                OperationVehicleOneReturnData returnData = JsonUtils.jsonObject(OperationVehicleOneReturnData.class, responseObj.toString());
                // A response that arrives after onDestroyView finds no view, and returning here
                // keeps showBarChartGPS from writing to the cleared fields.
                if (getView() == null) {
                    return;
                }
                showBarChartGPS(returnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls barChartGps, tvCompanyName and tvIllegalTimes, which is why onSuccess checks
        // getView first.
        unbinder.unbind();
    }

    private void showBarChartGPS(OperationVehicleOneReturnData data) {
        tvCompanyName.setText(data.getCompanyName());
        tvIllegalTimes.setText(data.getIllegalTimes());
        List<String> xValues = new ArrayList<>();
        ArrayList<BarEntry> yValues1 = new ArrayList<>();
        ArrayList<BarEntry> yValues2 = new ArrayList<>();
        // Each title's loop index is its x value in both series; for example, the second title
        // gives entries at x = 1 for drops and for over-speed.
        int index=0;
        for (OperationVehicleOneList list: data.getOperationVehicleOneLists()){
            xValues.add(list.getTitle());
            yValues1.add(new BarEntry(index, list.getDropsNum()));
            yValues2.add(new BarEntry(index, list.getOverSpeedNum()));
            index++;
        }
        //配置barChart的x轴样式
        MPChartUtils.configBarChart(barChartGps, xValues, true,true);
        // Colours and legend labels follow series order, drops first; an empty list gives empty
        // series and a title count of 0.
        MPChartUtils.initGroupBarChart(barChartGps, yValues1, yValues2, "掉线", "超速", getResources().getColor(R.color.barChart_gps1), getResources().getColor(R.color.barChart_gps2), xValues.size());
    }
}
