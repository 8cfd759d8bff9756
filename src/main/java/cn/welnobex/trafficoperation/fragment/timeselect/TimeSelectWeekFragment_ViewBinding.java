/*
 * Connects the views of a fragment's layout to that fragment's fields and routes their clicks to
 * its onViewClicked handler, then undoes both on unbind. The constructor looks up each view by id
 * in the given root, casts it to the declared widget type and stores it on the target. Fifteen of
 * the seventeen views also get a debounced click listener, and those fifteen are kept in this
 * object's own fields. unbind may run once after construction: it clears the target's view fields,
 * detaches every listener and drops its own references.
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

public class TimeSelectWeekFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private TimeSelectWeekFragment target;

  /**
   * Each View field here holds a clicked view apart from the target, so unbind can still reach it
   * to remove the listener after the target's own fields are nulled. The two radio groups have no
   * such field because no listener is attached to them.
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
   * Must run on the main thread with source being the inflated root that holds every listed id.
   * findRequiredView throws IllegalStateException naming the field when an id is absent, and
   * castView throws when the found view is not the declared type, so a layout lacking any of these
   * ids fails here instead of leaving a null field. The description strings only feed those
   * messages.
   */
  @UiThread
  public TimeSelectWeekFragment_ViewBinding(final TimeSelectWeekFragment target, View source) {
    this.target = target;

    View view;
    // Each clicked view follows the same steps: find, cast onto the target, remember the raw view,
    // attach a listener. The listener captures the final target parameter, not this.target, so it
    // keeps calling the fragment until unbind removes it.
    view = Utils.findRequiredView(source, R.id.rb_time_main, "field 'rbTimeMain' and method 'onViewClicked'");
    target.rbTimeMain = Utils.castView(view, R.id.rb_time_main, "field 'rbTimeMain'", RadioButton.class);
    rbTimeMainView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a fast double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_rt, "field 'rbTimeRt' and method 'onViewClicked'");
    target.rbTimeRt = Utils.castView(view, R.id.rb_time_rt, "field 'rbTimeRt'", RadioButton.class);
    rbTimeRtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_pt, "field 'rbTimePt' and method 'onViewClicked'");
    target.rbTimePt = Utils.castView(view, R.id.rb_time_pt, "field 'rbTimePt'", RadioButton.class);
    rbTimePtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Radio group bound as a field only: findRequiredViewAsType does the lookup and cast in one
    // call, and with no click handler there is nothing to remember for unbind.
    target.rgMainMenu1 = Utils.findRequiredViewAsType(source, R.id.rg_main_menu1, "field 'rgMainMenu1'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_time_it, "field 'rbTimeIt' and method 'onViewClicked'");
    target.rbTimeIt = Utils.castView(view, R.id.rb_time_it, "field 'rbTimeIt'", RadioButton.class);
    rbTimeItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_ov, "field 'rbTimeOv' and method 'onViewClicked'");
    target.rbTimeOv = Utils.castView(view, R.id.rb_time_ov, "field 'rbTimeOv'", RadioButton.class);
    rbTimeOvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_time_pct, "field 'rbTimePct' and method 'onViewClicked'");
    target.rbTimePct = Utils.castView(view, R.id.rb_time_pct, "field 'rbTimePct'", RadioButton.class);
    rbTimePctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rgMainMenu2 = Utils.findRequiredViewAsType(source, R.id.rg_main_menu2, "field 'rgMainMenu2'", RadioGroup.class);
    // The nine small text items repeat the radio buttons' steps, and all of them route to the same
    // onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_small_item1, "field 'tvSmallItem1' and method 'onViewClicked'");
    target.tvSmallItem1 = Utils.castView(view, R.id.tv_small_item1, "field 'tvSmallItem1'", TextView.class);
    tvSmallItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item2, "field 'tvSmallItem2' and method 'onViewClicked'");
    target.tvSmallItem2 = Utils.castView(view, R.id.tv_small_item2, "field 'tvSmallItem2'", TextView.class);
    tvSmallItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item3, "field 'tvSmallItem3' and method 'onViewClicked'");
    target.tvSmallItem3 = Utils.castView(view, R.id.tv_small_item3, "field 'tvSmallItem3'", TextView.class);
    tvSmallItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item4, "field 'tvSmallItem4' and method 'onViewClicked'");
    target.tvSmallItem4 = Utils.castView(view, R.id.tv_small_item4, "field 'tvSmallItem4'", TextView.class);
    tvSmallItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item5, "field 'tvSmallItem5' and method 'onViewClicked'");
    target.tvSmallItem5 = Utils.castView(view, R.id.tv_small_item5, "field 'tvSmallItem5'", TextView.class);
    tvSmallItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item6, "field 'tvSmallItem6' and method 'onViewClicked'");
    target.tvSmallItem6 = Utils.castView(view, R.id.tv_small_item6, "field 'tvSmallItem6'", TextView.class);
    tvSmallItem6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item7, "field 'tvSmallItem7' and method 'onViewClicked'");
    target.tvSmallItem7 = Utils.castView(view, R.id.tv_small_item7, "field 'tvSmallItem7'", TextView.class);
    tvSmallItem7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item8, "field 'tvSmallItem8' and method 'onViewClicked'");
    target.tvSmallItem8 = Utils.castView(view, R.id.tv_small_item8, "field 'tvSmallItem8'", TextView.class);
    tvSmallItem8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_small_item9, "field 'tvSmallItem9' and method 'onViewClicked'");
    target.tvSmallItem9 = Utils.castView(view, R.id.tv_small_item9, "field 'tvSmallItem9'", TextView.class);
    tvSmallItem9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Tears down in a fixed order: mark this binding cleared, null every view field on the fragment,
   * then detach and forget each clicked view. A second call throws IllegalStateException, and a
   * subclass that overrides this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after this.target is already null.
    TimeSelectWeekFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the binding counts as used even if a later step throws.
    this.target = null;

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

    // Removing the listener drops the anonymous listener that captured the fragment, so a view
    // that lives on no longer keeps the fragment reachable.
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
