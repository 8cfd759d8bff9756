/*
 * Month-selection screen with six category radio buttons and a row of nine small text items
 * beneath them. Tapping a category unchecks the buttons of the other set, rewrites and shows or
 * hides the nine items, and clears any item highlight. Tapping an item highlights that item and
 * resets the other eight. View fields exist only between `ButterKnife.bind` in `onCreateView` and
 * `unbind` in `onDestroyView`, and every helper here touches them, so the helpers may run only in
 * that window.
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

/**
 * 按月份选择
 */

public class TimeSelectMonthFragment extends Fragment {
    /**
     * Handle returned by `ButterKnife.bind`; it is needed in `onDestroyView` to null the bound
     * views.
     */
    Unbinder unbinder;
    /**
     * Starts empty and is replaced in `onCreate` by the `prtName` argument when arguments are
     * present.
     */
    String prtName = "";
    /**
     * Short aliases for the view visibility constants, used in the long argument lists passed to
     * `showTimeText`.
     */
    private static int VISIBLE = View.VISIBLE;
    private static int INVISIBLE = View.INVISIBLE;
    @BindView(R.id.rb_time_main)
    RadioButton rbTimeMain;
    @BindView(R.id.rb_time_pct)
    RadioButton rbTimePct;
    @BindView(R.id.rb_time_rt)
    RadioButton rbTimeRt;
    @BindView(R.id.rb_time_it)
    RadioButton rbTimeIt;
    @BindView(R.id.rb_time_ov)
    RadioButton rbTimeOv;
    @BindView(R.id.rg_main_menu1)
    RadioGroup rgMainMenu1;
    @BindView(R.id.rb_time_pt)
    RadioButton rbTimePt;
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `getArguments` is null when the fragment was created without a bundle; in that case the
        // empty default is used. A bundle that lacks the key still yields null from `getString`.
        Bundle bundle = getArguments();
        prtName = bundle != null ? bundle.getString("prtName") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and returned, so the framework attaches it to the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_timeselect_month,
                null);
        // Binding must come before `showTimeText`, because the nine text-view fields are null
        // until this call fills them.
        unbinder = ButterKnife.bind(this, view);
        // Initial state matches the main category: only item 1 is visible, labelled with the
        // overview text, and items 2 to 9 are hidden.
        showTimeText("数据概览", "", "", "", "", "",
                "", "", "", VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                INVISIBLE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; any helper called after this would dereference null views.
        unbinder.unbind();
    }

    @OnClick({R.id.rb_time_main, R.id.rb_time_pct, R.id.rb_time_rt, R.id.rb_time_it, R.id
            .rb_time_ov, R.id.rb_time_pt, R.id.tv_small_item1, R.id.tv_small_item2, R.id
            .tv_small_item3, R.id.tv_small_item4, R.id.tv_small_item5, R.id.tv_small_item6,
            R.id.tv_small_item7, R.id.tv_small_item8, R.id.tv_small_item9})
    public void onViewClicked(View view) {
        // One handler serves all fifteen ids. The six category buttons rebuild the item row, and
        // the nine items only change the highlight.
        switch (view.getId()) {
            case R.id.rb_time_main:
                // Buttons main, rt and pt pass 2, which unchecks it, ov and pct. Those three pass
                // 1, which unchecks the first set. So at most one category stays checked across
                // both sets: tapping pct unchecks main, rt and pt.
                changeRadioButtonStatus(2);
                showTimeText("数据概览", "", "", "", "", "",
                        "", "", "", VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_pct:
                changeRadioButtonStatus(1);
                showTimeText("公路", "铁路", "港口", "机场", "",
                        "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_rt:
                changeRadioButtonStatus(2);
                // This category uses five items, so items 1 to 5 become visible and 6 to 9 are
                // hidden.
                showTimeText("路网状况", "镜界线", "主干路", "热点片区", "拥堵状况", "",
                        "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE,
                        VISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE);
                clearTextViewStatus();    // 清除底部TextView的状态，开始设置新Text
                break;
            case R.id.rb_time_it:
                changeRadioButtonStatus(1);
                showTimeText("全委智慧交通", "辖区交通基层", "养护企业巡查", "", "",
                        "", "", "", "", VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE,
                        INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_ov:
                changeRadioButtonStatus(1);
                showTimeText("出租车", "道路旅客车", "危货车", "泥头车", "",
                        "", "", "", "", VISIBLE, VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE);
                clearTextViewStatus();
                break;
            case R.id.rb_time_pt:
                changeRadioButtonStatus(2);
                showTimeText("常规公交", "轨道交通", "出租车", "", "",
                        "", "", "", "", VISIBLE, VISIBLE, VISIBLE,
                        INVISIBLE, INVISIBLE, INVISIBLE,
                        INVISIBLE, INVISIBLE,
                        INVISIBLE);
                clearTextViewStatus();
                break;
            // Item taps leave the text and visibility alone and only move the highlight to the
            // tapped view.
            case R.id.tv_small_item1:
                changeTextViewStatus(tvSmallItem1); // 改变底部TextView的状态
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

    // 改变底部TextView的状态, 被选中和没被选中的状态
    private void changeTextViewStatus(TextView textView) {
        // Matches by object identity against the nine bound items. The match gets the `goto1`
        // background and colour, and every other item gets the default look. A view not in the
        // list leaves all nine in the default look.
        List<TextView> tvList = new ArrayList<>();
        tvList.add(tvSmallItem1);
        tvList.add(tvSmallItem2);
        tvList.add(tvSmallItem3);
        tvList.add(tvSmallItem4);
        tvList.add(tvSmallItem5);
        tvList.add(tvSmallItem6);
        tvList.add(tvSmallItem7);
        tvList.add(tvSmallItem8);
        tvList.add(tvSmallItem9);
        for (int i = 0; i < tvList.size(); i++) {
            if (tvList.get(i) == textView) {
                tvList.get(i).setBackground(getResources().getDrawable(R.drawable
                        .shape_layout_goto1));
                tvList.get(i).setTextColor(getResources().getColor(R.color.goto1));
            } else {
                tvList.get(i).setTextColor(getResources().getColor(R.color.main_text));
                tvList.get(i).setBackground(getResources().getDrawable(R.drawable.shape_layout));
            }
        }
    }

    // 改变radiobutton状态
    private void changeRadioButtonStatus(int flag) {
        // Only flags 1 and 2 have an effect; any other value leaves all six buttons unchanged.
        List<RadioButton> rbList1 = new ArrayList<>();
        rbList1.add(rbTimeMain);
        rbList1.add(rbTimeRt);
        rbList1.add(rbTimePt);
        List<RadioButton> rbList2 = new ArrayList<>();
        rbList2.add(rbTimeIt);
        rbList2.add(rbTimeOv);
        rbList2.add(rbTimePct);
        // Unchecking is done by hand because the buttons sit in two separate groups, and a group
        // only keeps its own buttons exclusive.
        if (flag == 1) { // 将rbList1的选中状态设为false
            for (int i = 0; i < rbList1.size(); i++) {
                rbList1.get(i).setChecked(false);
            }
        } else if (flag == 2) {
            for (int i = 0; i < rbList2.size(); i++) {
                rbList2.get(i).setChecked(false);
            }
        }
    }

    // 清除底部TextView的状态(未被选中)
    private void clearTextViewStatus() {
        // Resets all nine items to the default text colour and background, whether or not they are
        // visible, so a highlight from the previous category does not carry over.
        List<TextView> listItem = new ArrayList<>();
        listItem.add(tvSmallItem1);
        listItem.add(tvSmallItem2);
        listItem.add(tvSmallItem3);
        listItem.add(tvSmallItem4);
        listItem.add(tvSmallItem5);
        listItem.add(tvSmallItem6);
        listItem.add(tvSmallItem7);
        listItem.add(tvSmallItem8);
        listItem.add(tvSmallItem9);
        for (int i = 0; i < listItem.size(); i++) {
            listItem.get(i).setTextColor(getResources().getColor(R.color.main_text));
            listItem.get(i).setBackground(getResources().getDrawable(R
                    .drawable.shape_layout));
        }
    }

    // 根据选中的大类别显示底部的TextView文字
    private void showTimeText(String text1, String text2, String text3, String text4, String text5
            , String text6, String text7, String text8,
                              String text9, int vis1, int vis2, int vis3, int vis4, int vis5, int
                                      vis6, int vis7, int vis8,
                              int vis9) {
        // Texts are set before visibility; hidden items keep their empty text. INVISIBLE keeps
        // each hidden item's space in the layout, so the visible items do not shift. For example,
        // the it category passes three labels and VISIBLE for items 1 to 3, and INVISIBLE for 4 to
        // 9.
        tvSmallItem1.setText(text1);
        tvSmallItem2.setText(text2);
        tvSmallItem3.setText(text3);
        tvSmallItem4.setText(text4);
        tvSmallItem5.setText(text5);
        tvSmallItem6.setText(text6);
        tvSmallItem7.setText(text7);
        tvSmallItem8.setText(text8);
        tvSmallItem9.setText(text9);
        // Visibility is applied to each item separately, so the caller decides which slots show.
        // Slot 1 is VISIBLE in every call above.
        tvSmallItem1.setVisibility(vis1);
        tvSmallItem2.setVisibility(vis2);
        tvSmallItem3.setVisibility(vis3);
        tvSmallItem4.setVisibility(vis4);
        tvSmallItem5.setVisibility(vis5);
        tvSmallItem6.setVisibility(vis6);
        tvSmallItem7.setVisibility(vis7);
        tvSmallItem8.setVisibility(vis8);
        tvSmallItem9.setVisibility(vis9);
    }
}
