/*
 * Binds the eight views of RoadTrafficFourFragment from its inflated layout and clears them on
 * unbind, which the fragment calls from onDestroyView. Construction fails if any id is missing or
 * its view has another class; unbind may run only once, because the first call drops the target
 * and a second call then throws.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.BarChart;

public class RoadTrafficFourFragment_ViewBinding implements Unbinder {
  private RoadTrafficFourFragment target;

  @UiThread
  public RoadTrafficFourFragment_ViewBinding(RoadTrafficFourFragment target, View source) {
    this.target = target;

    // These lookups finish inside ButterKnife.bind, before onCreateView registers the group
    // listener, so rgRt4 is already set at that point.
    target.rbRt41 = Utils.findRequiredViewAsType(source, R.id.rb_rt4_1, "field 'rbRt41'", RadioButton.class);
    target.rbRt42 = Utils.findRequiredViewAsType(source, R.id.rb_rt4_2, "field 'rbRt42'", RadioButton.class);
    target.rbRt43 = Utils.findRequiredViewAsType(source, R.id.rb_rt4_3, "field 'rbRt43'", RadioButton.class);
    target.rgRt4 = Utils.findRequiredViewAsType(source, R.id.rg_rt4, "field 'rgRt4'", RadioGroup.class);
    target.tvRt4Title1 = Utils.findRequiredViewAsType(source, R.id.tvRt4_title1, "field 'tvRt4Title1'", TextView.class);
    target.barChartRt41 = Utils.findRequiredViewAsType(source, R.id.barChart_rt4_1, "field 'barChartRt41'", BarChart.class);
    target.tvRt4Title2 = Utils.findRequiredViewAsType(source, R.id.tvRt4_title2, "field 'tvRt4Title2'", TextView.class);
    target.barChartRt42 = Utils.findRequiredViewAsType(source, R.id.barChart_rt4_2, "field 'barChartRt42'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadTrafficFourFragment target = this.target;
    // Throws on a repeated unbind, so the fragment must call unbind exactly once for each binding
    // made in onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbRt41 = null;
    target.rbRt42 = null;
    target.rbRt43 = null;
    target.rgRt4 = null;
    target.tvRt4Title1 = null;
    target.barChartRt41 = null;
    target.tvRt4Title2 = null;
    target.barChartRt42 = null;
  }
}
