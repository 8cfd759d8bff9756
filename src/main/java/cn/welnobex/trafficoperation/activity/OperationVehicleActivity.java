/*
 * Operating vehicle area: four pages, taxi first, each shown as a tab by AreaActivity.
 */
package cn.welnobex.trafficoperation.activity;

import android.content.Context;
import android.content.Intent;

import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleFourFragment;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleOneFragment;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleThreeFragment;
import cn.welnobex.trafficoperation.fragment.operationvehicle.OperationVehicleTwoFragment;

/**
 * 运营车辆监测
 */
public class OperationVehicleActivity extends AreaActivity {

    /**
     * Opens this area from any context.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, OperationVehicleActivity.class));
    }

    @Override
    protected String getAreaName() {
        return "运营车辆监测";
    }

    @Override
    protected void initPages() {
        // Page order here decides tab order; each name also reaches its fragment as the "prtName"
        // argument.
        addPage("出租车", new OperationVehicleOneFragment());
        addPage("道路旅客车", new OperationVehicleTwoFragment());
        addPage("危货车", new OperationVehicleThreeFragment());
        addPage("泥头车", new OperationVehicleFourFragment());
    }
}
