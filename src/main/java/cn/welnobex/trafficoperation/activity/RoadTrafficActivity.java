package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;

import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficFiveFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficFourFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficOneFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficThreeFragment;
import cn.welnobex.trafficoperation.fragment.roadtraffic.RoadTrafficTwoFragment;

/**
 * 道路交通运行监测：五个子页面(路网状况、境界线、主干路、热点片区、拥堵状况)，每个子页面一个 tab
 */
public class RoadTrafficActivity extends AreaActivity {

    /**
     * Starts the road traffic area. Its five tabs follow the order of addPage calls in initPages
     * below.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, RoadTrafficActivity.class));
    }

    @Override
    protected String getAreaName() {
        return "道路交通运行监测";
    }

    @Override
    protected void initPages() {
        // Call order is tab order, numbered "1" to "5". The first page is shown on entry.
        addPage("路网状况", new RoadTrafficOneFragment());
        addPage("境界线", new RoadTrafficTwoFragment());
        addPage("主干路", new RoadTrafficThreeFragment());
        addPage("热点片区", new RoadTrafficFourFragment());
        addPage("拥堵状况", new RoadTrafficFiveFragment());
    }
}
