/*
 * Attaches the line-chart page's views to its fields and detaches them again. The constructor
 * looks up each view by id in the inflated layout and stores it in the matching field of the
 * target page. unbind sets those same eleven fields to null and drops the target, so a binding
 * serves one view lifetime only.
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

/**
 * Created by ButterKnife.bind with the page and its root view; the page holds it as its Unbinder.
 */
public class PassengerCargoThreeFragment_ViewBinding implements Unbinder {
  private PassengerCargoThreeFragment target;

  @UiThread
  public PassengerCargoThreeFragment_ViewBinding(PassengerCargoThreeFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, and its message names the field given in the text argument.
    target.lineChartPc3 = Utils.findRequiredViewAsType(source, R.id.lineChart_pc3, "field 'lineChartPc3'", LineChart.class);
    target.rbPc31 = Utils.findRequiredViewAsType(source, R.id.rb_pc3_1, "field 'rbPc31'", RadioButton.class);
    target.rbPc32 = Utils.findRequiredViewAsType(source, R.id.rb_pc3_2, "field 'rbPc32'", RadioButton.class);
    target.rgPc3 = Utils.findRequiredViewAsType(source, R.id.rg_pc_3, "field 'rgPc3'", RadioGroup.class);
    target.tvPcTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_pc_title3, "field 'tvPcTitle3'", TextView.class);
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
    PassengerCargoThreeFragment target = this.target;
    // Allows only one unbind: the first call clears target, and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the state check above holds even if a later line
    // fails.
    this.target = null;

    // Each field assigned in the constructor is nulled here; a new bound field needs a line in
    // both places.
    target.lineChartPc3 = null;
    target.rbPc31 = null;
    target.rbPc32 = null;
    target.rgPc3 = null;
    target.tvPcTitle3 = null;
    target.tvKeyunNum = null;
    target.tvKeyunhuanbi = null;
    target.tvKeyuntongbi = null;
    target.tvHuoyunNum = null;
    target.tvHuoyunhuanbi = null;
    target.tvHuoyuntongbi = null;
  }
}
