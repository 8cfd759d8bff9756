/*
 * Intelligent transport area: three pages, each becoming one tab in AreaActivity.
 */
package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;

import cn.welnobex.trafficoperation.fragment.intelligent.IntelligentOneFragment;
import cn.welnobex.trafficoperation.fragment.intelligent.IntelligentThreeFragment;
import cn.welnobex.trafficoperation.fragment.intelligent.IntelligentTwoFragment;

/**
 * 智慧交通服务
 */
public class IntelligentTransportationActivity extends AreaActivity {

    /**
     * Opens this area from any context.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, IntelligentTransportationActivity.class));
    }

    @Override
    protected String getAreaName() {
        return "智慧交通服务";
    }

    @Override
    protected void initPages() {
        // Order of these calls is the tab and page order.
        addPage("全委智慧交通", new IntelligentOneFragment());
        addPage("辖区交通基层", new IntelligentTwoFragment());
        addPage("养护企业巡查", new IntelligentThreeFragment());
    }
}
