/*
 * Finds the PassengerCargoOneFragment's eleven views under its root view and stores them in the
 * fragment's fields: a bar chart, two radio buttons, their group and seven text views. unbind
 * nulls those fields and drops the target, so each binding is released once only.
 */
package cn.welnobex.trafficoperation.fragment.passengercargo;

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

public class PassengerCargoOneFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks a binding that has already been
   * released.
   */
  private PassengerCargoOneFragment target;

  @UiThread
  public PassengerCargoOneFragment_ViewBinding(PassengerCargoOneFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is of another class, and the message
    // names the field. A failure leaves the later fields unset.
    target.barChartTransport = Utils.findRequiredViewAsType(source, R.id.barChart_transport, "field 'barChartTransport'", BarChart.class);
    target.rbPc1 = Utils.findRequiredViewAsType(source, R.id.rb_pc_1, "field 'rbPc1'", RadioButton.class);
    target.rbPc2 = Utils.findRequiredViewAsType(source, R.id.rb_pc_2, "field 'rbPc2'", RadioButton.class);
    target.rgPc1 = Utils.findRequiredViewAsType(source, R.id.rg_pc_1, "field 'rgPc1'", RadioGroup.class);
    target.tvPcTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_pc_title1, "field 'tvPcTitle1'", TextView.class);
    target.tvKeyunNum = Utils.findRequiredViewAsType(source, R.id.tv_keyunNum, "field 'tvKeyunNum'", TextView.class);
    target.tvKeyunhuanbi = Utils.findRequiredViewAsType(source, R.id.tv_keyunhuanbi, "field 'tvKeyunhuanbi'", TextView.class);
    target.tvKeyuntongbi = Utils.findRequiredViewAsType(source, R.id.tv_keyuntongbi, "field 'tvKeyuntongbi'", TextView.class);
    target.tvHuoyunNum = Utils.findRequiredViewAsType(source, R.id.tv_huoyunNum, "field 'tvHuoyunNum'", TextView.class);
    target.tvHuoyunhuanbi = Utils.findRequiredViewAsType(source, R.id.tv_huoyunhuanbi, "field 'tvHuoyunhuanbi'", TextView.class);
    target.tvHuoyuntongbi = Utils.findRequiredViewAsType(source, R.id.tv_huoyuntongbi, "field 'tvHuoyuntongbi'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerCargoOneFragment target = this.target;
    // Calling unbind twice throws here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines the fragment's showData and onCheckedChanged would meet null views, so
    // they must not run on it.
    target.barChartTransport = null;
    target.rbPc1 = null;
    target.rbPc2 = null;
    target.rgPc1 = null;
    target.tvPcTitle1 = null;
    target.tvKeyunNum = null;
    target.tvKeyunhuanbi = null;
    target.tvKeyuntongbi = null;
    target.tvHuoyunNum = null;
    target.tvHuoyunhuanbi = null;
    target.tvHuoyuntongbi = null;
  }
}
