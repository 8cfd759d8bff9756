/*
 * Connects TimeSelectActivity's fields to views in a source view and routes clicks on the back
 * image and the three tab radio buttons to onViewClicked. The constructor looks up each view by
 * id, casts it and assigns it to the activity field, and keeps the clickable ones so their
 * listeners can be removed later. unbind reverses all of this and may run only once.
 */
package cn.welnobex.trafficoperation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

public class TimeSelectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here means the bindings are already gone.
   */
  private TimeSelectActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View ivTitleBackView;

  private View rbYearView;

  private View rbMonthView;

  private View rbWeekView;

  @UiThread
  public TimeSelectActivity_ViewBinding(TimeSelectActivity target) {
    // With no source given, the activity's decor view is searched, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeSelectActivity_ViewBinding(final TimeSelectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // DebouncingOnClickListener drops clicks that come in close together, then passes the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleUp = Utils.findRequiredViewAsType(source, R.id.tv_title_up, "field 'tvTitleUp'", TextView.class);
    target.ivTitleTime = Utils.findRequiredViewAsType(source, R.id.iv_title_time, "field 'ivTitleTime'", ImageView.class);
    target.llayoutTitle = Utils.findRequiredViewAsType(source, R.id.llayout_title, "field 'llayoutTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rb_year, "field 'rbYear' and method 'onViewClicked'");
    target.rbYear = Utils.castView(view, R.id.rb_year, "field 'rbYear'", RadioButton.class);
    rbYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "field 'rbMonth' and method 'onViewClicked'");
    target.rbMonth = Utils.castView(view, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    rbMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_week, "field 'rbWeek' and method 'onViewClicked'");
    target.rbWeek = Utils.castView(view, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    rbWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbTimeSelectGroup = Utils.findRequiredViewAsType(source, R.id.rb_timeSelectGroup, "field 'rbTimeSelectGroup'", RadioGroup.class);
    target.viewTimeSelectLine = Utils.findRequiredViewAsType(source, R.id.view_timeSelectLine, "field 'viewTimeSelectLine'", TextView.class);
    target.viewpagerTimeSelect = Utils.findRequiredViewAsType(source, R.id.viewpager_timeSelect, "field 'viewpagerTimeSelect'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSelectActivity target = this.target;
    // A second unbind throws instead of quietly clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call sees it as unbound.
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleUp = null;
    target.ivTitleTime = null;
    target.llayoutTitle = null;
    target.rbYear = null;
    target.rbMonth = null;
    target.rbWeek = null;
    target.rbTimeSelectGroup = null;
    target.viewTimeSelectLine = null;
    target.viewpagerTimeSelect = null;

    // Removing the listeners stops the views from keeping references that lead back to the
    // activity.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    rbYearView.setOnClickListener(null);
    rbYearView = null;
    rbMonthView.setOnClickListener(null);
    rbMonthView = null;
    rbWeekView.setOnClickListener(null);
    rbWeekView = null;
  }
}
