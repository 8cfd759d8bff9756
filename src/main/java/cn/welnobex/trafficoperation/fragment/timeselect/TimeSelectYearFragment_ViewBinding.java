/*
 * Binds the views of the year time-select fragment's layout onto its fields and routes their
 * clicks to one handler, in the ButterKnife pattern. The constructor looks up each view by id
 * under the given root view, casts it to the field's widget type and stores it in the fragment.
 * Sixteen of those views also get a debouncing click listener that calls target.onViewClicked, and
 * the binding keeps its own reference to each of them. unbind then reverses this: it nulls the
 * fragment's eighteen view fields and detaches the sixteen listeners, and it may be called only
 * once.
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

public class TimeSelectYearFragment_ViewBinding implements Unbinder {
  /**
   * Fragment the views are bound into. unbind sets it to null, and that null is the only marker
   * that the bindings have been cleared.
   */
  private TimeSelectYearFragment target;

  /**
   * Typed as plain View and kept apart from the fragment's fields, so unbind can still reach each
   * clickable view to remove its listener after it has nulled the fragment's own references.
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
  private View tvConfirmView;

  /**
   * Must run on the main thread, and source must be the root that contains every id below. A
   * missing or mistyped view throws partway through, so the fields assigned before the failing one
   * stay set.
   */
  @UiThread
  public TimeSelectYearFragment_ViewBinding(final TimeSelectYearFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and this description
    // string becomes part of that message. It names both the field and the handler because this
    // view feeds both.
    view = Utils.findRequiredView(source, R.id.rb_time_main, "field 'rbTimeMain' and method 'onViewClicked'");
    // castView checks that the found view is a RadioButton and reports the mismatch by field name
    // instead of failing with a bare ClassCastException.
    target.rbTimeMain = Utils.castView(view, R.id.rb_time_main, "field 'rbTimeMain'", RadioButton.class);
    rbTimeMainView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a rapid double tap runs the handler once. The anonymous class captures the final constructor
    // parameter, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every bound view sends its clicks to this same method, so onViewClicked must tell its
        // callers apart from clickedView, most likely by id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_rt, "field 'rbTimeRt' and method 'onViewClicked'");
    target.rbTimeRt = Utils.castView(view, R.id.rb_time_rt, "field 'rbTimeRt'", RadioButton.class);
    rbTimeRtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_pt, "field 'rbTimePt' and method 'onViewClicked'");
    target.rbTimePt = Utils.castView(view, R.id.rb_time_pt, "field 'rbTimePt'", RadioButton.class);
    rbTimePtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The radio group gets no listener and therefore needs no View field here, since unbind only
    // has to null the fragment's reference to it.
    target.rgMainMenu1 = Utils.findRequiredViewAsType(source, R.id.rg_main_menu1, "field 'rgMainMenu1'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_time_it, "field 'rbTimeIt' and method 'onViewClicked'");
    target.rbTimeIt = Utils.castView(view, R.id.rb_time_it, "field 'rbTimeIt'", RadioButton.class);
    rbTimeItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_ov, "field 'rbTimeOv' and method 'onViewClicked'");
    target.rbTimeOv = Utils.castView(view, R.id.rb_time_ov, "field 'rbTimeOv'", RadioButton.class);
    rbTimeOvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_pct, "field 'rbTimePct' and method 'onViewClicked'");
    target.rbTimePct = Utils.castView(view, R.id.rb_time_pct, "field 'rbTimePct'", RadioButton.class);
    rbTimePctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The second group is bound the same way as the first, and its clicks are not handled here.
    // Only the radio buttons bound around it get listeners.
    target.rgMainMenu2 = Utils.findRequiredViewAsType(source, R.id.rg_main_menu2, "field 'rgMainMenu2'", RadioGroup.class);
    // The nine small items are TextViews, not radio buttons, so any checked or selected state for
    // them has to be kept by the handler itself. They repeat the find, cast, store and listen
    // pattern of the buttons.
    view = Utils.findRequiredView(source, R.id.tv_small_item1, "field 'tvSmallItem1' and method 'onViewClicked'");
    target.tvSmallItem1 = Utils.castView(view, R.id.tv_small_item1, "field 'tvSmallItem1'", TextView.class);
    tvSmallItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item2, "field 'tvSmallItem2' and method 'onViewClicked'");
    target.tvSmallItem2 = Utils.castView(view, R.id.tv_small_item2, "field 'tvSmallItem2'", TextView.class);
    tvSmallItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item3, "field 'tvSmallItem3' and method 'onViewClicked'");
    target.tvSmallItem3 = Utils.castView(view, R.id.tv_small_item3, "field 'tvSmallItem3'", TextView.class);
    tvSmallItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item4, "field 'tvSmallItem4' and method 'onViewClicked'");
    target.tvSmallItem4 = Utils.castView(view, R.id.tv_small_item4, "field 'tvSmallItem4'", TextView.class);
    tvSmallItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item5, "field 'tvSmallItem5' and method 'onViewClicked'");
    target.tvSmallItem5 = Utils.castView(view, R.id.tv_small_item5, "field 'tvSmallItem5'", TextView.class);
    tvSmallItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item6, "field 'tvSmallItem6' and method 'onViewClicked'");
    target.tvSmallItem6 = Utils.castView(view, R.id.tv_small_item6, "field 'tvSmallItem6'", TextView.class);
    tvSmallItem6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item7, "field 'tvSmallItem7' and method 'onViewClicked'");
    target.tvSmallItem7 = Utils.castView(view, R.id.tv_small_item7, "field 'tvSmallItem7'", TextView.class);
    tvSmallItem7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item8, "field 'tvSmallItem8' and method 'onViewClicked'");
    target.tvSmallItem8 = Utils.castView(view, R.id.tv_small_item8, "field 'tvSmallItem8'", TextView.class);
    tvSmallItem8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item9, "field 'tvSmallItem9' and method 'onViewClicked'");
    target.tvSmallItem9 = Utils.castView(view, R.id.tv_small_item9, "field 'tvSmallItem9'", TextView.class);
    tvSmallItem9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The confirm view shares the same handler as every selector, so that handler decides, from
    // the clicked view, whether to apply the choice or only change the selection.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSelectYearFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so the guard above fails on a repeat call, even one made after
    // a partial run.
    this.target = null;

    // Nulling the fragment's fields lets the views be released while the fragment object lives on.
    // Code in the fragment that touches these fields after unbind gets null.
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
    target.tvConfirm = null;

    // Each listener holds the fragment through the captured constructor parameter, so detaching
    // them stops a view that outlives this binding from keeping the fragment reachable or calling
    // onViewClicked on it.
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
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
