/*
 * Binds the views of an OperationVehicleTwoFragment's layout into its fields and clears them
 * again. The constructor finds a bar chart and four text views under the given root view and
 * stores them on the target. unbind nulls those same fields and drops the target, so it can run
 * only once per binding.
 */
package cn.welnobex.trafficoperation.fragment.operationvehicle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.BarChart;

public class OperationVehicleTwoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here marks the binding as already released.
   */
  private OperationVehicleTwoFragment target;

  @UiThread
  public OperationVehicleTwoFragment_ViewBinding(OperationVehicleTwoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with this id or the view is of another class.
    // The quoted field name goes into that message.
    target.barChartOv2 = Utils.findRequiredViewAsType(source, R.id.barChart_ov2, "field 'barChartOv2'", BarChart.class);
    target.tvDropsNumAll = Utils.findRequiredViewAsType(source, R.id.tv_dropsNumAll, "field 'tvDropsNumAll'", TextView.class);
    target.tvDropsNumSequential = Utils.findRequiredViewAsType(source, R.id.tv_dropsNumSequential, "field 'tvDropsNumSequential'", TextView.class);
    target.tvOverSpeedNumAll = Utils.findRequiredViewAsType(source, R.id.tv_overSpeedNumAll, "field 'tvOverSpeedNumAll'", TextView.class);
    target.tvOverSpeedNumSequential = Utils.findRequiredViewAsType(source, R.id.tv_overSpeedNumSequential, "field 'tvOverSpeedNumSequential'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationVehicleTwoFragment target = this.target;
    // A second call finds the target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barChartOv2 = null;
    target.tvDropsNumAll = null;
    target.tvDropsNumSequential = null;
    target.tvOverSpeedNumAll = null;
    target.tvOverSpeedNumSequential = null;
  }
}
