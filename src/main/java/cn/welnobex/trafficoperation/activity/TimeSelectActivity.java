/*
 * Shows a year/month/week time picker: a ViewPager of three fragments under a row of three radio
 * buttons, with a line under the buttons that slides to the chosen tab. Tab clicks and page swipes
 * both call setImageWidth, which animates the line from the shared fields new_width and width, and
 * then store the new page in index. setLine must run before any slide because it sets Linewidth,
 * the step each move uses. ButterKnife binds the views after setContentView, and initView uses
 * them.
 */
package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import cn.welnobex.trafficoperation.fragment.timeselect.TimeSelectMonthFragment;
import cn.welnobex.trafficoperation.fragment.timeselect.TimeSelectWeekFragment;
import cn.welnobex.trafficoperation.fragment.timeselect.TimeSelectYearFragment;

import java.util.ArrayList;

public class TimeSelectActivity extends AppCompatActivity {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.iv_title_time)
    ImageView ivTitleTime;
    /**
     * Built in initView from fragmentList, so its page order is the order the fragments are added
     * there.
     */
    CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    private Display defaultDisplay;
    @BindView(R.id.llayout_title)
    LinearLayout llayoutTitle;
    /**
     * Pages in order year (0), month (1), week (2); these positions match the cases in
     * onViewClicked and onPageSelected.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    @BindView(R.id.rb_year)
    RadioButton rbYear;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_timeSelectGroup)
    RadioGroup rbTimeSelectGroup;
    @BindView(R.id.view_timeSelectLine)
    TextView viewTimeSelectLine;
    @BindView(R.id.viewpager_timeSelect)
    ViewPager viewpagerTimeSelect;
    /**
     * Horizontal offset in pixels where the line ends up after the last slide; it starts at 0,
     * under the year tab.
     */
    private int width = 0;
    /**
     * One third of the display width, the distance the line moves per tab step.
     */
    private int Linewidth = 0;
    /**
     * Offset the last slide started from.
     */
    private int new_width = 0;
    /**
     * Page the line currently sits under; setImageWidth reads it as the start tab before callers
     * overwrite it.
     */
    private int index = 0;
    @BindView(R.id.tv_title_up)
    TextView tvTitleUp;

    /**
     * NEW_TASK lets a non-Activity Context start this screen; EXCLUDE_FROM_RECENTS keeps the task
     * out of the recent-apps list.
     */
    public static void actionStart(Context activity) {
        Intent intent = new Intent(activity, TimeSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        // From Lollipop on, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // Year is the starting tab, matching index 0 and width 0.
        rbYear.setChecked(true);
        setLine();
        TimeSelectYearFragment timeSelectYearFragment = new TimeSelectYearFragment();
        Bundle bundleYear = new Bundle();
        // Each fragment gets a "tag" argument: 1 year, 2 month, 3 week.
        bundleYear.putInt("tag", 1);
        timeSelectYearFragment.setArguments(bundleYear);
        fragmentList.add(timeSelectYearFragment);
        TimeSelectMonthFragment timeSelectMonthFragment = new TimeSelectMonthFragment();
        Bundle bundleMonth = new Bundle();
        bundleMonth.putInt("tag", 2);
        timeSelectMonthFragment.setArguments(bundleMonth);
        fragmentList.add(timeSelectMonthFragment);
        TimeSelectWeekFragment timeSelectWeekFragment = new TimeSelectWeekFragment();
        Bundle bundleWeek = new Bundle();
        bundleWeek.putInt("tag", 3);
        timeSelectWeekFragment.setArguments(bundleWeek);
        fragmentList.add(timeSelectWeekFragment);

        commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpagerTimeSelect.setAdapter(commonFragmentPagerAdapter);
        viewpagerTimeSelect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // index still holds the old page here, so the line slides from it before index is
                // updated.
                setImageWidth(index, position);
                index = position;
                // A swipe does not touch the radio buttons, so the matching one is checked here.
                if (position == 0) {
                    rbYear.setChecked(true);
                } else if (position == 1) {
                    rbMonth.setChecked(true);
                }
                if (position == 2) {
                    rbWeek.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

    }

    @OnClick({R.id.iv_title_back, R.id.rb_month, R.id.rb_week, R.id.rb_year})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rb_month:
                // Slide first, then set index, so that when setCurrentItem fires onPageSelected
                // its call gets index equal to position and leaves width and new_width as they
                // are.
                setImageWidth(index, 1);
                index = 1;
                viewpagerTimeSelect.setCurrentItem(1);
                break;
            case R.id.rb_week:
                setImageWidth(index, 2);
                index = 2;
                viewpagerTimeSelect.setCurrentItem(2);
                break;
            case R.id.rb_year:
                setImageWidth(index, 0);
                index = 0;
                viewpagerTimeSelect.setCurrentItem(0);
                break;
        }
    }

    /**
     * Linewidth is the display width over three; for a 1080-pixel display that gives 360. The line
     * is then placed at (Linewidth minus the line view's width) / 3.
     */
    public void setLine() {
        defaultDisplay = getWindowManager().getDefaultDisplay();
        Linewidth = defaultDisplay.getWidth() / 3;
        viewTimeSelectLine.setX((Linewidth - viewTimeSelectLine.getWidth()) / 3);
    }

    // Slides the indicator line from the tab at index to the tab at position.
    private void setImageWidth(int index, int position) {
        if (index != position) {
            if (index > position) {
                new_width = width;
                width += Linewidth * (position - index);
            } else {
                new_width = width;
                width += Linewidth * (position - index);
            }
        }
        // Only the x value animates; y stays 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(new_width, width, 0, 0);
        translateAnimation.setDuration(400);
        // Keeps the line at the end offset after the 400 ms run, since a TranslateAnimation does
        // not move the view itself.
        translateAnimation.setFillAfter(true);
        viewTimeSelectLine.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
