/*
 * Shows a time-selection menu of six radio buttons, handled as two sets of three, with nine small
 * text items beneath it. Choosing a menu button unchecks every button of the other set, so both
 * sets behave as one menu. It then relabels the items, hides the unused ones and clears any
 * highlight. Tapping an item highlights it and resets the other eight. All taps arrive in
 * onViewClicked, and the view fields it touches are usable only between the bind in onCreateView
 * and the unbind in onDestroyView.
 */
package cn.welnobex.trafficoperation.fragment.timeselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.welnobex.trafficoperation.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectWeekFragment extends Fragment {
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView releases the view bindings
     * through it.
     */
    Unbinder unbinder;
    @BindView(R.id.rb_time_main)
    RadioButton rbTimeMain;
    @BindView(R.id.rb_time_rt)
    RadioButton rbTimeRt;
    @BindView(R.id.rb_time_pt)
    RadioButton rbTimePt;
    @BindView(R.id.rg_main_menu1)
    RadioGroup rgMainMenu1;
    @BindView(R.id.rb_time_it)
    RadioButton rbTimeIt;
    @BindView(R.id.rb_time_ov)
    RadioButton rbTimeOv;
    @BindView(R.id.rb_time_pct)
    RadioButton rbTimePct;
    @BindView(R.id.rg_main_menu2)
    RadioGroup rgMainMenu2;
    @BindView(R.id.tv_small_item1)
    TextView tvSmallItem1;
    @BindView(R.id.tv_small_item2)
    TextView tvSmallItem2;
    @BindView(R.id.tv_small_item3)
    TextView tvSmallItem3;
    @BindView(R.id.tv_small_item4)
    TextView tvSmallItem4;
    @BindView(R.id.tv_small_item5)
    TextView tvSmallItem5;
    @BindView(R.id.tv_small_item6)
    TextView tvSmallItem6;
    @BindView(R.id.tv_small_item7)
    TextView tvSmallItem7;
    @BindView(R.id.tv_small_item8)
    TextView tvSmallItem8;
    @BindView(R.id.tv_small_item9)
    TextView tvSmallItem9;

    /**
     * Read from the arguments in onCreate. It stays an empty string when there are no arguments,
     * and becomes null when the arguments lack that key.
     */
    String prtName = "";
    /**
     * These equal View.VISIBLE (0) and View.INVISIBLE (4). INVISIBLE hides an item but keeps its
     * layout space, so the shown items keep their positions.
     */
    private static int VISIBLE = 0;
    private static int INVISIBLE = 4;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment created without a bundle, hence the check.
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so nothing is attached here. Binding must come before
        // showTimeText, because that method writes straight to the bound fields.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_timeselect_week, null);
        unbinder = ButterKnife.bind(this, view);
        // Starts with the first menu's content: only item 1 has a label and is visible, and the
        // other eight are blank and hidden.
        showTimeText("数据概览", "", "", "", "", "", "", "", "", VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here the bound view fields must not be used; the helpers below all read them.
        unbinder.unbind();
    }

    @OnClick({R.id.rb_time_main, R.id.rb_time_rt, R.id.rb_time_pt, R.id.rb_time_it, R.id.rb_time_ov, R.id.rb_time_pct, R.id.tv_small_item1, R.id.tv_small_item2,
            R.id.tv_small_item3, R.id.tv_small_item4, R.id.tv_small_item5, R.id.tv_small_item6, R.id.tv_small_item7, R.id.tv_small_item8, R.id.tv_small_item9})
    public void onViewClicked(View view) {
        // Menu cases pass the number of the set to clear. Buttons of the first set (main, rt, pt)
        // pass 2, and buttons of the second set (it, ov, pct) pass 1. For example, tapping
        // rb_time_it calls changeRadioButtonStatus(1), which unchecks rbTimeMain, rbTimeRt and
        // rbTimePt, so no first-set button stays checked beside it.
        switch (view.getId()) {
            case R.id.rb_time_main:
                changeRadioButtonStatus(2);
                showTimeText("数据概览", "", "", "", "", "", "", "", "", VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                // The highlight is cleared after relabelling, so an item does not stay marked once
                // its text has become a different entry.
                clearTextViewStatus();
                break;
            case R.id.rb_time_rt:
                changeRadioButtonStatus(2);
                // Items 1 to 5 are shown and items 6 to 9 are hidden and blank. Every menu case
                // sets all nine texts and visibilities, so no label from the previous menu
                // survives.
                showTimeText("路网状况", "镜界线", "主干路", "热点片区", "拥堵状况", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_pt:
                changeRadioButtonStatus(2);
                showTimeText("常规公交", "轨道交通", "出租车", "", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_it:
                changeRadioButtonStatus(1);
                showTimeText("全委智慧交通", "辖区交通基层", "养护企业巡查", "", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_ov:
                changeRadioButtonStatus(1);
                showTimeText("出租车", "道路旅客车", "危货车", "泥头车", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_pct:
                changeRadioButtonStatus(1);
                showTimeText("公路", "铁路", "港口", "机场", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            // Item taps leave the menu untouched and only move the highlight.
            case R.id.tv_small_item1:
                changeTextViewStatus(tvSmallItem1);
                break;
            case R.id.tv_small_item2:
                changeTextViewStatus(tvSmallItem2);
                break;
            case R.id.tv_small_item3:
                changeTextViewStatus(tvSmallItem3);
                break;
            case R.id.tv_small_item4:
                changeTextViewStatus(tvSmallItem4);
                break;
            case R.id.tv_small_item5:
                changeTextViewStatus(tvSmallItem5);
                break;
            case R.id.tv_small_item6:
                changeTextViewStatus(tvSmallItem6);
                break;
            case R.id.tv_small_item7:
                changeTextViewStatus(tvSmallItem7);
                break;
            case R.id.tv_small_item8:
                changeTextViewStatus(tvSmallItem8);
                break;
            case R.id.tv_small_item9:
                changeTextViewStatus(tvSmallItem9);
                break;
        }
    }

    /**
     * Compares by reference, so only the view passed in gets the highlighted drawable and colour,
     * and all others get the plain ones. A view that is not one of the nine leaves all of them
     * plain. Hidden items are restyled too, so they look plain when a later menu shows them.
     */
    private void changeTextViewStatus(TextView textView) {
        List<TextView> textViews = new ArrayList<>();
        textViews.add(tvSmallItem1);
        textViews.add(tvSmallItem2);
        textViews.add(tvSmallItem3);
        textViews.add(tvSmallItem4);
        textViews.add(tvSmallItem5);
        textViews.add(tvSmallItem6);
        textViews.add(tvSmallItem7);
        textViews.add(tvSmallItem8);
        textViews.add(tvSmallItem9);
        for (int i = 0; i < textViews.size(); i++) {
            if (textViews.get(i) == textView) {
                textViews.get(i).setBackground(getResources().getDrawable(R.drawable.shape_layout_goto1));
                textViews.get(i).setTextColor(getResources().getColor(R.color.goto1));
            } else {
                textViews.get(i).setTextColor(getResources().getColor(R.color.main_text));
                textViews.get(i).setBackground(getResources().getDrawable(R.drawable.shape_layout));
            }
        }
    }

    // status 1 unchecks the first menu row, status 2 the second
    private void changeRadioButtonStatus(int status) {
        // The lists are rebuilt on each call from the current fields, so the views must be bound.
        // A status other than 1 or 2 unchecks nothing.
        List<RadioButton> radioButtons1 = new ArrayList<>();
        radioButtons1.add(rbTimeMain);
        radioButtons1.add(rbTimeRt);
        radioButtons1.add(rbTimePt);
        List<RadioButton> radioButtons2 = new ArrayList<>();
        radioButtons2.add(rbTimeIt);
        radioButtons2.add(rbTimeOv);
        radioButtons2.add(rbTimePct);
        if (status == 1) {
            for (int i = 0; i < radioButtons1.size(); i++) {
                radioButtons1.get(i).setChecked(false);
            }
        } else if (status == 2) {
            for (int i = 0; i < radioButtons2.size(); i++) {
                radioButtons2.get(i).setChecked(false);
            }
        }
    }

    /**
     * Resets all nine items to the same plain style that changeTextViewStatus gives every item
     * except the highlighted one.
     */
    private void clearTextViewStatus() {
        List<TextView> textViews = new ArrayList<>();
        textViews.add(tvSmallItem1);
        textViews.add(tvSmallItem2);
        textViews.add(tvSmallItem3);
        textViews.add(tvSmallItem4);
        textViews.add(tvSmallItem5);
        textViews.add(tvSmallItem6);
        textViews.add(tvSmallItem7);
        textViews.add(tvSmallItem8);
        textViews.add(tvSmallItem9);
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setTextColor(getResources().getColor(R.color.main_text));
            textViews.get(i).setBackground(getResources().getDrawable(R.drawable.shape_layout));
        }
    }

    /**
     * Arguments are positional: textN and visibleN go to item N. Each visibility value is passed
     * to setVisibility unchanged, so it must be a View visibility constant such as VISIBLE or
     * INVISIBLE above.
     */
    private void showTimeText(String text1, String text2, String text3, String text4, String text5, String text6,
                              String text7, String text8, String text9, int visible1, int visible2, int visible3,
                              int visible4, int visible5, int visible6, int visible7, int visible8, int visible9) {
        tvSmallItem1.setText(text1);
        tvSmallItem2.setText(text2);
        tvSmallItem3.setText(text3);
        tvSmallItem4.setText(text4);
        tvSmallItem5.setText(text5);
        tvSmallItem6.setText(text6);
        tvSmallItem7.setText(text7);
        tvSmallItem8.setText(text8);
        tvSmallItem9.setText(text9);

        tvSmallItem1.setVisibility(visible1);
        tvSmallItem2.setVisibility(visible2);
        tvSmallItem3.setVisibility(visible3);
        tvSmallItem4.setVisibility(visible4);
        tvSmallItem5.setVisibility(visible5);
        tvSmallItem6.setVisibility(visible6);
        tvSmallItem7.setVisibility(visible7);
        tvSmallItem8.setVisibility(visible8);
        tvSmallItem9.setVisibility(visible9);
    }
}
