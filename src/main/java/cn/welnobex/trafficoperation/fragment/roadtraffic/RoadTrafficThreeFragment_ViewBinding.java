/*
 * Connects the fragment's five view fields to views found by id in its inflated layout, and clears
 * them again on unbind so the fragment keeps no references into a destroyed view. ButterKnife.bind
 * creates it, and it is the Unbinder the fragment stores.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.BarChart;

public class RoadTrafficThreeFragment_ViewBinding implements Unbinder {
  private RoadTrafficThreeFragment target;

  @UiThread
  public RoadTrafficThreeFragment_ViewBinding(RoadTrafficThreeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type.
    target.rbRt31 = Utils.findRequiredViewAsType(source, R.id.rb_rt3_1, "field 'rbRt31'", RadioButton.class);
    target.rbRt32 = Utils.findRequiredViewAsType(source, R.id.rb_rt3_2, "field 'rbRt32'", RadioButton.class);
    target.rgRt3 = Utils.findRequiredViewAsType(source, R.id.rg_rt3, "field 'rgRt3'", RadioGroup.class);
    target.barChartRt31 = Utils.findRequiredViewAsType(source, R.id.barChart_rt3_1, "field 'barChartRt31'", BarChart.class);
    target.barChartRt32 = Utils.findRequiredViewAsType(source, R.id.barChart_rt3_2, "field 'barChartRt32'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoadTrafficThreeFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbRt31 = null;
    target.rbRt32 = null;
    target.rgRt3 = null;
    target.barChartRt31 = null;
    target.barChartRt32 = null;
  }
}
