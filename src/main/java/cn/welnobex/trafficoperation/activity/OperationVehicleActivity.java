package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.adapter.CommonFragmentPagerAdapter;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleFourFragment;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleOneFragment;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleThreeFragment;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleTwoFragment;
import cn.welnobex.trafficoperation.model.SubPageListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营车辆监测
 */
public class OperationVehicleActivity extends AppCompatActivity {
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.rg_operationVehicle)
    RadioGroup rgOperationVehicle;
    @BindView(R.id.viewpager_operationVehicle)
    ViewPager viewpagerOperationVehicle;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * 各子页面：一个tab一个页面，顺序相同
     */
    private List<SubPageListDao> subPageList = new ArrayList<>();

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OperationVehicleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_vehicle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitleUp.setText("运营车辆监测");
        subPageList.add(new SubPageListDao("1", "出租车"));
        subPageList.add(new SubPageListDao("2", "道路旅客车"));
        subPageList.add(new SubPageListDao("3", "危货车"));
        subPageList.add(new SubPageListDao("4", "泥头车"));
        fragmentList.add(new OperationVehicleOneFragment());
        fragmentList.add(new OperationVehicleTwoFragment());
        fragmentList.add(new OperationVehicleThreeFragment());
        fragmentList.add(new OperationVehicleFourFragment());
        for (int i = 0; i < subPageList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("prtName", subPageList.get(i).getPrtName());
            fragmentList.get(i).setArguments(bundle);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_area_tab, rgOperationVehicle, false);
            radioButton.setText(subPageList.get(i).getPrtName());
            rgOperationVehicle.addView(radioButton);
        }
        ((RadioButton) rgOperationVehicle.getChildAt(0)).setChecked(true);

        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerOperationVehicle.setAdapter(commonFragmentPagerAdapter);
        // 点tab翻到它的页面，滑到一页则选中它的tab
        rgOperationVehicle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewpagerOperationVehicle.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewpagerOperationVehicle.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgOperationVehicle.getChildAt(position)).setChecked(true);
            }
        });
    }

    @OnClick({R.id.iv_title_back, R.id.iv_title_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_time:
                TimeSelectActivity.actionStart(this);
                break;
        }
    }
}
