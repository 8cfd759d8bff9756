/*
 * Passenger and cargo area: road, rail, port and airport pages built on AreaActivity.
 */
package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;

import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoFourFragment;
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoOneFragment;
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoThreeFragment;
import cn.welnobex.trafficoperation.fragment.passengercargo.PassengerCargoTwoFragment;

/**
 * 客货运输运行管理：公路、铁路、港口、机场四个子页面，每个子页面一个 tab
 */
public class PassengerCargoTransportationActivity extends AreaActivity {

    /**
     * Opens this area from any context.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, PassengerCargoTransportationActivity.class));
    }

    @Override
    protected String getAreaName() {
        return "客货运输运行管理";
    }

    @Override
    protected void initPages() {
        // Each name is both the tab text and the "prtName" argument of its fragment, in this
        // order.
        addPage("公路", new PassengerCargoOneFragment());
        addPage("铁路", new PassengerCargoTwoFragment());
        addPage("港口", new PassengerCargoThreeFragment());
        addPage("机场", new PassengerCargoFourFragment());
    }
}
