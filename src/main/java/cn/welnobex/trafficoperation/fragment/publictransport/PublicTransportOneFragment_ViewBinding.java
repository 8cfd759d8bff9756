/*
 * Fills fifteen view fields of a PublicTransportOneFragment from an inflated layout, and later
 * clears them. The constructor looks up each id in the source view and casts it to the field's
 * type. unbind drops the target reference first and then nulls every field, so a second call fails
 * instead of silently doing nothing. The fragment must call unbind once its view is torn down,
 * before it binds a new view.
 */
package cn.welnobex.trafficoperation.fragment.publictransport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class PublicTransportOneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null here is the marker that the bindings have already
   * been cleared.
   */
  private PublicTransportOneFragment target;

  @UiThread
  public PublicTransportOneFragment_ViewBinding(PublicTransportOneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent from source or the view
    // is not of the given class; the quoted field name goes into that error so the broken binding
    // can be identified.
    target.lineChartPassengerTraffic = Utils.findRequiredViewAsType(source, R.id.lineChart_passengerTraffic, "field 'lineChartPassengerTraffic'", LineChart.class);
    target.pieChartPtf = Utils.findRequiredViewAsType(source, R.id.pieChart_ptf, "field 'pieChartPtf'", PieChart.class);
    target.scrollViewPublicTransport = Utils.findRequiredViewAsType(source, R.id.scrollView_publicTransport, "field 'scrollViewPublicTransport'", ScrollView.class);
    target.rbPt1 = Utils.findRequiredViewAsType(source, R.id.rb_pt1, "field 'rbPt1'", RadioButton.class);
    target.rbPt2 = Utils.findRequiredViewAsType(source, R.id.rb_pt2, "field 'rbPt2'", RadioButton.class);
    target.rgPt1 = Utils.findRequiredViewAsType(source, R.id.rg_pt1, "field 'rgPt1'", RadioGroup.class);
    target.tvBusNum = Utils.findRequiredViewAsType(source, R.id.tv_busNum, "field 'tvBusNum'", TextView.class);
    target.tvLineNum = Utils.findRequiredViewAsType(source, R.id.tv_lineNum, "field 'tvLineNum'", TextView.class);
    target.tvAvgPassengerFlowNum = Utils.findRequiredViewAsType(source, R.id.tv_avgPassengerFlowNum, "field 'tvAvgPassengerFlowNum'", TextView.class);
    target.tvSequential = Utils.findRequiredViewAsType(source, R.id.tv_sequential, "field 'tvSequential'", TextView.class);
    target.tvHuanbi = Utils.findRequiredViewAsType(source, R.id.tv_huanbi, "field 'tvHuanbi'", TextView.class);
    target.tvBusPassengerFlowNum = Utils.findRequiredViewAsType(source, R.id.tv_busPassengerFlowNum, "field 'tvBusPassengerFlowNum'", TextView.class);
    target.tvEastPassengerFlowNum = Utils.findRequiredViewAsType(source, R.id.tv_eastPassengerFlowNum, "field 'tvEastPassengerFlowNum'", TextView.class);
    target.tvWestPassengerFlowNum = Utils.findRequiredViewAsType(source, R.id.tv_westPassengerFlowNum, "field 'tvWestPassengerFlowNum'", TextView.class);
    target.tvOtherPassengerFlowNum = Utils.findRequiredViewAsType(source, R.id.tv_otherPassengerFlowNum, "field 'tvOtherPassengerFlowNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local and the field is cleared before the views are nulled, so
    // any later unbind call reaches the null check and throws.
    PublicTransportOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from keeping the old view hierarchy alive after its
    // view is destroyed.
    target.lineChartPassengerTraffic = null;
    target.pieChartPtf = null;
    target.scrollViewPublicTransport = null;
    target.rbPt1 = null;
    target.rbPt2 = null;
    target.rgPt1 = null;
    target.tvBusNum = null;
    target.tvLineNum = null;
    target.tvAvgPassengerFlowNum = null;
    target.tvSequential = null;
    target.tvHuanbi = null;
    target.tvBusPassengerFlowNum = null;
    target.tvEastPassengerFlowNum = null;
    target.tvWestPassengerFlowNum = null;
    target.tvOtherPassengerFlowNum = null;
  }
}
