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
import cn.welnobex.trafficoperation.fragment.intelligent.IntelligentOneFragment;
import cn.welnobex.trafficoperation.fragment.intelligent.IntelligentThreeFragment;
import cn.welnobex.trafficoperation.fragment.intelligent.IntelligentTwoFragment;
import cn.welnobex.trafficoperation.model.SubPageListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧交通服务
 */
public class IntelligentTransportationActivity extends AppCompatActivity {
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.rg_intelligent)
    RadioGroup rgIntelligent;
    @BindView(R.id.viewpager_intelligent)
    ViewPager viewpagerIntelligent;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * 各子页面：一个tab一个页面，顺序相同
     */
    private List<SubPageListDao> subPageList = new ArrayList<>();

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, IntelligentTransportationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_transportation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitleUp.setText("智慧交通服务");
        subPageList.add(new SubPageListDao("1", "全委智慧交通"));
        subPageList.add(new SubPageListDao("2", "辖区交通基层"));
        subPageList.add(new SubPageListDao("3", "养护企业巡查"));
        fragmentList.add(new IntelligentOneFragment());
        fragmentList.add(new IntelligentTwoFragment());
        fragmentList.add(new IntelligentThreeFragment());
        for (int i = 0; i < subPageList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("prtName", subPageList.get(i).getPrtName());
            fragmentList.get(i).setArguments(bundle);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_area_tab, rgIntelligent, false);
            radioButton.setText(subPageList.get(i).getPrtName());
            rgIntelligent.addView(radioButton);
        }
        ((RadioButton) rgIntelligent.getChildAt(0)).setChecked(true);

        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerIntelligent.setAdapter(commonFragmentPagerAdapter);
        // 点tab翻到它的页面，滑到一页则选中它的tab
        rgIntelligent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewpagerIntelligent.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewpagerIntelligent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgIntelligent.getChildAt(position)).setChecked(true);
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
