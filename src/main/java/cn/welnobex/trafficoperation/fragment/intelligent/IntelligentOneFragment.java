/*
 * Shows four summary counts and a pie chart of categories fetched from the server. onCreate reads
 * the "prtName" argument, and onCreateView binds the views, starts the request through
 * RequestCenter and attaches a selection listener to the chart. When a reply arrives, its JSON is
 * parsed into IntelligentOneReturnData. If the view still exists, showPiechart fills the counts,
 * rebuilds the names in strings and the colours in colors1, and sets the centre label to the first
 * category. The selection listener depends on showPiechart having filled strings and colors1, and
 * matches slices to both by index.
 */
package cn.welnobex.trafficoperation.fragment.intelligent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.model.intelligentone.IntelligentOneReturnData;
import cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport.IntelligentTypeData;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;
import cn.welnobex.trafficoperation.viewutile.MPChartUtils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.newera.okhttputils.listener.DisposeDataListener;

import java.util.ArrayList;
import java.util.List;

public class IntelligentOneFragment extends Fragment {
    @BindView(R.id.tv_test)
    TextView tvTest;
    Unbinder unbinder;

    @BindView(R.id.pieChart_intelligent)
    PieChart pieChartIntelligent;
    /**
     * Slice colours, indexed by slice position. The selection listener and the centre label both
     * read from it, wrapping round when there are more slices than colours.
     */
    ArrayList<Integer> colors1 = new ArrayList<>();
    /**
     * Category names in slice order, refilled by showPiechart. The selection listener looks up the
     * tapped slice's name here by its index.
     */
    List<String> strings = new ArrayList<>();
    /**
     * Set in onCreate from the "prtName" argument: empty when the fragment has no arguments, and
     * null when there are arguments without that key.
     */
    String prtName = "";
    @BindView(R.id.tv_comparedCaseNum)
    TextView tvComparedCaseNum;
    @BindView(R.id.tv_allCaseNum)
    TextView tvAllCaseNum;
    @BindView(R.id.tv_avgCaseNum)
    TextView tvAvgCaseNum;
    @BindView(R.id.tv_sequentialNum)
    TextView tvSequentialNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_intelligent_one, null);
        // Must run before the listener setup below, because pieChartIntelligent is only assigned
        // by this bind.
        unbinder = ButterKnife.bind(this, view);
        getData();
        pieChartIntelligent.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // In a pie chart the highlight's x is the slice index, which is also the position
                // in strings. With 7 slices and 5 colours, slice 6 takes colour 6 % 5 = 1.
                int index = (int) h.getX();
                int colorIndex = index % colors1.size();
                // Rewrites the centre label with the tapped slice's value as text, its colour, the
                // text colour, the fixed proportion label and the slice name.
                MPChartUtils.setSpannableString(pieChartIntelligent, e.getY() + "", colors1.get(colorIndex), colors1.get(colorIndex),
                        getResources().getColor(R.color.yuanhuanText), "占比(%)", strings.get(index));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        return view;
    }

    /**
     * Bound to clicks on tv_test, but the handler does nothing.
     */
    @OnClick(R.id.tv_test)
    public void onViewClicked() {
    }

    private void getData() {
        RequestCenter.getIntelligentone(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IntelligentOneReturnData data = JsonUtils.jsonObject(IntelligentOneReturnData.class, responseObj.toString());
                // getView() is null once onDestroyView has run and the bound fields are null, so
                // showing the reply then would fail.
                if (getView() == null) {
                    return;
                }
                showPiechart(data);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. A response that arrives after this point is dropped.
        unbinder.unbind();
    }

    private void showPiechart(IntelligentOneReturnData data) {
        tvComparedCaseNum.setText(data.getComparedCaseNum());
        tvAllCaseNum.setText(data.getAllCaseNum());
        tvAvgCaseNum.setText(data.getAvgCaseNum());
        tvSequentialNum.setText(data.getSequentialNum());

        ArrayList<PieEntry> list = new ArrayList<>();
        // Clearing stops a second reply from appending its names after the old ones, which would
        // make slice indexes point at the wrong names.
        if (strings.size() != 0) {
            strings.clear();
        }
        int i = 0;
        for (IntelligentTypeData intelligentTypeData : data.getIntelligentTypeDataList()) {
            // The third argument attaches the position as the entry's data, so slice i, strings
            // element i and response element i all refer to one category.
            list.add(new PieEntry(intelligentTypeData.getProportion(), intelligentTypeData.getName(), i));
            strings.add(intelligentTypeData.getName());
            i++;
        }
        // Rebuilt with the same five colours on every reply. Slices past the fifth reuse these
        // colours in turn through the modulo in the selection listener.
        colors1 = new ArrayList<>();
        colors1.add(getResources().getColor(R.color.yuanhuan1));
        colors1.add(getResources().getColor(R.color.yuanhuan2));
        colors1.add(getResources().getColor(R.color.yuanhuan3));
        colors1.add(getResources().getColor(R.color.yuanhuan4));
        colors1.add(getResources().getColor(R.color.yuanhuan5));
        // The chart is configured before it receives entries and colours.
        MPChartUtils.configPieChart(pieChartIntelligent, true);
        MPChartUtils.initPieChartData(pieChartIntelligent, list, colors1);
        // Reads element 0 directly, so this step runs only when the response has at least one category.
        if (!strings.isEmpty()) {
            MPChartUtils.setSpannableString(pieChartIntelligent, data.getIntelligentTypeDataList().get(0).getProportion() + "", colors1.get(0), colors1.get(0),
                    getResources().getColor(R.color.yuanhuanText), "占比(%)", strings.get(0));
        }
    }
}
