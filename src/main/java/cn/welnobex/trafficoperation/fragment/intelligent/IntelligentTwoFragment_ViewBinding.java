/*
 * Assigns IntelligentTwoFragment's two list views from an inflated layout, and nulls them on
 * unbind. unbind can run only once per binding.
 */
package cn.welnobex.trafficoperation.fragment.intelligent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnobex.trafficoperation.R;
import cn.welnobex.trafficoperation.myview.MyListView;

public class IntelligentTwoFragment_ViewBinding implements Unbinder {
    private IntelligentTwoFragment target;

    @UiThread
    public IntelligentTwoFragment_ViewBinding(IntelligentTwoFragment target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is absent or the view is not a
        // MyListView.
        target.lvItOne = Utils.findRequiredViewAsType(source, R.id.lv_it_one, "field 'lvItOne'", MyListView.class);
        target.lvItTwo = Utils.findRequiredViewAsType(source, R.id.lv_it_two, "field 'lvItTwo'", MyListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntelligentTwoFragment target = this.target;
        // Throws on a second call, because target is cleared just after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvItOne = null;
        target.lvItTwo = null;
    }
}
