/*
 * Shows three groups from one server reply, each with three figures and a list. onCreateView
 * inflates the layout, stores the activity as context, starts the request and binds the views. On
 * success the JSON is parsed into IntelligentThreeReturnData. If the view still exists, showData
 * builds one adapter per list with the same row layout and field mapping, and writes data1 to
 * data9 into the nine text fields. onDestroyView unbinds the views, so showData is skipped once
 * getView() returns null.
 */
package cn.welnobex.trafficoperation.fragment.intelligent;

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
import cn.welnobex.trafficoperation.model.intelligentthree.IntelligentThreeListData;
import cn.welnobex.trafficoperation.model.intelligentthree.IntelligentThreeReturnData;
import cn.welnobex.trafficoperation.myview.MyListView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;

import com.newera.okhttputils.listener.DisposeDataListener;

public class IntelligentThreeFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.tv_it_data1)
    TextView tvItData1;
    @BindView(R.id.tv_it_data2)
    TextView tvItData2;
    @BindView(R.id.tv_it_data3)
    TextView tvItData3;
    @BindView(R.id.lv_it_three)
    MyListView lvItThree;
    @BindView(R.id.tv_it_data4)
    TextView tvItData4;
    @BindView(R.id.tv_it_data5)
    TextView tvItData5;
    @BindView(R.id.tv_it_data6)
    TextView tvItData6;
    @BindView(R.id.lv_it_four)
    MyListView lvItFour;
    @BindView(R.id.tv_it_data7)
    TextView tvItData7;
    @BindView(R.id.tv_it_data8)
    TextView tvItData8;
    @BindView(R.id.tv_it_data9)
    TextView tvItData9;
    @BindView(R.id.lv_it_five)
    MyListView lvItFive;
    /**
     * Read from the "prtName" argument in onCreate. It is empty without arguments and null when
     * the arguments lack the key.
     */
    String prtName = "";
    /**
     * A new adapter is built over the reply's list each time showData runs, replacing the one
     * before.
     */
    private  CommonAdapter<IntelligentThreeListData> commonAdapter1;
    private  CommonAdapter<IntelligentThreeListData> commonAdapter2;
    private  CommonAdapter<IntelligentThreeListData> commonAdapter3;
    /**
     * The activity, captured at view creation and passed to every adapter built in showData.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        prtName=bundle!=null?bundle.getString("prtName"):"";
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_intelligent_three, null);
        context = getActivity();
        // A new request starts each time the view is created, so a recreated view fetches again.
        getData();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void getData() {
        RequestCenter.getintelligentthree(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IntelligentThreeReturnData data = JsonUtils.jsonObject(IntelligentThreeReturnData.class, responseObj.toString());
                // After onDestroyView the bound fields are null, and showData would fail on them.
                if (getView() == null) {
                    return;
                }
                showData(data);
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    private void showData(IntelligentThreeReturnData data) {

        // Each row of item_it_one shows the name and data1 to data3 of one entry. The second and
        // third adapters use the same mapping over their own lists.
        commonAdapter1 = new CommonAdapter<IntelligentThreeListData>(context, data.getIntelligentThreeListData1(), R.layout.item_it_one) {
            @Override
            public void convert(CommonViewHolder holder, IntelligentThreeListData data) {
                holder.setText(R.id.tv_name,data.getName());
                holder.setText(R.id.tv_data1,data.getData1());
                holder.setText(R.id.tv_data2,data.getData2());
                holder.setText(R.id.tv_data3,data.getData3());
            }
        };
        // List 1 goes to lv_it_three, list 2 to lv_it_four and list 3 to lv_it_five.
        lvItThree.setAdapter(commonAdapter1);
        commonAdapter1.notifyDataSetChanged();
        commonAdapter2 = new CommonAdapter<IntelligentThreeListData>(context, data.getIntelligentThreeListData2(), R.layout.item_it_one) {
            @Override
            public void convert(CommonViewHolder holder, IntelligentThreeListData data) {
                holder.setText(R.id.tv_name,data.getName());
                holder.setText(R.id.tv_data1,data.getData1());
                holder.setText(R.id.tv_data2,data.getData2());
                holder.setText(R.id.tv_data3,data.getData3());
            }
        };
        lvItFour.setAdapter(commonAdapter2);
        commonAdapter2.notifyDataSetChanged();
        commonAdapter3 = new CommonAdapter<IntelligentThreeListData>(context, data.getIntelligentThreeListData3(), R.layout.item_it_one) {
            @Override
            public void convert(CommonViewHolder holder, IntelligentThreeListData data) {
                holder.setText(R.id.tv_name,data.getName());
                holder.setText(R.id.tv_data1,data.getData1());
                holder.setText(R.id.tv_data2,data.getData2());
                holder.setText(R.id.tv_data3,data.getData3());
            }
        };
        lvItFive.setAdapter(commonAdapter3);
        commonAdapter3.notifyDataSetChanged();

        // The nine figures are written in threes, in the same order as the three groups of fields
        // above: 1 to 3, then 4 to 6, then 7 to 9.
        tvItData1.setText(data.getData1());
        tvItData2.setText(data.getData2());
        tvItData3.setText(data.getData3());

        tvItData4.setText(data.getData4());
        tvItData5.setText(data.getData5());
        tvItData6.setText(data.getData6());


        tvItData7.setText(data.getData7());
        tvItData8.setText(data.getData8());
        tvItData9.setText(data.getData9());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A reply that comes after this is dropped.
        unbinder.unbind();
    }
}
