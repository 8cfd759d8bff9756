/*
 * Shows two groups of headline figures and one line chart, all filled by a single request.
 * onCreateView binds the views, registers the radio-group listener and sends the request. A
 * successful reply fills six text views, stores two point lists and charts the list selected by
 * position. Checking a radio button sets the title and position and redraws from the stored lists.
 * A check made before the reply draws nothing, and the reply then draws the selected list; the two
 * lists and position are the state the reply handler and the check handler share.
 */
package cn.welnobex.trafficoperation.fragment.passengercargo;

import android.graphics.Color;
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
import cn.welnobex.trafficoperation.model.passengercargothree.PassengerCargoThreeReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示：货物吞吐量&集装箱吞吐量
 */

public class PassengerCargoThreeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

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
    @BindView(R.id.tv_pc_title3)
    TextView tvPcTitle3;
    @BindView(R.id.rb_pc3_1)
    RadioButton rbPc31;
    @BindView(R.id.rb_pc3_2)
    RadioButton rbPc32;
    @BindView(R.id.rg_pc_3)
    RadioGroup rgPc3;
    @BindView(R.id.lineChart_pc3)
    LineChart lineChartPc3;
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
        // Bundle.getString returns null when arguments exist but lack the key, so prtName can end
        // up null as well as empty.
        prtName = arguments != null ? arguments.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passengercargo_three, null);
        // Binding has to come before the next line, because rgPc3 is only assigned during the
        // bind; unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        rgPc3.setOnCheckedChangeListener(this);
        // A new request goes out on every view creation, so a page whose view was destroyed and
        // recreated loads its figures again.
        getData();
        return inflate;
    }

    private void getData() {
        RequestCenter.getpassengercargothree(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The page's views are gone when the reply comes after onDestroyView (a far tab was
                // checked); the page asks again when it is shown again.
                if (getView() == null) {
                    return;
                }
                PassengerCargoThreeReturnData passengerCargoThreeReturnData = JsonUtils.jsonObject(PassengerCargoThreeReturnData.class, responseObj.toString());
                showData(passengerCargoThreeReturnData);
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
    private void showData(PassengerCargoThreeReturnData passengerCargoThreeReturnData) {
        tvKeyunNum.setText(passengerCargoThreeReturnData.getKeyunNum());
        tvKeyunhuanbi.setText(passengerCargoThreeReturnData.getKeyunhuanbi());
        tvKeyuntongbi.setText(passengerCargoThreeReturnData.getKeyuntongbi());

        tvHuoyunNum.setText(passengerCargoThreeReturnData.getHuoyunNum());
        tvHuoyunhuanbi.setText(passengerCargoThreeReturnData.getHuoyunhuanbi());
        tvHuoyuntongbi.setText(passengerCargoThreeReturnData.getHuoyuntongbi());

        keyunDataList = passengerCargoThreeReturnData.getKeyunDataList();
        huoyunDataList = passengerCargoThreeReturnData.getHuoyunDataList();
        // Drawing by position rather than always the first list keeps a radio check made while the
        // request was pending.
        if (position == 0) {
            showBarData(keyunDataList);
        } else {
            showBarData(huoyunDataList);
        }
    }

    /**
     * The parameter takes either list. Item i, counting from zero, puts its title at xValue index
     * i and its point at x = i + 1; three items give x values 1, 2 and 3. An empty list still
     * reaches both chart helpers, with both lists empty.
     */
    private void showBarData(List<PassengerCargoListData> keyunDataList) {
        // data not loaded yet
        if (keyunDataList == null) {
            return;
        }
        List<String> xValue = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        int count = 1;
        for (PassengerCargoListData keyun : keyunDataList) {
            xValue.add(keyun.getTitle());
            yValues.add(new Entry(count, keyun.getNumber()));
            count++;
        }

        // Both helper calls run on every reply and every switch: configuration first, then the
        // single series data.
        MPChartUtils.configLineChart(lineChartPc3, xValue, false, Color.BLACK,
                Legend.LegendForm.SQUARE, 16, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL,
                14f, 14f, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, 10, false);
        // The series label and both colours are fixed here whichever list is passed; only the
        // titles and points change.
        MPChartUtils.initSingleLineData(lineChartPc3, yValues, "货物吞吐量(万吨)",
                getResources().getColor(R.color.passengerTrafficLine), getResources().getColor(R.color.passengerTrafficNum), true);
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
            case R.id.rb_pc3_1:
                tvPcTitle3.setText("货物吞吐量(万吨)");
                position = 0;
                showBarData(keyunDataList);
                break;
            case R.id.rb_pc3_2:
                tvPcTitle3.setText("集装箱吞吐量(万吨)");
                position = 1;
                showBarData(huoyunDataList);
                break;
        }
    }
}
