/*
 * Connects the five view fields of OperationVehicleFourFragment to views in its inflated layout,
 * and clears them again on unbind.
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

public class OperationVehicleFourFragment_ViewBinding implements Unbinder {
  private OperationVehicleFourFragment target;

  /**
   * Looks up each view by id in source; findRequiredViewAsType throws if an id is missing or the
   * view is of another type, and the field name in the message shows which one failed.
   */
  @UiThread
  public OperationVehicleFourFragment_ViewBinding(OperationVehicleFourFragment target,
      View source) {
    this.target = target;

    target.barChartOv4 = Utils.findRequiredViewAsType(source, R.id.barChart_ov4, "field 'barChartOv4'", BarChart.class);
    target.tvDropsNumAll4 = Utils.findRequiredViewAsType(source, R.id.tv_dropsNumAll4, "field 'tvDropsNumAll4'", TextView.class);
    target.tvDropsNumSequential4 = Utils.findRequiredViewAsType(source, R.id.tv_dropsNumSequential4, "field 'tvDropsNumSequential4'", TextView.class);
    target.tvOverSpeedNumAll4 = Utils.findRequiredViewAsType(source, R.id.tv_overSpeedNumAll4, "field 'tvOverSpeedNumAll4'", TextView.class);
    target.lvOvFour = Utils.findRequiredViewAsType(source, R.id.lv_ov_four, "field 'lvOvFour'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationVehicleFourFragment target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    target.barChartOv4 = null;
    target.tvDropsNumAll4 = null;
    target.tvDropsNumSequential4 = null;
    target.tvOverSpeedNumAll4 = null;
    target.lvOvFour = null;
  }
}
