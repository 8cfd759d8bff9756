/*
 * Connects each view field of PublicTransportTwoFragment to its view in an inflated layout and
 * later clears those fields again. The constructor looks up every id inside source, casts it to
 * the declared chart, radio or text type and stores it straight into the fragment's fields. unbind
 * sets every one of those fields back to null and detaches the fragment, so each binding can be
 * unbound only once.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

public class PublicTransportTwoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null once unbind has run, which is how a
   * second unbind call is detected.
   */
  private PublicTransportTwoFragment target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws if an id is absent from source or its
   * view has another type, naming the quoted field in the message, so the layout and the field
   * types must agree.
   */
  @UiThread
  public PublicTransportTwoFragment_ViewBinding(PublicTransportTwoFragment target, View source) {
    this.target = target;

    // Each lookup searches only within source, so source has to be the root of the fragment's own
    // layout.
    target.lineChartPt2 = Utils.findRequiredViewAsType(source, R.id.lineChart_pt_2, "field 'lineChartPt2'", LineChart.class);
    target.rbPt21 = Utils.findRequiredViewAsType(source, R.id.rb_pt2_1, "field 'rbPt21'", RadioButton.class);
    target.rbPt22 = Utils.findRequiredViewAsType(source, R.id.rb_pt2_2, "field 'rbPt22'", RadioButton.class);
    target.rgPt2 = Utils.findRequiredViewAsType(source, R.id.rg_pt2, "field 'rgPt2'", RadioGroup.class);
    target.barChartPt = Utils.findRequiredViewAsType(source, R.id.barChart_pt, "field 'barChartPt'", BarChart.class);
    target.rbPt23 = Utils.findRequiredViewAsType(source, R.id.rb_pt2_3, "field 'rbPt23'", RadioButton.class);
    target.rbPt24 = Utils.findRequiredViewAsType(source, R.id.rb_pt2_4, "field 'rbPt24'", RadioButton.class);
    target.rbPt25 = Utils.findRequiredViewAsType(source, R.id.rb_pt2_5, "field 'rbPt25'", RadioButton.class);
    target.rgPt21 = Utils.findRequiredViewAsType(source, R.id.rg_pt2_1, "field 'rgPt21'", RadioGroup.class);
    target.tvTitlePt1 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt1, "field 'tvTitlePt1'", TextView.class);
    target.tvTitlePt2 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt2, "field 'tvTitlePt2'", TextView.class);
    target.tvTitlePt3 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt3, "field 'tvTitlePt3'", TextView.class);
    target.tvTitlePt4 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt4, "field 'tvTitlePt4'", TextView.class);
    target.tvTitlePt5 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt5, "field 'tvTitlePt5'", TextView.class);
    target.tvTitlePt6 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt6, "field 'tvTitlePt6'", TextView.class);
    target.tvTitlePt7 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt7, "field 'tvTitlePt7'", TextView.class);
    target.tvTitlePt8 = Utils.findRequiredViewAsType(source, R.id.tv_title_pt8, "field 'tvTitlePt8'", TextView.class);
    target.lineChartPt = Utils.findRequiredViewAsType(source, R.id.lineChart_pt, "field 'lineChartPt'", LineChart.class);
    target.pieChartPt = Utils.findRequiredViewAsType(source, R.id.pieChart_pt, "field 'pieChartPt'", PieChart.class);
    target.tvSubwayLineNum = Utils.findRequiredViewAsType(source, R.id.tv_subwayLineNum, "field 'tvSubwayLineNum'", TextView.class);
    target.tvSubwayStationNum = Utils.findRequiredViewAsType(source, R.id.tv_subwayStationNum, "field 'tvSubwayStationNum'", TextView.class);
    target.tvSubwayLineLength = Utils.findRequiredViewAsType(source, R.id.tv_subwayLineLength, "field 'tvSubwayLineLength'", TextView.class);
    target.tvMaxNum = Utils.findRequiredViewAsType(source, R.id.tv_maxNum, "field 'tvMaxNum'", TextView.class);
    target.tvMinNum = Utils.findRequiredViewAsType(source, R.id.tv_minNum, "field 'tvMinNum'", TextView.class);
  }

  /**
   * Subclasses overriding this must call it, or the fragment keeps its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublicTransportTwoFragment target = this.target;
    // A second call throws instead of doing nothing, so each bind must be paired with exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops the fragment before clearing its fields, so the local copy is what the
    // following lines write through.
    this.target = null;

    // Mirrors the constructor field for field; a field added to one list must be added to the
    // other, or it outlives the view.
    target.lineChartPt2 = null;
    target.rbPt21 = null;
    target.rbPt22 = null;
    target.rgPt2 = null;
    target.barChartPt = null;
    target.rbPt23 = null;
    target.rbPt24 = null;
    target.rbPt25 = null;
    target.rgPt21 = null;
    target.tvTitlePt1 = null;
    target.tvTitlePt2 = null;
    target.tvTitlePt3 = null;
    target.tvTitlePt4 = null;
    target.tvTitlePt5 = null;
    target.tvTitlePt6 = null;
    target.tvTitlePt7 = null;
    target.tvTitlePt8 = null;
    target.lineChartPt = null;
    target.pieChartPt = null;
    target.tvSubwayLineNum = null;
    target.tvSubwayStationNum = null;
    target.tvSubwayLineLength = null;
    target.tvMaxNum = null;
    target.tvMinNum = null;
  }
}
