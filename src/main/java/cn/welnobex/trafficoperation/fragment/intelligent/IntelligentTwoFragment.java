/*
 * Shows two lists from one server reply. onCreate reads the "prtName" argument, and onCreateView
 * inflates the layout, stores the activity as context, starts the request and binds the two list
 * views. On success the JSON is parsed into IntelligentTwoReturnData. If the view still exists,
 * showData gives each list its own adapter, and both adapters map name and data1 to data3 into the
 * row layout item_it_one.
 */
package cn.welnobex.trafficoperation.fragment.intelligent;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.adapter.CommonAdapter;
import cn.welnobex.trafficoperation.adapter.CommonViewHolder;
import cn.welnobex.trafficoperation.model.intelligenttwo.IntelligentTwoListData;
import cn.welnobex.trafficoperation.model.intelligenttwo.IntelligentTwoReturnData;
import cn.welnobex.trafficoperation.myview.MyListView;
import cn.welnobex.trafficoperation.serverconfig.RequestCenter;
import cn.welnobex.trafficoperation.viewutile.JsonUtils;

import com.newera.okhttputils.listener.DisposeDataListener;

public class IntelligentTwoFragment extends Fragment {
    Unbinder unbinder;
    /**
     * Set in onCreate: empty without arguments, and null if arguments exist but lack "prtName".
     */
    String prtName = "";
    @BindView(R.id.lv_it_one)
    MyListView lvItOne;
    @BindView(R.id.lv_it_two)
    MyListView lvItTwo;
    private CommonAdapter<IntelligentTwoListData> commonAdapter1;
    private CommonAdapter<IntelligentTwoListData> commonAdapter2;
    /**
     * Activity captured in onCreateView, used as the context for both adapters.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_intelligent_two, null);
        context = getActivity();
        // A new request starts on every view creation.
        getData();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void getData() {
        RequestCenter.getIntelligenttwo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                IntelligentTwoReturnData data = JsonUtils.jsonObject(IntelligentTwoReturnData.class, responseObj.toString());
                // getView() returns null after onDestroyView, when lvItOne and lvItTwo have been
                // cleared, so the reply is not shown.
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

    private void showData(IntelligentTwoReturnData data) {

        // Both adapters are rebuilt on every reply, each over one list from it: list 1 feeds
        // lv_it_one and list 2 feeds lv_it_two.
        commonAdapter1 = new CommonAdapter<IntelligentTwoListData>(context, data.getIntelligentTwoListData1(), R.layout.item_it_one) {
            @Override
            public void convert(CommonViewHolder holder, IntelligentTwoListData data) {
                holder.setText(R.id.tv_name, data.getName());
                holder.setText(R.id.tv_data1, data.getData1());
                holder.setText(R.id.tv_data2, data.getData2());
                holder.setText(R.id.tv_data3, data.getData3());
            }
        };
        lvItOne.setAdapter(commonAdapter1);
        commonAdapter1.notifyDataSetChanged();
        commonAdapter2 = new CommonAdapter<IntelligentTwoListData>(context, data.getIntelligentTwoListData2(), R.layout.item_it_one) {
            @Override
            public void convert(CommonViewHolder holder, IntelligentTwoListData data) {
                holder.setText(R.id.tv_name, data.getName());
                holder.setText(R.id.tv_data1, data.getData1());
                holder.setText(R.id.tv_data2, data.getData2());
                holder.setText(R.id.tv_data3, data.getData3());
            }
        };
        lvItTwo.setAdapter(commonAdapter2);
        commonAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, lvItOne and lvItTwo are null until the view is created again; a late reply is dropped.
        unbinder.unbind();
    }
}
