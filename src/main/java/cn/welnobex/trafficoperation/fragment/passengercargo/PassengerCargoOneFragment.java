/*
 * Shows passenger and cargo volume figures from one server request: six summary text views, plus a
 * bar chart of one of two series chosen by a two-button radio group. Creating the view binds the
 * fields, hooks up the group and starts the request. A successful reply fills the text views,
 * caches both series and charts the selected one. Later switches redraw from the cached lists,
 * which, like position, survive the view being destroyed. A failed request changes nothing on
 * screen.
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
import cn.welnobex.trafficoperation.model.passengercargoone.PassengerCargoOneReturnData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class PassengerCargoOneFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    Unbinder unbinder;
    @BindView(R.id.rb_pc_1)
    RadioButton rbPc1;
    @BindView(R.id.rb_pc_2)
    RadioButton rbPc2;
    @BindView(R.id.rg_pc_1)
    RadioGroup rgPc1;
    @BindView(R.id.tv_pc_title1)
    TextView tvPcTitle1;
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
    @BindView(R.id.barChart_transport)
    BarChart barChartTransport;
    /**
     * Set in onCreate from the arguments; stays empty when the fragment has no arguments bundle.
     */
    String prtName = "";
    private List<PassengerCargoListData> keyunDataList;
    private List<PassengerCargoListData> huoyunDataList;
    /**
     * 0 selects keyunDataList and 1 selects huoyunDataList. onCheckedChanged sets it and showData
     * reads it, so a reply arriving after a switch draws the chosen series.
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
        // The listener and the request come after binding because rgPc1 and the views filled by
        // the reply are null until bind runs.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_passengercargo_one, null);
        unbinder = ButterKnife.bind(this, view);
        rgPc1.setOnCheckedChangeListener(this);
        getData();
        return view;
    }

    private void getData() {
        RequestCenter.getpassengercargoone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // Parsing happens before the view check, so a reply that arrives after
                // onDestroyView is parsed and then discarded.
                PassengerCargoOneReturnData passengerCargoOneReturnData = JsonUtils.jsonObject(PassengerCargoOneReturnData.class, responseObj.toString());
                // The page's views are gone when the reply comes after onDestroyView (a far tab was
                // checked); the page asks again when it is shown again.
                if (getView() == null) {
                    return;
                }
                showData(passengerCargoOneReturnData);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field. The cached series and position are kept for when the view
        // is created again.
        unbinder.unbind();
    }

    /**
     * Sets the six figures, replaces both cached series, then draws the one position selects. It
     * must not run after unbind, since these fields are null by then.
     */
    private void showData(PassengerCargoOneReturnData passengerCargoOneReturnData) {
        tvKeyunNum.setText(passengerCargoOneReturnData.getKeyunNum());
        tvKeyunhuanbi.setText(passengerCargoOneReturnData.getKeyunhuanbi());
        tvKeyuntongbi.setText(passengerCargoOneReturnData.getKeyuntongbi());

        tvHuoyunNum.setText(passengerCargoOneReturnData.getHuoyunNum());
        tvHuoyunhuanbi.setText(passengerCargoOneReturnData.getHuoyunhuanbi());
        tvHuoyuntongbi.setText(passengerCargoOneReturnData.getHuoyuntongbi());

        keyunDataList = passengerCargoOneReturnData.getKeyunDataList();
        huoyunDataList = passengerCargoOneReturnData.getHuoyunDataList();

        if (position == 0) {
            showBarData(keyunDataList);
        } else {
            showBarData(huoyunDataList);
        }
    }

    /**
     * Gives each item a bar at x = its index from 0 and uses its title as the matching label. For
     * example, items ("A",5) and ("B",7) become bars (0,5) and (1,7) labelled A and B. Chart
     * settings are applied before the data is set. The data set's label is empty.
     */
    private void showBarData(List<PassengerCargoListData> listData) {
        // data may not have arrived yet when a radio button is checked
        if (listData == null) {
            return;
        }

        List<String> xVal = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        int k = 0;
        for (PassengerCargoListData passengerCargoListData : listData) {
            xVal.add(passengerCargoListData.getTitle());
            entries.add(new BarEntry(k, passengerCargoListData.getNumber()));
            k++;
        }
        MPChartUtils.configBarChart(barChartTransport, xVal, false, false);
        MPChartUtils.initBarChart(barChartTransport, entries, "", getResources().getColor(R.color.barChart_transport));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only the two button ids change the title, position and chart; any other id is ignored.
        switch (checkedId) {
            case R.id.rb_pc_1:
                tvPcTitle1.setText("客运量(万人次)");
                position = 0;
                showBarData(keyunDataList);
                break;
            case R.id.rb_pc_2:
                tvPcTitle1.setText("货运量(万吨)");
                position = 1;
                showBarData(huoyunDataList);
                break;
        }
    }
}
