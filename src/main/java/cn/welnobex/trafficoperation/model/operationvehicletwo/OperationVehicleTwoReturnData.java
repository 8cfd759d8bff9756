/*
 * Groups the second-step result: a list of OperationVehicleTwoList chart entries, plus offline and
 * speeding totals and comparisons as text.
 */
package cn.welnobex.trafficoperation.model.operationvehicletwo;

import java.util.List;

/**
 * 运营车辆 第二步查询返回：掉线、超速总数及环比，柱状图数据
 */

public class OperationVehicleTwoReturnData {
    private List<OperationVehicleTwoList> operationVehicleTwoLists;
    /**
     * These totals are text while the per-entry counts are floats, so comparing a total such as
     * "7" with entries 3.0 and 4.0 means parsing it first.
     */
    private String dropsNumAll, dropsNumSequential, overSpeedNumAll, overSpeedNumSequential;

    public OperationVehicleTwoReturnData() {
    }

    public List<OperationVehicleTwoList> getOperationVehicleTwoLists() {
        return operationVehicleTwoLists;
    }

    public String getDropsNumAll() {
        return dropsNumAll;
    }

    public String getDropsNumSequential() {
        return dropsNumSequential;
    }

    public String getOverSpeedNumAll() {
        return overSpeedNumAll;
    }

    public String getOverSpeedNumSequential() {
        return overSpeedNumSequential;
    }
}
