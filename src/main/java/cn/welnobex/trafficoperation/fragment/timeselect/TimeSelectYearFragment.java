/*
 * Shows a two-row menu of category radio buttons above a grid of nine text items whose labels
 * change with the chosen category, and highlights one item at a time. Views are bound after
 * inflation, and every click on a category or an item goes through onViewClicked. A category click
 * unchecks the opposite row, so only one of the six buttons stays checked. It then relabels the
 * items through showTimeText and removes any item highlight, while an item click highlights that
 * item and resets the other eight. Binding happens in onCreateView and is released in
 * onDestroyView, so the helpers work only while the view exists.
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

public class TimeSelectYearFragment extends Fragment {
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

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * Handle returned by the bind in onCreateView; its unbind in onDestroyView nulls the view
     * fields above.
     */
    Unbinder unbinder;
    /**
     * Set from the "prtName" argument in onCreate; it keeps the empty default only when the
     * fragment has no arguments at all, since a bundle without that key yields null.
     */
    String prtName = "";
    /**
     * Copies of the View constants, passed as showTimeText visibility arguments. INVISIBLE, unlike
     * GONE, keeps the hidden item's space, so visible items do not shift when a category shows
     * fewer labels.
     */
    private static int VISIBLE = View.VISIBLE;
    private static int INVISIBLE = View.INVISIBLE;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            prtName = bundle.getString("prtName");
        }

    }

    /**
     * Inflates without using the container as parent, then binds the views; binding must come
     * before showTimeText, which writes into those fields. The first labels match the rb_time_main
     * case: one visible item, eight hidden.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_timeselect_year, null);
        unbinder = ButterKnife.bind(this, view);
        showTimeText("数据概览", "", "", "", "", "", "", "", "", VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);

        return view;
    }

    /**
     * Unbinds once the view hierarchy is torn down; a later onCreateView binds again into a new
     * unbinder, so each bind is paired with one unbind.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Highlights the given item and resets every other one, comparing by reference, so an argument
     * that is not one of the nine fields leaves all nine reset. Example: passing tvSmallItem3
     * gives it the goto1 background and text color, while items 1, 2 and 4 to 9, hidden ones
     * included, get main_text and shape_layout.
     */
    private void changeTextViewStatus(TextView tvSelectMode) {
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(tvSmallItem1);
        textViewList.add(tvSmallItem2);
        textViewList.add(tvSmallItem3);
        textViewList.add(tvSmallItem4);
        textViewList.add(tvSmallItem5);
        textViewList.add(tvSmallItem6);
        textViewList.add(tvSmallItem7);
        textViewList.add(tvSmallItem8);
        textViewList.add(tvSmallItem9);
        for (int i = 0; i < textViewList.size(); i++) {
            if (textViewList.get(i) == tvSelectMode) {
                textViewList.get(i).setBackground(getResources().getDrawable(R.drawable
                        .shape_layout_goto1));
                textViewList.get(i).setTextColor(getResources().getColor(R.color.goto1));
            } else {
                textViewList.get(i).setTextColor(getResources().getColor(R.color.main_text));
                textViewList.get(i).setBackground(getResources().getDrawable(R.drawable
                        .shape_layout));
            }
        }

    }

    /**
     * Unchecks the row opposite the clicked one: mode 1 clears rbTimeMain, rbTimeRt and rbTimePt,
     * and mode 2 clears the second-row buttons. Any other mode changes nothing. Example: tapping
     * rbTimeOv passes 1, so a previously checked rbTimeMain is cleared and the two rows never hold
     * a check at the same time.
     */
    private void changeRadioButtonStatus(int mode) {
        List<RadioButton> radioButtonList1 = new ArrayList<>();
        radioButtonList1.add(rbTimeMain);
        radioButtonList1.add(rbTimeRt);
        radioButtonList1.add(rbTimePt);

        List<RadioButton> radioButtonList2 = new ArrayList<>();
        radioButtonList2.add(rbTimeIt);
        radioButtonList2.add(rbTimeOv);
        radioButtonList2.add(rbTimePct);

        if (mode == 1) {
            //1表示第二排是单选
            for (int i = 0; i < radioButtonList1.size(); i++) {
                radioButtonList1.get(i).setChecked(false);
            }
        } else if (mode == 2) {
            //2表示第一排是单选
            for (int i = 0; i < radioButtonList2.size(); i++) {
                radioButtonList2.get(i).setChecked(false);
            }
        }
    }

    /**
     * Resets all nine items to the unselected color and background; it runs after each relabel so
     * a highlight does not carry over onto a slot that now shows a different label.
     */
    private void clearTextViewStatus() {
        List<TextView> textViewList = new ArrayList<>();
        textViewList.add(tvSmallItem1);
        textViewList.add(tvSmallItem2);
        textViewList.add(tvSmallItem3);
        textViewList.add(tvSmallItem4);
        textViewList.add(tvSmallItem5);
        textViewList.add(tvSmallItem6);
        textViewList.add(tvSmallItem7);
        textViewList.add(tvSmallItem8);
        textViewList.add(tvSmallItem9);
        for (int i = 0; i < textViewList.size(); i++) {
            textViewList.get(i).setTextColor(getResources().getColor(R.color.main_text));
            textViewList.get(i).setBackground(getResources().getDrawable(R.drawable
                    .shape_layout));
        }
    }

    /**
     * Arguments are positional: the n-th string and the n-th visibility both go to tvSmallItem n.
     * Every call sets all nine items, and callers pair empty labels with INVISIBLE, so nothing
     * from the previous category stays on screen.
     */
    private void showTimeText(String tvSmallItem1Text, String tvSmallItem2Text, String tvSmallItem3Text, String tvSmallItem4Text, String tvSmallItem5Text
            , String tvSmallItem6Text, String tvSmallItem7Text, String tvSmallItem8Text, String tvSmallItem9Text,
                              int tvSmallItem1Int, int tvSmallItem2Int, int tvSmallItem3Int, int tvSmallItem4Int, int tvSmallItem5Int,
                              int tvSmallItem6Int, int tvSmallItem7Int, int tvSmallItem8Int, int tvSmallItem9Int) {
        tvSmallItem1.setText(tvSmallItem1Text);
        tvSmallItem2.setText(tvSmallItem2Text);
        tvSmallItem3.setText(tvSmallItem3Text);
        tvSmallItem4.setText(tvSmallItem4Text);
        tvSmallItem5.setText(tvSmallItem5Text);
        tvSmallItem6.setText(tvSmallItem6Text);
        tvSmallItem7.setText(tvSmallItem7Text);
        tvSmallItem8.setText(tvSmallItem8Text);
        tvSmallItem9.setText(tvSmallItem9Text);
        tvSmallItem1.setVisibility(tvSmallItem1Int);
        tvSmallItem2.setVisibility(tvSmallItem2Int);
        tvSmallItem3.setVisibility(tvSmallItem3Int);
        tvSmallItem4.setVisibility(tvSmallItem4Int);
        tvSmallItem5.setVisibility(tvSmallItem5Int);
        tvSmallItem6.setVisibility(tvSmallItem6Int);
        tvSmallItem7.setVisibility(tvSmallItem7Int);
        tvSmallItem8.setVisibility(tvSmallItem8Int);
        tvSmallItem9.setVisibility(tvSmallItem9Int);

    }

    /**
     * Single dispatcher for every bound click, told apart by view id. Category buttons run a fixed
     * sequence: clear the other row, relabel, then clear highlights. Item clicks only move the
     * highlight.
     */
    @OnClick({R.id.rb_time_it, R.id.rb_time_main, R.id.rb_time_ov, R.id.rb_time_pct, R.id.rb_time_pt, R.id.rb_time_rt, R.id.tv_small_item1, R.id.tv_small_item2, R.id.tv_small_item3, R.id.tv_small_item4, R.id.tv_small_item5, R.id.tv_small_item6, R.id.tv_small_item7, R.id.tv_small_item8, R.id.tv_small_item9, R.id.tv_confirm})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.rb_time_main:
                changeRadioButtonStatus(2);
                showTimeText("数据概览", "", "", "", "", "", "", "", "", VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_rt:
                changeRadioButtonStatus(2);
                // Five labels, the most of any category here; no case in this switch makes slots 6
                // to 9 visible.
                showTimeText("路网状况", "镜界线", "主干路", "热点片区", "拥堵状况", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_pt:
                changeRadioButtonStatus(2);
                showTimeText("常规公交", "轨道交通", "出租车", "", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_it:
                // The buttons from here on sit in the second row, so they pass mode 1 to uncheck
                // the first row.
                changeRadioButtonStatus(1);
                showTimeText("全委智慧交通", "辖区交通基层", "养护企业巡查", "", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;

            case R.id.rb_time_ov:
                changeRadioButtonStatus(1);
                showTimeText("出租车", "道路旅客车", "危货车", "泥头车", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_pct:
                changeRadioButtonStatus(1);
                showTimeText("公路", "铁路", "港口", "机场", "", "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;

            // Item clicks do not check which category is active; taps are not delivered to
            // INVISIBLE views, so only items that show a label reach these cases.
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
}
