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
 * onViewClicked.
 */
public class PublicTransportActivity_ViewBinding implements Unbinder {
  private PublicTransportActivity target;

  private View ivTitleBackView;

  private View ivTitleTimeView;

  @UiThread
  public PublicTransportActivity_ViewBinding(PublicTransportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicTransportActivity_ViewBinding(final PublicTransportActivity target, View source) {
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
    target.rgPublicTransport = Utils.findRequiredViewAsType(source, R.id.rg_publicTransport, "field 'rgPublicTransport'", RadioGroup.class);
    target.viewpagerPublicTransport = Utils.findRequiredViewAsType(source, R.id.viewpager_publicTransport, "field 'viewpagerPublicTransport'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicTransportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutTitle = null;
    target.ivTitleBack = null;
    target.tvTitleUp = null;
    target.ivTitleTime = null;
    target.rgPublicTransport = null;
    target.viewpagerPublicTransport = null;

    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;
    ivTitleTimeView.setOnClickListener(null);
    ivTitleTimeView = null;
  }
}
