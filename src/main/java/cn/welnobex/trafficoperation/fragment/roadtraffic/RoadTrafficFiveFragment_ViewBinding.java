/*
 * Looks up every view the RoadTrafficFiveFragment screen needs from an inflated layout, stores
 * each one in a field of the fragment, and clears those same fields on unbind. The constructor
 * does all lookups at once against the given root view, so construction fails if any listed id is
 * missing or its view has a different class. The binding holds the fragment until unbind, which
 * may run only once: it drops its reference first and then nulls each field, so a second call
 * finds no target and throws.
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
import com.github.mikephil.charting.charts.LineChart;

/**
 * Each field assigned in the constructor is nulled again in unbind; when a view is added here or
 * removed, both lists must change together or a view reference is left behind after unbind.
 */
public class RoadTrafficFiveFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it as the sign that the
   * bindings are still live.
   */
  private RoadTrafficFiveFragment target;

  /**
   * Must run on the main thread after the fragment's layout is inflated into source; the quoted
   * field description in each lookup is the text reported when the id is absent or the view has
   * the wrong class, and that failure stops construction with the fragment only partly bound.
   */
  @UiThread
  public RoadTrafficFiveFragment_ViewBinding(RoadTrafficFiveFragment target, View source) {
    this.target = target;

    // Each lookup is independent of the others, so their order does not change the result;
    // RadioButtons and their RadioGroups get separate fields, so a group and its buttons can be
    // reached without further lookups.
    target.rbRt51 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_1, "field 'rbRt51'", RadioButton.class);
    target.rbRt52 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_2, "field 'rbRt52'", RadioButton.class);
    target.rbRt53 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_3, "field 'rbRt53'", RadioButton.class);
    target.rgRt5 = Utils.findRequiredViewAsType(source, R.id.rg_rt5, "field 'rgRt5'", RadioGroup.class);
    // The two LineChart fields and the BarChart field come from the charting library; the class
    // passed here must match the view class declared in the layout for the lookup to succeed.
    target.lineChartRoadTraffic = Utils.findRequiredViewAsType(source, R.id.lineChart_roadTraffic, "field 'lineChartRoadTraffic'", LineChart.class);
    target.rbRt54 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_4, "field 'rbRt54'", RadioButton.class);
    target.rbRt55 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_5, "field 'rbRt55'", RadioButton.class);
    target.rgRt51 = Utils.findRequiredViewAsType(source, R.id.rg_rt5_1, "field 'rgRt51'", RadioGroup.class);
    target.barChartRt5 = Utils.findRequiredViewAsType(source, R.id.barChart_rt5, "field 'barChartRt5'", BarChart.class);
    target.rbRt56 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_6, "field 'rbRt56'", RadioButton.class);
    target.rbRt57 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_7, "field 'rbRt57'", RadioButton.class);
    target.rgRt52 = Utils.findRequiredViewAsType(source, R.id.rg_rt5_2, "field 'rgRt52'", RadioGroup.class);
    target.rbRt58 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_8, "field 'rbRt58'", RadioButton.class);
    target.rbRt59 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_9, "field 'rbRt59'", RadioButton.class);
    target.rgRt53 = Utils.findRequiredViewAsType(source, R.id.rg_rt5_3, "field 'rgRt53'", RadioGroup.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.tvNum2 = Utils.findRequiredViewAsType(source, R.id.tv_num2, "field 'tvNum2'", TextView.class);
    target.lineChartRt = Utils.findRequiredViewAsType(source, R.id.lineChart_rt, "field 'lineChartRt'", LineChart.class);
    target.layoutRt1 = Utils.findRequiredViewAsType(source, R.id.layout_rt1, "field 'layoutRt1'", LinearLayout.class);
    target.layoutRt2 = Utils.findRequiredViewAsType(source, R.id.layout_rt2, "field 'layoutRt2'", LinearLayout.class);
    target.rbRt510 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_10, "field 'rbRt510'", RadioButton.class);
    target.rbRt511 = Utils.findRequiredViewAsType(source, R.id.rb_rt5_11, "field 'rbRt511'", RadioButton.class);
    target.rgRt54 = Utils.findRequiredViewAsType(source, R.id.rg_rt5_4, "field 'rgRt54'", RadioGroup.class);
    target.layoutRt3 = Utils.findRequiredViewAsType(source, R.id.layout_rt3, "field 'layoutRt3'", LinearLayout.class);
    // MyListView is the app's own list view class, so the layout must declare these ids with that
    // class or the typed lookup fails.
    target.lvOne = Utils.findRequiredViewAsType(source, R.id.lv_one, "field 'lvOne'", MyListView.class);
    target.lvTwo = Utils.findRequiredViewAsType(source, R.id.lv_two, "field 'lvTwo'", MyListView.class);
    target.tvFocusRoadName = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadName, "field 'tvFocusRoadName'", TextView.class);
    target.tvFocusRoadDirection1 = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadDirection1, "field 'tvFocusRoadDirection1'", TextView.class);
    target.tvFocusRoadDirectionName = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadDirectionName, "field 'tvFocusRoadDirectionName'", TextView.class);
    target.tvFocusRoadDirection2 = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadDirection2, "field 'tvFocusRoadDirection2'", TextView.class);
    target.tvFocusRoadLength = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadLength, "field 'tvFocusRoadLength'", TextView.class);
    target.tvFocusRoadStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadStatus1, "field 'tvFocusRoadStatus1'", TextView.class);
    target.tvFocusRoadStatus2 = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadStatus2, "field 'tvFocusRoadStatus2'", TextView.class);
    target.tvFocusRoadStatus3 = Utils.findRequiredViewAsType(source, R.id.tv_focusRoadStatus3, "field 'tvFocusRoadStatus3'", TextView.class);
    target.tvAvgSpeed1 = Utils.findRequiredViewAsType(source, R.id.tv_avgSpeed1, "field 'tvAvgSpeed1'", TextView.class);
    target.tvAvgSpeed2 = Utils.findRequiredViewAsType(source, R.id.tv_avgSpeed2, "field 'tvAvgSpeed2'", TextView.class);
    target.tvMorningRoadFrequencyNum = Utils.findRequiredViewAsType(source, R.id.tv_morningRoadFrequencyNum, "field 'tvMorningRoadFrequencyNum'", TextView.class);
    target.tvNightRoadFrequencyNum = Utils.findRequiredViewAsType(source, R.id.tv_nightRoadFrequencyNum, "field 'tvNightRoadFrequencyNum'", TextView.class);
    target.tvRoadLength1 = Utils.findRequiredViewAsType(source, R.id.tv_roadLength1, "field 'tvRoadLength1'", TextView.class);
    target.tvRoadLength2 = Utils.findRequiredViewAsType(source, R.id.tv_roadLength2, "field 'tvRoadLength2'", TextView.class);
    target.tvTrafficNum1 = Utils.findRequiredViewAsType(source, R.id.tv_trafficNum1, "field 'tvTrafficNum1'", TextView.class);
    target.tvTrafficNum2 = Utils.findRequiredViewAsType(source, R.id.tv_trafficNum2, "field 'tvTrafficNum2'", TextView.class);
    target.tvTrafficNum3 = Utils.findRequiredViewAsType(source, R.id.tv_trafficNum3, "field 'tvTrafficNum3'", TextView.class);
    target.tvTrafficNum4 = Utils.findRequiredViewAsType(source, R.id.tv_trafficNum4, "field 'tvTrafficNum4'", TextView.class);
  }

  /**
   * Marked CallSuper so any override must still run this body; otherwise the fields stay set and
   * the views stay reachable from the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so the nulling below still has the fragment to
    // work on.
    RoadTrafficFiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that a later call sees null at the check above and throws
    // instead of clearing twice.
    this.target = null;

    // After these assignments, fragment code that reads any of these fields without first checking
    // that its view still exists gets null.
    target.rbRt51 = null;
    target.rbRt52 = null;
    target.rbRt53 = null;
    target.rgRt5 = null;
    target.lineChartRoadTraffic = null;
    target.rbRt54 = null;
    target.rbRt55 = null;
    target.rgRt51 = null;
    target.barChartRt5 = null;
    target.rbRt56 = null;
    target.rbRt57 = null;
    target.rgRt52 = null;
    target.rbRt58 = null;
    target.rbRt59 = null;
    target.rgRt53 = null;
    target.tvNum1 = null;
    target.tvNum2 = null;
    target.lineChartRt = null;
    target.layoutRt1 = null;
    target.layoutRt2 = null;
    target.rbRt510 = null;
    target.rbRt511 = null;
    target.rgRt54 = null;
    target.layoutRt3 = null;
    target.lvOne = null;
    target.lvTwo = null;
    target.tvFocusRoadName = null;
    target.tvFocusRoadDirection1 = null;
    target.tvFocusRoadDirectionName = null;
    target.tvFocusRoadDirection2 = null;
    target.tvFocusRoadLength = null;
    target.tvFocusRoadStatus1 = null;
    target.tvFocusRoadStatus2 = null;
    target.tvFocusRoadStatus3 = null;
    target.tvAvgSpeed1 = null;
    target.tvAvgSpeed2 = null;
    target.tvMorningRoadFrequencyNum = null;
    target.tvNightRoadFrequencyNum = null;
    target.tvRoadLength1 = null;
    target.tvRoadLength2 = null;
    target.tvTrafficNum1 = null;
    target.tvTrafficNum2 = null;
    target.tvTrafficNum3 = null;
    target.tvTrafficNum4 = null;
  }
}
