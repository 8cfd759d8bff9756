/*
 * Looks up the views of a MainActivity layout by resource id and stores them into the activity's
 * fields. It also routes clicks on six of those views to the activity's onViewClicked, and unbind
 * undoes all of it. The one-argument constructor passes the window's decor view to the
 * two-argument constructor, which does every lookup in one pass. Each required lookup fails with
 * an exception if the id is missing from the searched hierarchy or the view has a different type.
 * unbind may run once per instance; the private View fields hold the clickable views so that
 * unbind can still reach them.
 */
package cn.welnobex.trafficoperation.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Implements the library's Unbinder so the activity can keep this object from binding and release
 * its views later through a single unbind call.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and unbind uses that null to detect that it has
   * already run.
   */
  private MainActivity target;

  /**
   * Keeps the raw clickable view apart from the activity field, because unbind nulls the activity
   * fields first and still needs this view afterwards to detach its listener.
   */
  private View layoutGoto1View;
  private View layoutGoto2View;
  private View layoutGoto3View;
  private View layoutGoto4View;
  private View layoutGoto5View;
  /**
   * Same role as the layoutGoto fields, for the title time icon that also forwards clicks.
   */
  private View ivTitleTimeView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity instance.
    this.target = target;

    // Reused scratch reference for the views that need both a typed field and a click listener.
    View view;
    // Finds the view under source and casts it to the given class in one step. The quoted text
    // only serves to name the field in the error raised when the id is absent or the type differs.
    target.lineChart_trafficData = Utils.findRequiredViewAsType(source, R.id.lineChart_trafficData, "field 'lineChart_trafficData'", LineChart.class);
    target.pieChart_main = Utils.findRequiredViewAsType(source, R.id.pieChart_main, "field 'pieChart_main'", PieChart.class);
    target.pieChart_main2 = Utils.findRequiredViewAsType(source, R.id.pieChart_main2, "field 'pieChart_main2'", PieChart.class);
    // Done in two steps because the same untyped View is needed for setOnClickListener. The
    // message names both the field and the method so a failure points at either binding.
    view = Utils.findRequiredView(source, R.id.layout_goto1, "field 'layout_goto1' and method 'onViewClicked'");
    target.layout_goto1 = Utils.castView(view, R.id.layout_goto1, "field 'layout_goto1'", LinearLayout.class);
    // Saved so unbind can clear this listener even after the typed activity field is nulled.
    layoutGoto1View = view;
    // The debouncing listener collapses rapid repeated clicks and passes through only a click that
    // arrives while no other debounced click is pending. A fast double tap across these views
    // therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every one of the six listeners calls the same method with the clicked view, so
        // onViewClicked has to tell the source apart, for example by v.getId().
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goto2, "field 'layout_goto2' and method 'onViewClicked'");
    target.layout_goto2 = Utils.castView(view, R.id.layout_goto2, "field 'layout_goto2'", LinearLayout.class);
    layoutGoto2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goto3, "field 'layout_goto3' and method 'onViewClicked'");
    target.layout_goto3 = Utils.castView(view, R.id.layout_goto3, "field 'layout_goto3'", LinearLayout.class);
    layoutGoto3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goto4, "field 'layout_goto4' and method 'onViewClicked'");
    target.layout_goto4 = Utils.castView(view, R.id.layout_goto4, "field 'layout_goto4'", LinearLayout.class);
    layoutGoto4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_goto5, "field 'layout_goto5' and method 'onViewClicked'");
    target.layout_goto5 = Utils.castView(view, R.id.layout_goto5, "field 'layout_goto5'", LinearLayout.class);
    layoutGoto5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain lookups without listeners; these views are only read or updated by the activity.
    target.ivTitleSelect = Utils.findRequiredViewAsType(source, R.id.iv_title_select, "field 'ivTitleSelect'", ImageView.class);
    target.tvTitleUp = Utils.findRequiredViewAsType(source, R.id.tv_title_up, "field 'tvTitleUp'", TextView.class);
    target.tvTitleDown = Utils.findRequiredViewAsType(source, R.id.tv_title_down, "field 'tvTitleDown'", TextView.class);
    // The title time icon is the sixth view wired to onViewClicked, bound in the same find, cast
    // and save pattern as the layout_goto views.
    view = Utils.findRequiredView(source, R.id.iv_title_time, "field 'ivTitleTime' and method 'onViewClicked'");
    target.ivTitleTime = Utils.castView(view, R.id.iv_title_time, "field 'ivTitleTime'", ImageView.class);
    ivTitleTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llayoutTitle = Utils.findRequiredViewAsType(source, R.id.llayout_title, "field 'llayoutTitle'", LinearLayout.class);
    // Sixteen progress bars in two groups of eight, road and transport, each looked up separately;
    // adding a row means adding a field, a lookup here and a null assignment in unbind.
    target.pbRoad1 = Utils.findRequiredViewAsType(source, R.id.pb_road1, "field 'pbRoad1'", ProgressBar.class);
    target.pbRoad2 = Utils.findRequiredViewAsType(source, R.id.pb_road2, "field 'pbRoad2'", ProgressBar.class);
    target.pbRoad3 = Utils.findRequiredViewAsType(source, R.id.pb_road3, "field 'pbRoad3'", ProgressBar.class);
    target.pbRoad4 = Utils.findRequiredViewAsType(source, R.id.pb_road4, "field 'pbRoad4'", ProgressBar.class);
    target.pbRoad5 = Utils.findRequiredViewAsType(source, R.id.pb_road5, "field 'pbRoad5'", ProgressBar.class);
    target.pbRoad6 = Utils.findRequiredViewAsType(source, R.id.pb_road6, "field 'pbRoad6'", ProgressBar.class);
    target.pbRoad7 = Utils.findRequiredViewAsType(source, R.id.pb_road7, "field 'pbRoad7'", ProgressBar.class);
    target.pbRoad8 = Utils.findRequiredViewAsType(source, R.id.pb_road8, "field 'pbRoad8'", ProgressBar.class);
    target.pbTransport1 = Utils.findRequiredViewAsType(source, R.id.pb_transport1, "field 'pbTransport1'", ProgressBar.class);
    target.pbTransport2 = Utils.findRequiredViewAsType(source, R.id.pb_transport2, "field 'pbTransport2'", ProgressBar.class);
    target.pbTransport3 = Utils.findRequiredViewAsType(source, R.id.pb_transport3, "field 'pbTransport3'", ProgressBar.class);
    target.pbTransport4 = Utils.findRequiredViewAsType(source, R.id.pb_transport4, "field 'pbTransport4'", ProgressBar.class);
    target.pbTransport5 = Utils.findRequiredViewAsType(source, R.id.pb_transport5, "field 'pbTransport5'", ProgressBar.class);
    target.pbTransport6 = Utils.findRequiredViewAsType(source, R.id.pb_transport6, "field 'pbTransport6'", ProgressBar.class);
    target.pbTransport7 = Utils.findRequiredViewAsType(source, R.id.pb_transport7, "field 'pbTransport7'", ProgressBar.class);
    target.pbTransport8 = Utils.findRequiredViewAsType(source, R.id.pb_transport8, "field 'pbTransport8'", ProgressBar.class);
    // Bound like the other views; any code that scrolls the page reads it through this activity
    // field.
    target.scrollViewMain = Utils.findRequiredViewAsType(source, R.id.scrollView_main, "field 'scrollViewMain'", ScrollView.class);
    target.tvSpeed1 = Utils.findRequiredViewAsType(source, R.id.tv_speed1, "field 'tvSpeed1'", TextView.class);
    target.tvSpeed2 = Utils.findRequiredViewAsType(source, R.id.tv_speed2, "field 'tvSpeed2'", TextView.class);
    target.tvRoad1 = Utils.findRequiredViewAsType(source, R.id.tv_road1, "field 'tvRoad1'", TextView.class);
    target.tvRoad2 = Utils.findRequiredViewAsType(source, R.id.tv_road2, "field 'tvRoad2'", TextView.class);
    target.tvRoad3 = Utils.findRequiredViewAsType(source, R.id.tv_road3, "field 'tvRoad3'", TextView.class);
    target.tvRoad4 = Utils.findRequiredViewAsType(source, R.id.tv_road4, "field 'tvRoad4'", TextView.class);
    target.tvRoad5 = Utils.findRequiredViewAsType(source, R.id.tv_road5, "field 'tvRoad5'", TextView.class);
    target.tvRoad6 = Utils.findRequiredViewAsType(source, R.id.tv_road6, "field 'tvRoad6'", TextView.class);
    target.tvRoad7 = Utils.findRequiredViewAsType(source, R.id.tv_road7, "field 'tvRoad7'", TextView.class);
    target.tvRoad8 = Utils.findRequiredViewAsType(source, R.id.tv_road8, "field 'tvRoad8'", TextView.class);
    target.tvTransportAllNum = Utils.findRequiredViewAsType(source, R.id.tv_transportAllNum, "field 'tvTransportAllNum'", TextView.class);
    target.tvSequential = Utils.findRequiredViewAsType(source, R.id.tv_sequential, "field 'tvSequential'", TextView.class);
    target.tvCaseNum = Utils.findRequiredViewAsType(source, R.id.tv_caseNum, "field 'tvCaseNum'", TextView.class);
    target.tvSequential2 = Utils.findRequiredViewAsType(source, R.id.tv_sequential2, "field 'tvSequential2'", TextView.class);
    // Eight tvOv text views follow, bound the same way; each id must exist in the layout or
    // construction fails here.
    target.tvOv1 = Utils.findRequiredViewAsType(source, R.id.tv_ov_1, "field 'tvOv1'", TextView.class);
    target.tvOv2 = Utils.findRequiredViewAsType(source, R.id.tv_ov_2, "field 'tvOv2'", TextView.class);
    target.tvOv3 = Utils.findRequiredViewAsType(source, R.id.tv_ov_3, "field 'tvOv3'", TextView.class);
    target.tvOv4 = Utils.findRequiredViewAsType(source, R.id.tv_ov_4, "field 'tvOv4'", TextView.class);
    target.tvOv5 = Utils.findRequiredViewAsType(source, R.id.tv_ov_5, "field 'tvOv5'", TextView.class);
    target.tvOv6 = Utils.findRequiredViewAsType(source, R.id.tv_ov_6, "field 'tvOv6'", TextView.class);
    target.tvOv7 = Utils.findRequiredViewAsType(source, R.id.tv_ov_7, "field 'tvOv7'", TextView.class);
    target.tvOv8 = Utils.findRequiredViewAsType(source, R.id.tv_ov_8, "field 'tvOv8'", TextView.class);
    target.tvPassenger1 = Utils.findRequiredViewAsType(source, R.id.tv_passenger1, "field 'tvPassenger1'", TextView.class);
    target.tvPassenger2 = Utils.findRequiredViewAsType(source, R.id.tv_passenger2, "field 'tvPassenger2'", TextView.class);
    target.tvPassenger3 = Utils.findRequiredViewAsType(source, R.id.tv_passenger3, "field 'tvPassenger3'", TextView.class);
    target.tvPassenger4 = Utils.findRequiredViewAsType(source, R.id.tv_passenger4, "field 'tvPassenger4'", TextView.class);
    target.tvPassenger5 = Utils.findRequiredViewAsType(source, R.id.tv_passenger5, "field 'tvPassenger5'", TextView.class);
    target.tvPassenger6 = Utils.findRequiredViewAsType(source, R.id.tv_passenger6, "field 'tvPassenger6'", TextView.class);
    target.tvPassenger7 = Utils.findRequiredViewAsType(source, R.id.tv_passenger7, "field 'tvPassenger7'", TextView.class);
    // Binding finishes here; if any lookup above threw, the fields bound before it stay assigned
    // and none of the later ones are set.
    target.tvPassenger8 = Utils.findRequiredViewAsType(source, R.id.tv_passenger8, "field 'tvPassenger8'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the work below, while the local still
    // gives access to the activity.
    MainActivity target = this.target;
    // A second unbind call, or one made after an earlier call finished, lands here, because the
    // field was set to null by that earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so this binding object no longer references the activity, whatever happens
    // in the remaining steps.
    this.target = null;

    // After these assignments any MainActivity code that still touches these view fields sees
    // null, so view access must stop before unbind is called.
    target.lineChart_trafficData = null;
    target.pieChart_main = null;
    target.pieChart_main2 = null;
    target.layout_goto1 = null;
    target.layout_goto2 = null;
    target.layout_goto3 = null;
    target.layout_goto4 = null;
    target.layout_goto5 = null;
    target.ivTitleSelect = null;
    target.tvTitleUp = null;
    target.tvTitleDown = null;
    target.ivTitleTime = null;
    target.llayoutTitle = null;
    target.pbRoad1 = null;
    target.pbRoad2 = null;
    target.pbRoad3 = null;
    target.pbRoad4 = null;
    target.pbRoad5 = null;
    target.pbRoad6 = null;
    target.pbRoad7 = null;
    target.pbRoad8 = null;
    target.pbTransport1 = null;
    target.pbTransport2 = null;
    target.pbTransport3 = null;
    target.pbTransport4 = null;
    target.pbTransport5 = null;
    target.pbTransport6 = null;
    target.pbTransport7 = null;
    target.pbTransport8 = null;
    target.scrollViewMain = null;
    target.tvSpeed1 = null;
    target.tvSpeed2 = null;
    target.tvRoad1 = null;
    target.tvRoad2 = null;
    target.tvRoad3 = null;
    target.tvRoad4 = null;
    target.tvRoad5 = null;
    target.tvRoad6 = null;
    target.tvRoad7 = null;
    target.tvRoad8 = null;
    target.tvTransportAllNum = null;
    target.tvSequential = null;
    target.tvCaseNum = null;
    target.tvSequential2 = null;
    target.tvOv1 = null;
    target.tvOv2 = null;
    target.tvOv3 = null;
    target.tvOv4 = null;
    target.tvOv5 = null;
    target.tvOv6 = null;
    target.tvOv7 = null;
    target.tvOv8 = null;
    target.tvPassenger1 = null;
    target.tvPassenger2 = null;
    target.tvPassenger3 = null;
    target.tvPassenger4 = null;
    target.tvPassenger5 = null;
    target.tvPassenger6 = null;
    target.tvPassenger7 = null;
    target.tvPassenger8 = null;

    // Each anonymous listener captured the final target, so removing it stops the view from
    // keeping the activity reachable. The saved view fields are needed for this because the
    // activity fields were nulled above.
    layoutGoto1View.setOnClickListener(null);
    layoutGoto1View = null;
    layoutGoto2View.setOnClickListener(null);
    layoutGoto2View = null;
    layoutGoto3View.setOnClickListener(null);
    layoutGoto3View = null;
    layoutGoto4View.setOnClickListener(null);
    layoutGoto4View = null;
    layoutGoto5View.setOnClickListener(null);
    layoutGoto5View = null;
    // The title time icon is released last, the same way as the layout views, ending with every
    // saved view field set to null.
    ivTitleTimeView.setOnClickListener(null);
    ivTitleTimeView = null;
  }
}
