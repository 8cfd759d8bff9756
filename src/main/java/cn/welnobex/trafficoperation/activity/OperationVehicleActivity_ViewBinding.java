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

public class OperationVehicleActivity_ViewBinding implements Unbinder {
  private OperationVehicleActivity target;

  private View ivTitleBackView;

  private View ivTitleTimeView;

  @UiThread
  public OperationVehicleActivity_ViewBinding(OperationVehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperationVehicleActivity_ViewBinding(final OperationVehicleActivity target, View source) {
    this.target = target;

    View view;
    target.llayoutTitle = Utils.findRequiredViewAsType(source, R.id.llayout_title, "field 'llayoutTitle'", LinearLayout.class);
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
    target.rgOperationVehicle = Utils.findRequiredViewAsType(source, R.id.rg_operationVehicle, "field 'rgOperationVehicle'", RadioGroup.class);
    target.viewpagerOperationVehicle = Utils.findRequiredViewAsType(source, R.id.viewpager_operationVehicle, "field 'viewpagerOperationVehicle'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationVehicleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutTitle = null;
    target.ivTitleBack = null;
    target.tvTitleUp = null;
    target.ivTitleTime = null;
    target.rgOperationVehicle = null;
    target.viewpagerOperationVehicle = null;

    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    ivTitleTimeView.setOnClickListener(null);
    ivTitleTimeView = null;
  }
}
