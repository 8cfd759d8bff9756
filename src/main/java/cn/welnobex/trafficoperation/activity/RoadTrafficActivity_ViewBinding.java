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

public class RoadTrafficActivity_ViewBinding implements Unbinder {
  private RoadTrafficActivity target;

  private View ivTitleBackView;

  private View ivTitleTimeView;

  @UiThread
  public RoadTrafficActivity_ViewBinding(RoadTrafficActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoadTrafficActivity_ViewBinding(final RoadTrafficActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_title_back, "field 'ivTitleBack' and method 'onViewClicked'");
    target.ivTitleBack = Utils.castView(view, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    ivTitleBackView = view;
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
    target.rgRoadTraffic = Utils.findRequiredViewAsType(source, R.id.rg_roadTraffic, "field 'rgRoadTraffic'", RadioGroup.class);
    target.viewpagerRoadTraffic = Utils.findRequiredViewAsType(source, R.id.viewpager_roadTraffic, "field 'viewpagerRoadTraffic'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadTrafficActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleBack = null;
    target.tvTitleUp = null;
    target.ivTitleTime = null;
    target.llayoutTitle = null;
    target.rgRoadTraffic = null;
    target.viewpagerRoadTraffic = null;

    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    ivTitleTimeView.setOnClickListener(null);
    ivTitleTimeView = null;
  }
}
