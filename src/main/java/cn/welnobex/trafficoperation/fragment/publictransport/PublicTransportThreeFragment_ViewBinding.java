/*
 * Binds eleven view fields of a PublicTransportThreeFragment from an inflated layout and clears
 * them again. The constructor looks up and casts each id in turn. unbind clears the target
 * reference and then every field, so it can run only once for each binding.
 */
package cn.welnobex.trafficoperation.fragment.publictransport;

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

public class PublicTransportThreeFragment_ViewBinding implements Unbinder {
  private PublicTransportThreeFragment target;

  @UiThread
  public PublicTransportThreeFragment_ViewBinding(PublicTransportThreeFragment target,
      View source) {
    this.target = target;

    // Each lookup is independent, so their order does not need to match the field order. A missing
    // id or a view of the wrong class fails with an exception that names the field.
    target.lineChartPt3 = Utils.findRequiredViewAsType(source, R.id.lineChart_pt3, "field 'lineChartPt3'", LineChart.class);
    target.rbPt31 = Utils.findRequiredViewAsType(source, R.id.rb_pt3_1, "field 'rbPt31'", RadioButton.class);
    target.rbPt32 = Utils.findRequiredViewAsType(source, R.id.rb_pt3_2, "field 'rbPt32'", RadioButton.class);
    target.rgPt31 = Utils.findRequiredViewAsType(source, R.id.rg_pt3_1, "field 'rgPt31'", RadioGroup.class);
    target.tvTitleHong = Utils.findRequiredViewAsType(source, R.id.tv_title_hong, "field 'tvTitleHong'", TextView.class);
    target.lineChartPt32 = Utils.findRequiredViewAsType(source, R.id.lineChart_pt3_2, "field 'lineChartPt32'", LineChart.class);
    target.tvTitleLv = Utils.findRequiredViewAsType(source, R.id.tv_title_lv, "field 'tvTitleLv'", TextView.class);
    target.lineChartPt33 = Utils.findRequiredViewAsType(source, R.id.lineChart_pt3_3, "field 'lineChartPt33'", LineChart.class);
    target.rbPt33 = Utils.findRequiredViewAsType(source, R.id.rb_pt3_3, "field 'rbPt33'", RadioButton.class);
    target.rbPt34 = Utils.findRequiredViewAsType(source, R.id.rb_pt3_4, "field 'rbPt34'", RadioButton.class);
    target.rgPt32 = Utils.findRequiredViewAsType(source, R.id.rg_pt3_2, "field 'rgPt32'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before nulling the fields makes a repeated unbind hit the null check
    // and throw.
    PublicTransportThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps a destroyed view hierarchy from being held by the fragment
    // after onDestroyView.
    target.lineChartPt3 = null;
    target.rbPt31 = null;
    target.rbPt32 = null;
    target.rgPt31 = null;
    target.tvTitleHong = null;
    target.lineChartPt32 = null;
    target.tvTitleLv = null;
    target.lineChartPt33 = null;
    target.rbPt33 = null;
    target.rbPt34 = null;
    target.rgPt32 = null;
  }
}
