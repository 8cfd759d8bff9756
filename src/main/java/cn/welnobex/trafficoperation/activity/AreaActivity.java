/*
 * Builds the shared screen for one area. onCreate sets the layout, makes the status bar
 * transparent and binds the views. It then calls initView, which shows the subclass's area name
 * and lets initPages register pages through addPage. After that it creates one radio tab per page
 * and hands the fragments to a ViewPager. Tab i and page i always match because both are made in
 * addPage order, and two listeners keep the tabs and the pager in step.
 */
package cn.welnobex.trafficoperation.activity;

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
import cn.welnobex.trafficoperation.model.SubPageListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 各区域页面的共同部分：标题栏(返回、区域名称、时间选择)，每个子页面一个 tab，子页面在 ViewPager 中
 */
public abstract class AreaActivity extends AppCompatActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    @BindView(R.id.rg_area)
    RadioGroup rgArea;
    @BindView(R.id.viewpager_area)
    ViewPager viewpagerArea;
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    /**
     * 各子页面：一个tab一个页面，顺序相同
     */
    private List<SubPageListDao> subPageList = new ArrayList<>();
    /**
     * Kept parallel to subPageList: addPage appends to both in one call, so index i holds the same
     * page in each. This list goes to the pager adapter unchanged.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * 标题栏显示的区域名称
     */
    protected abstract String getAreaName();

    /**
     * 用 addPage 依次加入区域的各子页面
     */
    protected abstract void initPages();

    /**
     * 加入一个子页面，它的 tab 显示子页面的名称
     */
    protected void addPage(String prtName, Fragment fragment) {
        // The id is the 1-based position as text, so the third page added gets "3".
        subPageList.add(new SubPageListDao(String.valueOf(subPageList.size() + 1), prtName));
        fragmentList.add(fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        // setStatusBarColor exists from API 21. The layout flags let the content draw under the
        // now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Must run before initView, which reads the bound title, tab group and pager fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitleUp.setText(getAreaName());
        initPages();
        // 每个子页面一个 tab，子页面从 Bundle 的 "prtName" 取得自己的名称
        for (int i = 0; i < subPageList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("prtName", subPageList.get(i).getPrtName());
            fragmentList.get(i).setArguments(bundle);
            // Inflated with rgArea as parent for its layout params but not attached. addView then
            // appends it, so its child index equals the page index.
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.layout_area_tab, rgArea, false);
            radioButton.setText(subPageList.get(i).getPrtName());
            rgArea.addView(radioButton);
        }
        ((RadioButton) rgArea.getChildAt(0)).setChecked(true);
        // The first tab was checked before the check listener exists, so that caused no page
        // change, and the pager starts on page 0 anyway.
        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerArea.setAdapter(commonFragmentPagerAdapter);
        // 点击 tab 显示对应的子页面，滑动子页面时选中对应的 tab
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's child index is the page number: checking the third tab
                // gives index 2 and shows the third page.
                viewpagerArea.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Swiping to page 2 checks tab 2, whose check listener then sets the pager to page 2, the
        // page already shown.
        viewpagerArea.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgArea.getChildAt(position)).setChecked(true);
            }
        });
    }

    /**
     * Both icons reach this one handler, and the view id picks the branch.
     */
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
