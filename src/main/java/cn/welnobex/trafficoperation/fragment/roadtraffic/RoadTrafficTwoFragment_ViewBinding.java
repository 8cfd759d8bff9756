/*
 * Connects each field of a road-traffic fragment to its view in the fragment's layout, and later
 * releases those references. The constructor receives the fragment and the root view. It looks up
 * every view by its resource id, casts it, and stores it straight into the fragment's fields.
 * `unbind` reverses this by nulling the same fields. It may run only once for each binding object.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.myview.MyListView;

import com.github.mikephil.charting.charts.BarChart;

public class RoadTrafficTwoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills; it stays set from construction until `unbind`, and
   * null afterwards marks the bindings as already cleared.
   */
  private RoadTrafficTwoFragment target;

  /**
   * Must run on the UI thread after the fragment's layout is inflated, because each lookup
   * searches the existing view tree under `source`.
   */
  @UiThread
  public RoadTrafficTwoFragment_ViewBinding(RoadTrafficTwoFragment target, View source) {
    // Kept so that `unbind` can reach the same fragment later without the caller passing it again.
    this.target = target;

    // `findRequiredViewAsType` looks up the id under `source` and casts the result; if the id is
    // absent or the view has another type it throws, and the quoted field description appears in
    // that error message.
    target.rbTitle1 = Utils.findRequiredViewAsType(source, R.id.rb_title1, "field 'rbTitle1'", RadioButton.class);
    target.rbTitle2 = Utils.findRequiredViewAsType(source, R.id.rb_title2, "field 'rbTitle2'", RadioButton.class);
    target.rgTitle = Utils.findRequiredViewAsType(source, R.id.rg_title, "field 'rgTitle'", RadioGroup.class);
    // The chart is an MPAndroidChart `BarChart`, so the layout entry for this id must be that
    // chart class or the cast in the lookup fails.
    target.barChartRt = Utils.findRequiredViewAsType(source, R.id.barChart_rt, "field 'barChartRt'", BarChart.class);
    target.layoutTitle1 = Utils.findRequiredViewAsType(source, R.id.layout_title1, "field 'layoutTitle1'", LinearLayout.class);
    target.tvTitle1Rt = Utils.findRequiredViewAsType(source, R.id.tv_title1_rt, "field 'tvTitle1Rt'", TextView.class);
    target.rbRt1 = Utils.findRequiredViewAsType(source, R.id.rb_rt1, "field 'rbRt1'", RadioButton.class);
    target.rbRt2 = Utils.findRequiredViewAsType(source, R.id.rb_rt2, "field 'rbRt2'", RadioButton.class);
    target.rgRt1 = Utils.findRequiredViewAsType(source, R.id.rg_rt1, "field 'rgRt1'", RadioGroup.class);
    target.tvTitle2Rt = Utils.findRequiredViewAsType(source, R.id.tv_title2_rt, "field 'tvTitle2Rt'", TextView.class);
    target.rbRt3 = Utils.findRequiredViewAsType(source, R.id.rb_rt3, "field 'rbRt3'", RadioButton.class);
    target.rbRt4 = Utils.findRequiredViewAsType(source, R.id.rb_rt4, "field 'rbRt4'", RadioButton.class);
    target.rgRt2 = Utils.findRequiredViewAsType(source, R.id.rg_rt2, "field 'rgRt2'", RadioGroup.class);
    target.layoutTitle2 = Utils.findRequiredViewAsType(source, R.id.layout_title2, "field 'layoutTitle2'", LinearLayout.class);
    target.rbTitle5 = Utils.findRequiredViewAsType(source, R.id.rb_title5, "field 'rbTitle5'", RadioButton.class);
    target.rbTitle6 = Utils.findRequiredViewAsType(source, R.id.rb_title6, "field 'rbTitle6'", RadioButton.class);
    target.rbTitle7 = Utils.findRequiredViewAsType(source, R.id.rb_title7, "field 'rbTitle7'", RadioButton.class);
    target.rgTitle2 = Utils.findRequiredViewAsType(source, R.id.rg_title2, "field 'rgTitle2'", RadioGroup.class);
    // Each lookup is independent of the others, so this listing order (for example 23 before 22)
    // has no effect on the result.
    target.tvSaturated11 = Utils.findRequiredViewAsType(source, R.id.tv_saturated11, "field 'tvSaturated11'", TextView.class);
    target.tvSaturated12 = Utils.findRequiredViewAsType(source, R.id.tv_saturated12, "field 'tvSaturated12'", TextView.class);
    target.tvSaturated21 = Utils.findRequiredViewAsType(source, R.id.tv_saturated21, "field 'tvSaturated21'", TextView.class);
    target.tvSaturated23 = Utils.findRequiredViewAsType(source, R.id.tv_saturated23, "field 'tvSaturated23'", TextView.class);
    target.tvSaturated25 = Utils.findRequiredViewAsType(source, R.id.tv_saturated25, "field 'tvSaturated25'", TextView.class);
    target.tvSaturated22 = Utils.findRequiredViewAsType(source, R.id.tv_saturated22, "field 'tvSaturated22'", TextView.class);
    target.tvSaturated24 = Utils.findRequiredViewAsType(source, R.id.tv_saturated24, "field 'tvSaturated24'", TextView.class);
    target.tvSaturated31 = Utils.findRequiredViewAsType(source, R.id.tv_saturated31, "field 'tvSaturated31'", TextView.class);
    target.tvSaturated33 = Utils.findRequiredViewAsType(source, R.id.tv_saturated33, "field 'tvSaturated33'", TextView.class);
    target.tvSaturated32 = Utils.findRequiredViewAsType(source, R.id.tv_saturated32, "field 'tvSaturated32'", TextView.class);
    // Bound as the project's own `MyListView` type, so the layout must declare that class for this
    // id and not a plain list view.
    target.lvRtTwo = Utils.findRequiredViewAsType(source, R.id.lv_rt_two, "field 'lvRtTwo'", MyListView.class);
    target.tvRoadName1 = Utils.findRequiredViewAsType(source, R.id.tv_roadName1, "field 'tvRoadName1'", TextView.class);
    target.tvFlowData1 = Utils.findRequiredViewAsType(source, R.id.tv_flowData1, "field 'tvFlowData1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvFlowData2 = Utils.findRequiredViewAsType(source, R.id.tv_flowData2, "field 'tvFlowData2'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvFlowData3 = Utils.findRequiredViewAsType(source, R.id.tv_flowData3, "field 'tvFlowData3'", TextView.class);
    target.tvRoadName2 = Utils.findRequiredViewAsType(source, R.id.tv_roadName2, "field 'tvRoadName2'", TextView.class);
    target.tvFlowData4 = Utils.findRequiredViewAsType(source, R.id.tv_flowData4, "field 'tvFlowData4'", TextView.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.tvFlowData5 = Utils.findRequiredViewAsType(source, R.id.tv_flowData5, "field 'tvFlowData5'", TextView.class);
    target.tvTime4 = Utils.findRequiredViewAsType(source, R.id.tv_time4, "field 'tvTime4'", TextView.class);
    target.tvFlowData6 = Utils.findRequiredViewAsType(source, R.id.tv_flowData6, "field 'tvFlowData6'", TextView.class);
    // Second list of the same custom type, stored in its own field.
    target.lvRtTwo2 = Utils.findRequiredViewAsType(source, R.id.lv_rt_two_2, "field 'lvRtTwo2'", MyListView.class);
    // Twelve numbered text views follow, each resolved the same way; any one missing from the
    // layout aborts the whole binding with an exception.
    target.tvAccount1 = Utils.findRequiredViewAsType(source, R.id.tv_account1, "field 'tvAccount1'", TextView.class);
    target.tvAccount2 = Utils.findRequiredViewAsType(source, R.id.tv_account2, "field 'tvAccount2'", TextView.class);
    target.tvAccount3 = Utils.findRequiredViewAsType(source, R.id.tv_account3, "field 'tvAccount3'", TextView.class);
    target.tvAccount4 = Utils.findRequiredViewAsType(source, R.id.tv_account4, "field 'tvAccount4'", TextView.class);
    target.tvAccount5 = Utils.findRequiredViewAsType(source, R.id.tv_account5, "field 'tvAccount5'", TextView.class);
    target.tvAccount6 = Utils.findRequiredViewAsType(source, R.id.tv_account6, "field 'tvAccount6'", TextView.class);
    target.tvAccount7 = Utils.findRequiredViewAsType(source, R.id.tv_account7, "field 'tvAccount7'", TextView.class);
    target.tvAccount8 = Utils.findRequiredViewAsType(source, R.id.tv_account8, "field 'tvAccount8'", TextView.class);
    target.tvAccount9 = Utils.findRequiredViewAsType(source, R.id.tv_account9, "field 'tvAccount9'", TextView.class);
    target.tvAccount10 = Utils.findRequiredViewAsType(source, R.id.tv_account10, "field 'tvAccount10'", TextView.class);
    target.tvAccount11 = Utils.findRequiredViewAsType(source, R.id.tv_account11, "field 'tvAccount11'", TextView.class);
    target.tvAccount12 = Utils.findRequiredViewAsType(source, R.id.tv_account12, "field 'tvAccount12'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the field can be cleared before the views are released, while the
    // nulling below still has a reference to the fragment.
    RoadTrafficTwoFragment target = this.target;
    // A second call finds the field already null and fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later `unbind` call hit the check above.
    this.target = null;

    // Nulling every view field lets the fragment outlive its destroyed view hierarchy without
    // keeping those views reachable through its fields.
    target.rbTitle1 = null;
    target.rbTitle2 = null;
    target.rgTitle = null;
    target.barChartRt = null;
    target.layoutTitle1 = null;
    target.tvTitle1Rt = null;
    target.rbRt1 = null;
    target.rbRt2 = null;
    target.rgRt1 = null;
    target.tvTitle2Rt = null;
    target.rbRt3 = null;
    target.rbRt4 = null;
    target.rgRt2 = null;
    target.layoutTitle2 = null;
    target.rbTitle5 = null;
    target.rbTitle6 = null;
    target.rbTitle7 = null;
    target.rgTitle2 = null;
    target.tvSaturated11 = null;
    target.tvSaturated12 = null;
    target.tvSaturated21 = null;
    target.tvSaturated23 = null;
    target.tvSaturated25 = null;
    target.tvSaturated22 = null;
    target.tvSaturated24 = null;
    target.tvSaturated31 = null;
    target.tvSaturated33 = null;
    target.tvSaturated32 = null;
    // List fields are cleared like the plain views; the order of these assignments does not
    // matter.
    target.lvRtTwo = null;
    target.tvRoadName1 = null;
    target.tvFlowData1 = null;
    target.tvTime1 = null;
    target.tvFlowData2 = null;
    target.tvTime2 = null;
    target.tvFlowData3 = null;
    target.tvRoadName2 = null;
    target.tvFlowData4 = null;
    target.tvTime3 = null;
    target.tvFlowData5 = null;
    target.tvTime4 = null;
    target.tvFlowData6 = null;
    target.lvRtTwo2 = null;
    target.tvAccount1 = null;
    target.tvAccount2 = null;
    target.tvAccount3 = null;
    target.tvAccount4 = null;
    target.tvAccount5 = null;
    target.tvAccount6 = null;
    target.tvAccount7 = null;
    target.tvAccount8 = null;
    target.tvAccount9 = null;
    target.tvAccount10 = null;
    target.tvAccount11 = null;
    // Last field; after this the fragment holds no view references from this binding.
    target.tvAccount12 = null;
  }
}
