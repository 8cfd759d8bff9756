/*
 * Connects an area screen's fields to its views. The constructor looks up each required view in
 * the source view, casts it to the field's type and stores it in the activity. For the back and
 * time icons it also attaches click listeners that forward to onViewClicked, and keeps those
 * views. unbind runs once: it clears the activity's fields and removes the two listeners.
 */
package cn.welnobex.trafficoperation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

/**
 * Binds the area's title bar, tabs and pager, and routes clicks on the back and time icons to
 * onViewClicked. ButterKnife.bind finds it for each area, whose class has no binding of its own.
 */
public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  /**
   * Kept, along with ivTitleTimeView, only so unbind can remove the click listener it set.
   */
  private View ivTitleBackView;

  private View ivTitleTimeView;

  @UiThread
  public AreaActivity_ViewBinding(AreaActivity target) {
    // Uses the window's decor view as the root that every lookup searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaActivity_ViewBinding(final AreaActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field and method for the error raised when the view is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
    // Repeated taps are debounced before onViewClicked gets the clicked view, whose id selects the
    // back or time branch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleUp = Utils.findRequiredViewAsType(source, R.id.tv_title_up, "field 'tvTitleUp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_time, "field 'ivTitleTime' and method 'onViewClicked'");
    target.ivTitleTime = Utils.castView(view, R.id.iv_title_time, "field 'ivTitleTime'", ImageView.class);
    ivTitleTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llayoutTitle = Utils.findRequiredViewAsType(source, R.id.llayout_title, "field 'llayoutTitle'", LinearLayout.class);
    target.rgArea = Utils.findRequiredViewAsType(source, R.id.rg_area, "field 'rgArea'", RadioGroup.class);
    target.viewpagerArea = Utils.findRequiredViewAsType(source, R.id.viewpager_area, "field 'viewpagerArea'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleUp = null;
    target.ivTitleTime = null;
    target.llayoutTitle = null;
    target.rgArea = null;
    target.viewpagerArea = null;

    // Detaching the listeners stops the icons from holding the anonymous classes that reference
    // the activity.
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    ivTitleTimeView.setOnClickListener(null);
    ivTitleTimeView = null;
  }
}
