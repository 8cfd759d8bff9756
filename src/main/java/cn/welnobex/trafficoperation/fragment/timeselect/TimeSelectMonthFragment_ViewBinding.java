/*
 * Wires a TimeSelectMonthFragment to its inflated layout. The constructor looks up seventeen views
 * by id and stores them in the fragment's fields. It gives fifteen of them, six radio buttons and
 * nine text items, a click listener that forwards every tap to the fragment's single onViewClicked
 * handler. The two radio groups are stored but get no listener. Each clickable view is also kept
 * in a private field here, so unbind can later detach exactly those listeners. After the one
 * allowed unbind call, the fragment's bound view fields hold null.
 */
package cn.welnobex.trafficoperation.fragment.timeselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

/**
 * Holds the fragment only from construction until unbind, and the clickable views only until their
 * listeners are removed.
 */
public class TimeSelectMonthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private TimeSelectMonthFragment target;

  /**
   * These references let unbind remove each click listener after it has already nulled the
   * fragment's own fields for the same views.
   */
  private View rbTimeMainView;
  private View rbTimeRtView;
  private View rbTimePtView;
  private View rbTimeItView;
  private View rbTimeOvView;
  private View rbTimePctView;
  private View tvSmallItem1View;
  private View tvSmallItem2View;
  private View tvSmallItem3View;
  private View tvSmallItem4View;
  private View tvSmallItem5View;
  private View tvSmallItem6View;
  private View tvSmallItem7View;
  private View tvSmallItem8View;
  private View tvSmallItem9View;

  /**
   * Every lookup below throws when the layout lacks the id or the view is not of the expected
   * class. The quoted string names the field in the error, so a layout that drops or retypes a
   * view fails at bind time and not later inside a click handler.
   */
  @UiThread
  public TimeSelectMonthFragment_ViewBinding(final TimeSelectMonthFragment target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view. The view is found as a plain View,
    // cast into the fragment field, remembered in a private field, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rb_time_main, "field 'rbTimeMain' and method 'onViewClicked'");
    target.rbTimeMain = Utils.castView(view, R.id.rb_time_main, "field 'rbTimeMain'", RadioButton.class);
    rbTimeMainView = view;
    // The debouncing listener drops a click that arrives before the main thread has re-enabled
    // clicks after an earlier one, so a rapid double tap reaches onViewClicked only once. p0 is
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_rt, "field 'rbTimeRt' and method 'onViewClicked'");
    target.rbTimeRt = Utils.castView(view, R.id.rb_time_rt, "field 'rbTimeRt'", RadioButton.class);
    rbTimeRtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_pt, "field 'rbTimePt' and method 'onViewClicked'");
    target.rbTimePt = Utils.castView(view, R.id.rb_time_pt, "field 'rbTimePt'", RadioButton.class);
    rbTimePtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The radio groups are bound without a listener; taps reach the handler only through the
    // individual radio buttons.
    target.rgMainMenu1 = Utils.findRequiredViewAsType(source, R.id.rg_main_menu1, "field 'rgMainMenu1'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_time_it, "field 'rbTimeIt' and method 'onViewClicked'");
    target.rbTimeIt = Utils.castView(view, R.id.rb_time_it, "field 'rbTimeIt'", RadioButton.class);
    rbTimeItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_ov, "field 'rbTimeOv' and method 'onViewClicked'");
    target.rbTimeOv = Utils.castView(view, R.id.rb_time_ov, "field 'rbTimeOv'", RadioButton.class);
    rbTimeOvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_pct, "field 'rbTimePct' and method 'onViewClicked'");
    target.rbTimePct = Utils.castView(view, R.id.rb_time_pct, "field 'rbTimePct'", RadioButton.class);
    rbTimePctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgMainMenu2 = Utils.findRequiredViewAsType(source, R.id.rg_main_menu2, "field 'rgMainMenu2'", RadioGroup.class);
    // The nine text items share the radio buttons' handler, so that one method receives both kinds
    // of tap and only the view id passed in tells them apart.
    view = Utils.findRequiredView(source, R.id.tv_small_item1, "field 'tvSmallItem1' and method 'onViewClicked'");
    target.tvSmallItem1 = Utils.castView(view, R.id.tv_small_item1, "field 'tvSmallItem1'", TextView.class);
    tvSmallItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item2, "field 'tvSmallItem2' and method 'onViewClicked'");
    target.tvSmallItem2 = Utils.castView(view, R.id.tv_small_item2, "field 'tvSmallItem2'", TextView.class);
    tvSmallItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item3, "field 'tvSmallItem3' and method 'onViewClicked'");
    target.tvSmallItem3 = Utils.castView(view, R.id.tv_small_item3, "field 'tvSmallItem3'", TextView.class);
    tvSmallItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item4, "field 'tvSmallItem4' and method 'onViewClicked'");
    target.tvSmallItem4 = Utils.castView(view, R.id.tv_small_item4, "field 'tvSmallItem4'", TextView.class);
    tvSmallItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item5, "field 'tvSmallItem5' and method 'onViewClicked'");
    target.tvSmallItem5 = Utils.castView(view, R.id.tv_small_item5, "field 'tvSmallItem5'", TextView.class);
    tvSmallItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item6, "field 'tvSmallItem6' and method 'onViewClicked'");
    target.tvSmallItem6 = Utils.castView(view, R.id.tv_small_item6, "field 'tvSmallItem6'", TextView.class);
    tvSmallItem6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item7, "field 'tvSmallItem7' and method 'onViewClicked'");
    target.tvSmallItem7 = Utils.castView(view, R.id.tv_small_item7, "field 'tvSmallItem7'", TextView.class);
    tvSmallItem7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item8, "field 'tvSmallItem8' and method 'onViewClicked'");
    target.tvSmallItem8 = Utils.castView(view, R.id.tv_small_item8, "field 'tvSmallItem8'", TextView.class);
    tvSmallItem8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item9, "field 'tvSmallItem9' and method 'onViewClicked'");
    target.tvSmallItem9 = Utils.castView(view, R.id.tv_small_item9, "field 'tvSmallItem9'", TextView.class);
    tvSmallItem9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Fails fast with IllegalStateException on a second call instead of touching fields that were
   * already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TimeSelectMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's hold on the old view tree; code that reads
    // these fields afterwards sees null until a new binding is made.
    target.rbTimeMain = null;
    target.rbTimeRt = null;
    target.rbTimePt = null;
    target.rgMainMenu1 = null;
    target.rbTimeIt = null;
    target.rbTimeOv = null;
    target.rbTimePct = null;
    target.rgMainMenu2 = null;
    target.tvSmallItem1 = null;
    target.tvSmallItem2 = null;
    target.tvSmallItem3 = null;
    target.tvSmallItem4 = null;
    target.tvSmallItem5 = null;
    target.tvSmallItem6 = null;
    target.tvSmallItem7 = null;
    target.tvSmallItem8 = null;
    target.tvSmallItem9 = null;

    // Removing each listener breaks the link from the view back to the fragment, so a late click
    // on a detached view can no longer call onViewClicked. The private copy is then dropped as
    // well.
    rbTimeMainView.setOnClickListener(null);
    rbTimeMainView = null;
    rbTimeRtView.setOnClickListener(null);
    rbTimeRtView = null;
    rbTimePtView.setOnClickListener(null);
    rbTimePtView = null;
    rbTimeItView.setOnClickListener(null);
    rbTimeItView = null;
    rbTimeOvView.setOnClickListener(null);
    rbTimeOvView = null;
    rbTimePctView.setOnClickListener(null);
    rbTimePctView = null;
    tvSmallItem1View.setOnClickListener(null);
    tvSmallItem1View = null;
    tvSmallItem2View.setOnClickListener(null);
    tvSmallItem2View = null;
    tvSmallItem3View.setOnClickListener(null);
    tvSmallItem3View = null;
    tvSmallItem4View.setOnClickListener(null);
    tvSmallItem4View = null;
    tvSmallItem5View.setOnClickListener(null);
    tvSmallItem5View = null;
    tvSmallItem6View.setOnClickListener(null);
    tvSmallItem6View = null;
    tvSmallItem7View.setOnClickListener(null);
    tvSmallItem7View = null;
    tvSmallItem8View.setOnClickListener(null);
    tvSmallItem8View = null;
    tvSmallItem9View.setOnClickListener(null);
    tvSmallItem9View = null;
  }
}
