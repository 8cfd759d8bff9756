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
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficFiveFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficFourFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficOneFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficThreeFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficTwoFragment;
import cn.welnobex.trafficoperation.model.SubPageListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 道路交通运行监测：五个子页面(路网状况、境界线、主干路、热点片区、拥堵状况)，每个子页面一个 tab
 */
public class RoadTrafficActivity extends AppCompatActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.rg_roadTraffic)
    RadioGroup rgRoadTraffic;
    @BindView(R.id.viewpager_roadTraffic)
    ViewPager viewpagerRoadTraffic;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    private List<SubPageListDao> subPageList = new ArrayList<>();
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    public static void actionStart(Context activity) {
        Intent intent = new Intent(activity, RoadTrafficActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_traffic);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitleUp.setText("道路交通运行监测");
        subPageList.add(new SubPageListDao("1", "路网状况"));
        subPageList.add(new SubPageListDao("2", "境界线"));
        subPageList.add(new SubPageListDao("3", "主干路"));
        subPageList.add(new SubPageListDao("4", "热点片区"));
        subPageList.add(new SubPageListDao("5", "拥堵状况"));
        fragmentList.add(new RoadTrafficOneFragment());
        fragmentList.add(new RoadTrafficTwoFragment());
        fragmentList.add(new RoadTrafficThreeFragment());
        fragmentList.add(new RoadTrafficFourFragment());
        fragmentList.add(new RoadTrafficFiveFragment());
        // 每个子页面一个 tab，子页面从 Bundle 的 "prtName" 取得自己的名称
        for (int i = 0; i < subPageList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("prtName", subPageList.get(i).getPrtName());
            fragmentList.get(i).setArguments(bundle);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_area_tab, rgRoadTraffic, false);
            radioButton.setText(subPageList.get(i).getPrtName());
            rgRoadTraffic.addView(radioButton);
        }
        ((RadioButton) rgRoadTraffic.getChildAt(0)).setChecked(true);
        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerRoadTraffic.setAdapter(commonFragmentPagerAdapter);
        // 点击 tab 显示对应的子页面，滑动子页面时选中对应的 tab
        rgRoadTraffic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewpagerRoadTraffic.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewpagerRoadTraffic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgRoadTraffic.getChildAt(position)).setChecked(true);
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
