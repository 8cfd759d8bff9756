/*
 * Shows passenger and cargo throughput figures from one server request: six summary text views,
 * plus a line chart plotting one of two series chosen by a two-button radio group. Creating the
 * view binds the fields, sets the group's listener and starts the request. A successful reply
 * fills the text views, caches both series and draws the selected one. The cached lists and
 * position outlive the view, so switching buttons redraws from the cache without a new request. A
 * failed request leaves every view as the layout defined it.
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
import cn.welnobex.trafficoperation.model.passengercargofour.PassengerCargoFourReturnData;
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

public class PassengerCargoFourFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    Unbinder unbinder;
    @BindView(R.id.rb_pc4_1)
    RadioButton rbPc41;
    @BindView(R.id.rb_pc4_2)
    RadioButton rbPc42;
    @BindView(R.id.rg_pc_4)
    RadioGroup rgPc4;
    @BindView(R.id.tv_pc_title4)
    TextView tvPcTitle4;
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
    @BindView(R.id.lineChart_pc4)
    LineChart lineChartPc4;
    /**
     * Read from the fragment arguments in onCreate; stays empty when no arguments bundle was
     * given.
     */
    String prtName = "";
    private List<PassengerCargoListData> keyunDataList;
    private List<PassengerCargoListData> huoyunDataList;
    /**
     * 0 selects keyunDataList and 1 selects huoyunDataList. onCheckedChanged writes it and
     * showData reads it, so a reply that arrives after a switch still draws the series the user
     * picked.
     */
    int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes before the listener and the request because both need rgPc4 and the other
        // bound views to be non-null.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passengercargo_four, null);
        unbinder = ButterKnife.bind(this, view);
        rgPc4.setOnCheckedChangeListener(this);
        getData();
        return view;
    }

    private void getData() {
        RequestCenter.getpassengercargofour(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The reply is parsed before the view check, so a late reply is still parsed but
                // then dropped.
                PassengerCargoFourReturnData passengerCargoFourReturnData = JsonUtils.jsonObject(PassengerCargoFourReturnData.class, responseObj.toString());
                // The page's views are gone when the reply comes after onDestroyView (a far tab was
                // checked); the page asks again when it is shown again.
                if (getView() == null) {
                    return;
                }
                showData(passengerCargoFourReturnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Writes the six figures, replaces both cached series, then charts the one position selects.
     * Callers must make sure the view still exists, because unbind nulls these fields.
     */
    private void showData(PassengerCargoFourReturnData passengerCargoFourReturnData) {
        tvKeyunNum.setText(passengerCargoFourReturnData.getKeyunNum());
        tvKeyunhuanbi.setText(passengerCargoFourReturnData.getKeyunhuanbi());
        tvKeyuntongbi.setText(passengerCargoFourReturnData.getKeyuntongbi());

        tvHuoyunNum.setText(passengerCargoFourReturnData.getHuoyunNum());
        tvHuoyunhuanbi.setText(passengerCargoFourReturnData.getHuoyunhuanbi());
        tvHuoyuntongbi.setText(passengerCargoFourReturnData.getHuoyuntongbi());

        keyunDataList = passengerCargoFourReturnData.getKeyunDataList();
        huoyunDataList = passengerCargoFourReturnData.getHuoyunDataList();

        if (position == 0) {
            showBarData(keyunDataList);
        } else {
            showBarData(huoyunDataList);
        }
    }

    /**
     * Builds one entry per item, with x counting up from 1 and the item's title as the matching
     * label. For example, items ("A",5) and ("B",7) give entries (1,5) and (2,7) with labels A and
     * B. The chart's styling is applied again and its data replaced. An empty list passes empty
     * entries on.
     */
    private void showBarData(List<PassengerCargoListData> listData) {
        // data may not have arrived yet when a radio button is checked
        if (listData == null) {
            return;
        }
        List<String> xVals = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        int i = 1;
        for (PassengerCargoListData passengerCargoListData : listData) {
            xVals.add(passengerCargoListData.getTitle());
            entries.add(new Entry(i, passengerCargoListData.getNumber()));
            i++;
        }
        MPChartUtils.configLineChart(lineChartPc4, xVals, false, Color.BLACK,
                Legend.LegendForm.SQUARE, 16f, Legend.LegendHorizontalAlignment.CENTER,
                Legend.LegendVerticalAlignment.TOP, Legend.LegendOrientation.HORIZONTAL,
                14f, 14f, YAxis.YAxisLabelPosition.OUTSIDE_CHART, false, 10, false);
        MPChartUtils.initSingleLineData(lineChartPc4, entries, "旅客吞吐量(万人次)", getResources().getColor(R.color.passengerTrafficLine),
                getResources().getColor(R.color.passengerTrafficNum), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, which is why the reply callback checks getView. The cached
        // series stay for the next view.
        unbinder.unbind();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Ids other than the two buttons leave the title, position and chart unchanged.
        switch (checkedId) {
            case R.id.rb_pc4_1:
                tvPcTitle4.setText("旅客吞吐量(万人次)");
                position = 0;
                showBarData(keyunDataList);
                break;
            case R.id.rb_pc4_2:
                tvPcTitle4.setText("货邮吞吐量(万吨)");
                position = 1;
                showBarData(huoyunDataList);
                break;
        }
    }
}
