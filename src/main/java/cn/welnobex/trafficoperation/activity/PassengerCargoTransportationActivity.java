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
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoFourFragment;
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoOneFragment;
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoThreeFragment;
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoTwoFragment;
import cn.welnobex.trafficoperation.model.SubPageListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 客货运输运行管理：公路、铁路、港口、机场四个子页面，每个子页面一个 tab
 */
public class PassengerCargoTransportationActivity extends AppCompatActivity {
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.rg_passengerCargo)
    RadioGroup rgPassengerCargo;
    @BindView(R.id.viewpager_passengerCargo)
    ViewPager viewpagerPassengerCargo;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    private List<SubPageListDao> subPageList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PassengerCargoTransportationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_cargo_transportation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitleUp.setText("客货运输运行管理");
        subPageList.add(new SubPageListDao("1", "公路"));
        subPageList.add(new SubPageListDao("2", "铁路"));
        subPageList.add(new SubPageListDao("3", "港口"));
        subPageList.add(new SubPageListDao("4", "机场"));
        fragmentList.add(new PassengerCargoOneFragment());
        fragmentList.add(new PassengerCargoTwoFragment());
        fragmentList.add(new PassengerCargoThreeFragment());
        fragmentList.add(new PassengerCargoFourFragment());
        // 每个子页面一个 tab，子页面从 Bundle 的 "prtName" 取得自己的名称
        for (int i = 0; i < subPageList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("prtName", subPageList.get(i).getPrtName());
            fragmentList.get(i).setArguments(bundle);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_area_tab, rgPassengerCargo, false);
            radioButton.setText(subPageList.get(i).getPrtName());
            rgPassengerCargo.addView(radioButton);
        }
        ((RadioButton) rgPassengerCargo.getChildAt(0)).setChecked(true);
        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerPassengerCargo.setAdapter(commonFragmentPagerAdapter);
        // 点击 tab 显示对应的子页面，滑动子页面时选中对应的 tab
        rgPassengerCargo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewpagerPassengerCargo.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewpagerPassengerCargo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgPassengerCargo.getChildAt(position)).setChecked(true);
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
