package cn.welnobex.trafficoperation.model.operationvehiclefour;

import cn.welnobex.trafficoperation.model.operationvehiclethree.OperationVehicleThreeListView;

/**
 * 运营车辆 第四步的企业排名列表一行，与第三步的一行相同
 */

public class OperationVehicleFourListView extends OperationVehicleThreeListView {
}
