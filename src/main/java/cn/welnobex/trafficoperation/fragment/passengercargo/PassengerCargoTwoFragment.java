/*
 * Shows two groups of headline figures and one bar chart, all filled by a single request.
 * onCreateView binds the views, registers the radio-group listener and sends the request. A
 * successful reply fills six text views, stores two point lists and charts the list selected by
 * position. Checking a radio button sets the title and position and redraws from the stored lists,
 * so a check made before the reply draws nothing and the reply then draws the selected list.
 */
package cn.welnobex.trafficoperation.fragment.passengercargo;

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
import cn.welnobex.trafficoperation.model.PassengerCargoListData;
import cn.welnobex.trafficoperation.model.passengercargotwo.PassengerCargoTwoReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示：客运量&货运量
 */

public class PassengerCargoTwoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    String prtName = "";
    @BindView(R.id.tv_keyunNum)
    TextView tvKeyunNum;
    @BindView(R.id.tv_keyunhuanbi)
    TextView tvKeyunhuanbi;
    @BindView(R.id.tv_keyuntongbi)
    TextView tvKeyuntongbi;
    @BindView(R.id.tv_huoyunNum)
    TextView tvHuoyunNum;
    @BindView(R.id.tv_huoyunhuanbi)
    TextView tvHuoyunhuanbi;
    @BindView(R.id.tv_huoyuntongbi)
    TextView tvHuoyuntongbi;
    @BindView(R.id.tv_pc_title2)
    TextView tvPcTitle2;
    @BindView(R.id.rb_pc2_1)
    RadioButton rbPc21;
    @BindView(R.id.rb_pc2_2)
    RadioButton rbPc22;
    @BindView(R.id.rg_pc_2)
    RadioGroup rgPc2;
    @BindView(R.id.barChart_pc_2)
    BarChart barChartPc2;

    /**
     * Points of the first series from the latest reply; it stays null until a reply is handled,
     * and showBarData then draws nothing.
     */
    private List<PassengerCargoListData> keyunDataList;
    private List<PassengerCargoListData> huoyunDataList;
    /**
     * Selected series: 0 for the first radio button, 1 for the second. It starts at 0, so the
     * first reply charts the first list unless a button was checked earlier.
     */
    int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getString returns null when arguments exist but lack the key, so prtName can be
        // null as well as empty.
        prtName = arguments != null ? arguments.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passengercargo_two, null);
        // Binding has to come before the next line, because rgPc2 is only assigned during the
        // bind; unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        rgPc2.setOnCheckedChangeListener(this);
        // A new request goes out on every view creation, so a recreated view loads its figures
        // again.
        getData();
        return inflate;
    }

    private void getData() {
        RequestCenter.getpassengercargotwo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The page's views are gone when the reply comes after onDestroyView (a far tab was
                // checked); the page asks again when it is shown again.
                if (getView() == null) {
                    return;
                }
                PassengerCargoTwoReturnData passengerCargoTwoReturnData = JsonUtils.jsonObject(PassengerCargoTwoReturnData.class, responseObj.toString());
                showData(passengerCargoTwoReturnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Runs only while the view exists; it overwrites both stored lists, so later radio checks draw
     * the newest reply.
     */
    private void showData(PassengerCargoTwoReturnData passengerCargoTwoReturnData) {
        tvKeyunNum.setText(passengerCargoTwoReturnData.getKeyunNum());
        tvKeyunhuanbi.setText(passengerCargoTwoReturnData.getKeyunhuanbi());
        tvKeyuntongbi.setText(passengerCargoTwoReturnData.getKeyuntongbi());

        tvHuoyunNum.setText(passengerCargoTwoReturnData.getHuoyunNum());
        tvHuoyunhuanbi.setText(passengerCargoTwoReturnData.getHuoyunhuanbi());
        tvHuoyuntongbi.setText(passengerCargoTwoReturnData.getHuoyuntongbi());

        keyunDataList = passengerCargoTwoReturnData.getKeyunDataList();
        huoyunDataList = passengerCargoTwoReturnData.getHuoyunDataList();
        // Drawing by position keeps a radio check made while the request was pending.
        if (position == 0) {
            showBarData(keyunDataList);
        } else {
            showBarData(huoyunDataList);
        }
    }

    /**
     * The parameter takes either list. Item i, counting from zero, gets its title at xValue index
     * i and a bar at x = i; three items give bars at 0, 1 and 2, one per title index.
     */
    private void showBarData(List<PassengerCargoListData> keyunDataList) {
        // data not loaded yet
        if (keyunDataList == null) {
            return;
        }
        List<String> xValue = new ArrayList<>();
        ArrayList<BarEntry> yValues = new ArrayList<>();
        int count = 0;
        for (PassengerCargoListData keyun : keyunDataList) {
            xValue.add(keyun.getTitle());
            yValues.add(new BarEntry(count, keyun.getNumber()));
            count++;
        }

        // Both helper calls run on every reply and every switch: configuration with the titles
        // first, then the bar data.
        MPChartUtils.configBarChart(barChartPc2, xValue, false,false);
        // The empty label and the single colour stay the same whichever list is passed.
        MPChartUtils.initBarChart(barChartPc2, yValues, "", getResources().getColor(R.color.barChart_transport));
    }

    /**
     * Assigned in onCreateView and used in onDestroyView for that view; unbinding the same binding
     * a second time throws.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null, which is why the reply handler checks getView
        // before touching them.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id other than the two buttons matches no case and changes nothing.
        switch (checkedId) {
            case R.id.rb_pc2_1:
                tvPcTitle2.setText("客运量(万人次)");
                position = 0;
                showBarData(keyunDataList);
                break;
            case R.id.rb_pc2_2:
                tvPcTitle2.setText("货运量(万吨)");
                position = 1;
                showBarData(huoyunDataList);
                break;
        }
    }
}
