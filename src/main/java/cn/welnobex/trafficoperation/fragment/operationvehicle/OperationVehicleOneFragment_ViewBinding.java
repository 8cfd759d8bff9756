/*
 * Binds, and later clears, the three view fields of OperationVehicleOneFragment.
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

public class OperationVehicleOneFragment_ViewBinding implements Unbinder {
  private OperationVehicleOneFragment target;

  /**
   * Finds each view by id in source; a missing id or a view of another type makes
   * findRequiredViewAsType throw, with the field named in its message.
   */
  @UiThread
  public OperationVehicleOneFragment_ViewBinding(OperationVehicleOneFragment target, View source) {
    this.target = target;

    target.barChartGps = Utils.findRequiredViewAsType(source, R.id.barChart_gps, "field 'barChartGps'", BarChart.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tvCompanyName'", TextView.class);
    target.tvIllegalTimes = Utils.findRequiredViewAsType(source, R.id.tv_illegalTimes, "field 'tvIllegalTimes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationVehicleOneFragment target = this.target;
    // Stops the bindings from being cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are cleared, so the binding no longer
    // holds the fragment.
    this.target = null;

    target.barChartGps = null;
    target.tvCompanyName = null;
    target.tvIllegalTimes = null;
  }
}
