/*
 * Binds the six view fields of OperationVehicleThreeFragment to views in its layout, and clears
 * them on unbind.
 */
package cn.welnobex.trafficoperation.fragment.operationvehicle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.myview.MyListView;

import com.github.mikephil.charting.charts.BarChart;

public class OperationVehicleThreeFragment_ViewBinding implements Unbinder {
  private OperationVehicleThreeFragment target;

  /**
   * Resolves every field by id in source; findRequiredViewAsType throws when an id is absent or
   * the view is not of the requested type, and its message names the field.
   */
  @UiThread
  public OperationVehicleThreeFragment_ViewBinding(OperationVehicleThreeFragment target,
      View source) {
    this.target = target;

    target.barChartOv3 = Utils.findRequiredViewAsType(source, R.id.barChart_ov3, "field 'barChartOv3'", BarChart.class);
    target.tvDropsNumAll3 = Utils.findRequiredViewAsType(source, R.id.tv_dropsNumAll3, "field 'tvDropsNumAll3'", TextView.class);
    target.tvDropsNumSequential3 = Utils.findRequiredViewAsType(source, R.id.tv_dropsNumSequential3, "field 'tvDropsNumSequential3'", TextView.class);
    target.tvOverSpeedNumAll3 = Utils.findRequiredViewAsType(source, R.id.tv_overSpeedNumAll3, "field 'tvOverSpeedNumAll3'", TextView.class);
    target.tvOverSpeedNumSequential3 = Utils.findRequiredViewAsType(source, R.id.tv_overSpeedNumSequential3, "field 'tvOverSpeedNumSequential3'", TextView.class);
    target.lvOvThree = Utils.findRequiredViewAsType(source, R.id.lv_ov_three, "field 'lvOvThree'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationVehicleThreeFragment target = this.target;
    // A second call finds target null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    // Each field set in the constructor is nulled here, so a field added to one list must be added
    // to the other.
    target.barChartOv3 = null;
    target.tvDropsNumAll3 = null;
    target.tvDropsNumSequential3 = null;
    target.tvOverSpeedNumAll3 = null;
    target.tvOverSpeedNumSequential3 = null;
    target.lvOvThree = null;
  }
}
