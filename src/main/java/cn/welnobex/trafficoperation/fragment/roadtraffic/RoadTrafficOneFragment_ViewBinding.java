/*
 * Fills each view field of RoadTrafficOneFragment from its inflated layout and clears those fields
 * again on unbind. The constructor looks up each field by resource id and expected class. unbind
 * nulls the same fields, and it can succeed only once. The fragment calls it through its unbinder
 * in onDestroyView, after which its view fields are null; this is why its dashboard animation
 * listeners check for null.
 */
package cn.welnobex.trafficoperation.fragment.roadtraffic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.myview.DashboardView;

import com.github.mikephil.charting.charts.LineChart;

public class RoadTrafficOneFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and its null value marks the bindings as already
     * cleared.
     */
    private RoadTrafficOneFragment target;

    /**
     * Runs on the UI thread; source is the fragment's inflated root view, and each lookup searches
     * beneath it.
     */
    @UiThread
    public RoadTrafficOneFragment_ViewBinding(RoadTrafficOneFragment target, View source) {
        this.target = target;


        // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
        // view is not of the given class, so a layout change that drops or retypes a view fails at
        // bind time.
        target.lineChartRoadtraffic = Utils.findRequiredViewAsType(source, R.id.lineChart_roadtraffic, "field 'lineChartRoadtraffic'", LineChart.class);
        // Both dashboards must be the custom DashboardView class; a different view class under
        // these ids fails here.
        target.dashboardView1 = Utils.findRequiredViewAsType(source, R.id.dashboard_view1, "field 'dashboardView1'", DashboardView.class);
        target.dashboardView2 = Utils.findRequiredViewAsType(source, R.id.dashboard_view2, "field 'dashboardView2'", DashboardView.class);
        target.pbRoad1 = Utils.findRequiredViewAsType(source, R.id.pb_road1, "field 'pbRoad1'", ProgressBar.class);
        target.pbRoad2 = Utils.findRequiredViewAsType(source, R.id.pb_road2, "field 'pbRoad2'", ProgressBar.class);
        target.pbRoad3 = Utils.findRequiredViewAsType(source, R.id.pb_road3, "field 'pbRoad3'", ProgressBar.class);
        target.pbRoad4 = Utils.findRequiredViewAsType(source, R.id.pb_road4, "field 'pbRoad4'", ProgressBar.class);
        target.pbRoad5 = Utils.findRequiredViewAsType(source, R.id.pb_road5, "field 'pbRoad5'", ProgressBar.class);
        target.pbRoad6 = Utils.findRequiredViewAsType(source, R.id.pb_road6, "field 'pbRoad6'", ProgressBar.class);
        target.pbRoad7 = Utils.findRequiredViewAsType(source, R.id.pb_road7, "field 'pbRoad7'", ProgressBar.class);
        target.pbRoad8 = Utils.findRequiredViewAsType(source, R.id.pb_road8, "field 'pbRoad8'", ProgressBar.class);
        // The scroll view must be present, because the fragment registers its scroll listener on
        // this view's observer right after binding.
        target.scrollViewRoadTraffic = Utils.findRequiredViewAsType(source, R.id.scrollView_roadTraffic, "field 'scrollViewRoadTraffic'", ScrollView.class);
        target.rbTitleAll = Utils.findRequiredViewAsType(source, R.id.rb_title_all, "field 'rbTitleAll'", RadioButton.class);
        target.rbTitleCenter = Utils.findRequiredViewAsType(source, R.id.rb_title_center, "field 'rbTitleCenter'", RadioButton.class);
        // Bound so the fragment can attach its checked-change listener before requesting data.
        target.rgTitle = Utils.findRequiredViewAsType(source, R.id.rg_title, "field 'rgTitle'", RadioGroup.class);
        target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
        target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tvTitle4'", TextView.class);
        target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tvTitle5'", TextView.class);
        target.tvAvgMorningNum = Utils.findRequiredViewAsType(source, R.id.tv_avgMorningNum, "field 'tvAvgMorningNum'", TextView.class);
        target.tvMaxMorningNum = Utils.findRequiredViewAsType(source, R.id.tv_maxMorningNum, "field 'tvMaxMorningNum'", TextView.class);
        target.tvMinMorningNum = Utils.findRequiredViewAsType(source, R.id.tv_minMorningNum, "field 'tvMinMorningNum'", TextView.class);
        target.tvAvgNightNum = Utils.findRequiredViewAsType(source, R.id.tv_avgNightNum, "field 'tvAvgNightNum'", TextView.class);
        target.tvMaxNightNum = Utils.findRequiredViewAsType(source, R.id.tv_maxNightNum, "field 'tvMaxNightNum'", TextView.class);
        target.tvMinNightNum = Utils.findRequiredViewAsType(source, R.id.tv_minNightNum, "field 'tvMinNightNum'", TextView.class);
        target.tvMorningAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_morningAvgSpeed, "field 'tvMorningAvgSpeed'", TextView.class);
        target.tvMorningSpeedSequential = Utils.findRequiredViewAsType(source, R.id.tv_morningSpeedSequential, "field 'tvMorningSpeedSequential'", TextView.class);
        target.tvNightAvgSpeed = Utils.findRequiredViewAsType(source, R.id.tv_nightAvgSpeed, "field 'tvNightAvgSpeed'", TextView.class);
        target.tvNightSpeedSequential = Utils.findRequiredViewAsType(source, R.id.tv_nightSpeedSequential, "field 'tvNightSpeedSequential'", TextView.class);
        // tvRoad1 to tvRoad8 pair with pbRoad1 to pbRoad8 when the fragment fills the bars.
        target.tvRoad1 = Utils.findRequiredViewAsType(source, R.id.tv_road1, "field 'tvRoad1'", TextView.class);
        target.tvRoad2 = Utils.findRequiredViewAsType(source, R.id.tv_road2, "field 'tvRoad2'", TextView.class);
        target.tvRoad3 = Utils.findRequiredViewAsType(source, R.id.tv_road3, "field 'tvRoad3'", TextView.class);
        target.tvRoad4 = Utils.findRequiredViewAsType(source, R.id.tv_road4, "field 'tvRoad4'", TextView.class);
        target.tvRoad5 = Utils.findRequiredViewAsType(source, R.id.tv_road5, "field 'tvRoad5'", TextView.class);
        target.tvRoad6 = Utils.findRequiredViewAsType(source, R.id.tv_road6, "field 'tvRoad6'", TextView.class);
        target.tvRoad7 = Utils.findRequiredViewAsType(source, R.id.tv_road7, "field 'tvRoad7'", TextView.class);
        target.tvRoad8 = Utils.findRequiredViewAsType(source, R.id.tv_road8, "field 'tvRoad8'", TextView.class);
    }

    /**
     * Subclasses overriding this must call super so that every field is cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        RoadTrafficOneFragment target = this.target;
        // A second call finds target already null and throws, so clearing happens at most once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that this instance stops referencing the fragment.
        this.target = null;


        // From here on, any fragment code that reaches a bound view must check for null, as the
        // dashboard animation listeners do.
        target.lineChartRoadtraffic = null;
        target.dashboardView1 = null;
        target.dashboardView2 = null;
        target.pbRoad1 = null;
        target.pbRoad2 = null;
        target.pbRoad3 = null;
        target.pbRoad4 = null;
        target.pbRoad5 = null;
        target.pbRoad6 = null;
        target.pbRoad7 = null;
        target.pbRoad8 = null;
        target.scrollViewRoadTraffic = null;
        target.rbTitleAll = null;
        target.rbTitleCenter = null;
        target.rgTitle = null;
        target.tvTitle1 = null;
        target.tvTitle2 = null;
        target.tvTitle3 = null;
        target.tvTitle4 = null;
        target.tvTitle5 = null;
        target.tvAvgMorningNum = null;
        target.tvMaxMorningNum = null;
        target.tvMinMorningNum = null;
        target.tvAvgNightNum = null;
        target.tvMaxNightNum = null;
        target.tvMinNightNum = null;
        target.tvMorningAvgSpeed = null;
        target.tvMorningSpeedSequential = null;
        target.tvNightAvgSpeed = null;
        target.tvNightSpeedSequential = null;
        target.tvRoad1 = null;
        target.tvRoad2 = null;
        target.tvRoad3 = null;
        target.tvRoad4 = null;
        target.tvRoad5 = null;
        target.tvRoad6 = null;
        target.tvRoad7 = null;
        target.tvRoad8 = null;
    }
}
