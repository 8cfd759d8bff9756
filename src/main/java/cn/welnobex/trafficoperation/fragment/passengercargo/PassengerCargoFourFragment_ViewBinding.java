/*
 * Finds the PassengerCargoFourFragment's eleven views under its root view and stores them in the
 * fragment's fields: a line chart, two radio buttons, their group and seven text views. unbind
 * nulls those fields and drops the target, so a binding can be released only once.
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

import com.github.mikephil.charting.charts.LineChart;

public class PassengerCargoFourFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the binding has already been released.
   */
  private PassengerCargoFourFragment target;

  @UiThread
  public PassengerCargoFourFragment_ViewBinding(PassengerCargoFourFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class, naming the field in
    // the message. One missing view stops the binding before any later field is set.
    target.lineChartPc4 = Utils.findRequiredViewAsType(source, R.id.lineChart_pc4, "field 'lineChartPc4'", LineChart.class);
    target.rbPc41 = Utils.findRequiredViewAsType(source, R.id.rb_pc4_1, "field 'rbPc41'", RadioButton.class);
    target.rbPc42 = Utils.findRequiredViewAsType(source, R.id.rb_pc4_2, "field 'rbPc42'", RadioButton.class);
    target.rgPc4 = Utils.findRequiredViewAsType(source, R.id.rg_pc_4, "field 'rgPc4'", RadioGroup.class);
    target.tvPcTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_pc_title4, "field 'tvPcTitle4'", TextView.class);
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
    PassengerCargoFourFragment target = this.target;
    // A second call throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the fields that showData and onCheckedChanged use, so neither may run on this
    // fragment after unbind.
    target.lineChartPc4 = null;
    target.rbPc41 = null;
    target.rbPc42 = null;
    target.rgPc4 = null;
    target.tvPcTitle4 = null;
    target.tvKeyunNum = null;
    target.tvKeyunhuanbi = null;
    target.tvKeyuntongbi = null;
    target.tvHuoyunNum = null;
    target.tvHuoyunhuanbi = null;
    target.tvHuoyuntongbi = null;
  }
}
