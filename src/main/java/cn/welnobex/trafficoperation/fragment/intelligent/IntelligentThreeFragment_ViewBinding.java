/*
 * Assigns the twelve bound fields of IntelligentThreeFragment from an inflated layout and clears
 * them on unbind. These are nine text views and three list views. No click handlers are bound, so
 * unbind only has to null fields.
 */
package cn.welnobex.trafficoperation.fragment.intelligent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.myview.MyListView;

public class IntelligentThreeFragment_ViewBinding implements Unbinder {
    private IntelligentThreeFragment target;

    @UiThread
    public IntelligentThreeFragment_ViewBinding(IntelligentThreeFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception with the quoted field description if the id is missing
        // from the layout or the view is not of the given class.
        target.tvItData1 = Utils.findRequiredViewAsType(source, R.id.tv_it_data1, "field 'tvItData1'", TextView.class);
        target.tvItData2 = Utils.findRequiredViewAsType(source, R.id.tv_it_data2, "field 'tvItData2'", TextView.class);
        target.tvItData3 = Utils.findRequiredViewAsType(source, R.id.tv_it_data3, "field 'tvItData3'", TextView.class);
        target.lvItThree = Utils.findRequiredViewAsType(source, R.id.lv_it_three, "field 'lvItThree'", MyListView.class);
        target.tvItData4 = Utils.findRequiredViewAsType(source, R.id.tv_it_data4, "field 'tvItData4'", TextView.class);
        target.tvItData5 = Utils.findRequiredViewAsType(source, R.id.tv_it_data5, "field 'tvItData5'", TextView.class);
        target.tvItData6 = Utils.findRequiredViewAsType(source, R.id.tv_it_data6, "field 'tvItData6'", TextView.class);
        target.lvItFour = Utils.findRequiredViewAsType(source, R.id.lv_it_four, "field 'lvItFour'", MyListView.class);
        target.tvItData7 = Utils.findRequiredViewAsType(source, R.id.tv_it_data7, "field 'tvItData7'", TextView.class);
        target.tvItData8 = Utils.findRequiredViewAsType(source, R.id.tv_it_data8, "field 'tvItData8'", TextView.class);
        target.tvItData9 = Utils.findRequiredViewAsType(source, R.id.tv_it_data9, "field 'tvItData9'", TextView.class);
        target.lvItFive = Utils.findRequiredViewAsType(source, R.id.lv_it_five, "field 'lvItFive'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligentThreeFragment target = this.target;
        // Calling unbind a second time throws, because target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled in the same order they were assigned. Until the fragment binds
        // again, showData must not run, and the fragment's getView() check prevents it.
        target.tvItData1 = null;
        target.tvItData2 = null;
        target.tvItData3 = null;
        target.lvItThree = null;
        target.tvItData4 = null;
        target.tvItData5 = null;
        target.tvItData6 = null;
        target.lvItFour = null;
        target.tvItData7 = null;
        target.tvItData8 = null;
        target.tvItData9 = null;
        target.lvItFive = null;
    }
}
