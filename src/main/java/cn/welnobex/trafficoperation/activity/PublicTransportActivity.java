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
import cn.welnobex.trafficoperation.fragment.publictransport.PublicTransportOneFragment;
import cn.welnobex.trafficoperation.fragment.publictransport.PublicTransportThreeFragment;
import cn.welnobex.trafficoperation.fragment.publictransport.PublicTransportTwoFragment;
import cn.welnobex.trafficoperation.model.SubPageListDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 公共运输管理：常规公交、轨道交通、出租车三页
 */
public class PublicTransportActivity extends AppCompatActivity {
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.rg_publicTransport)
    RadioGroup rgPublicTransport;
    @BindView(R.id.viewpager_publicTransport)
    ViewPager viewpagerPublicTransport;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private List<SubPageListDao> subPageList = new ArrayList<>();

    /**
     * 单月所有线路客流量的查询年、月：本月
     */
    public static int year;
    public static int month;
    /**
     * 日度客流的起止日期（yyyy-MM-dd）：本月各天
     */
    public static String day_begin_date;
    public static String day_end_date;
    /**
     * 月度客流的起止日期（yyyy-MM-dd）：到本月为止的十二个月
     */
    public static String month_begin_date;
    public static String month_end_date;

    public static void actionStart(Context activity) {
        Intent intent = new Intent(activity, PublicTransportActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_transport);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        // The second page reads the dates when its view is made, so they are set first.
        initDate();
        initView();
    }

    private void initDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        day_begin_date = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day_end_date = format.format(calendar.getTime());
        month_end_date = day_end_date;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -11);
        month_begin_date = format.format(calendar.getTime());
    }

    private void initView() {
        tvTitleUp.setText("公共运输管理");
        subPageList.add(new SubPageListDao("1", "常规公交"));
        subPageList.add(new SubPageListDao("2", "轨道交通"));
        subPageList.add(new SubPageListDao("3", "出租车"));
        fragmentList.add(new PublicTransportOneFragment());
        fragmentList.add(new PublicTransportTwoFragment());
        fragmentList.add(new PublicTransportThreeFragment());
        // One tab per page, named like its page; RadioGroup gives each tab an id.
        for (int i = 0; i < subPageList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("prtName", subPageList.get(i).getPrtName());
            fragmentList.get(i).setArguments(bundle);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_area_tab, rgPublicTransport, false);
            radioButton.setText(subPageList.get(i).getPrtName());
            rgPublicTransport.addView(radioButton);
        }
        ((RadioButton) rgPublicTransport.getChildAt(0)).setChecked(true);
        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerPublicTransport.setAdapter(commonFragmentPagerAdapter);
        rgPublicTransport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewpagerPublicTransport.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewpagerPublicTransport.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgPublicTransport.getChildAt(position)).setChecked(true);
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
