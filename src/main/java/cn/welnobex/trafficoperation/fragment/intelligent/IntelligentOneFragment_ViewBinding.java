/*
 * Connects IntelligentOneFragment's annotated fields and its tv_test click handler to views in an
 * inflated layout, and undoes that on unbind. The constructor finds each required view by id,
 * casts it and assigns it to the fragment. unbind nulls those fields and detaches the click
 * listener, and can run only once per binding.
 */
package cn.welnobex.trafficoperation.fragment.intelligent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;

import com.github.mikephil.charting.charts.PieChart;

public class IntelligentOneFragment_ViewBinding implements Unbinder {
    private IntelligentOneFragment target;

    /**
     * Kept so that unbind can remove the click listener, which holds a reference to the fragment,
     * from this view.
     */
    private View testView;

    @UiThread
    public IntelligentOneFragment_ViewBinding(final IntelligentOneFragment target, View source) {
        this.target = target;

        View view;
        target.pieChartIntelligent = Utils.findRequiredViewAsType(source, R.id.pieChart_intelligent, "field 'pieChartIntelligent'", PieChart.class);
        // The description names both the field and the handler method, and goes into the exception
        // thrown when the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
        target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
        testView = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so rapid taps don't each call onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.tvComparedCaseNum = Utils.findRequiredViewAsType(source, R.id.tv_comparedCaseNum, "field 'tvComparedCaseNum'", TextView.class);
        target.tvAllCaseNum = Utils.findRequiredViewAsType(source, R.id.tv_allCaseNum, "field 'tvAllCaseNum'", TextView.class);
        target.tvAvgCaseNum = Utils.findRequiredViewAsType(source, R.id.tv_avgCaseNum, "field 'tvAvgCaseNum'", TextView.class);
        target.tvSequentialNum = Utils.findRequiredViewAsType(source, R.id.tv_sequentialNum, "field 'tvSequentialNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligentOneFragment target = this.target;
        // A second call throws because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pieChartIntelligent = null;
        target.tvTest = null;
        target.tvComparedCaseNum = null;
        target.tvAllCaseNum = null;
        target.tvAvgCaseNum = null;
        target.tvSequentialNum = null;

        // Detaching the listener stops tv_test from keeping the fragment reachable after unbind.
        testView.setOnClickListener(null);
        testView = null;
    }
}
