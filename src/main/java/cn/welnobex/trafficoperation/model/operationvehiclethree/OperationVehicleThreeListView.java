/*
 * Holds one company-ranking row with all four values as text. OperationVehicleFourListView extends
 * it without adding members, so changes here change both row types.
 */
package cn.welnobex.trafficoperation.model.operationvehiclethree;

/**
 * 运营车辆 企业排名列表一行：企业名称、车辆数、次数、占比
 */

public class OperationVehicleThreeListView {
    /**
     * Nothing in the class assigns these, so a plain new instance returns null from all four
     * getters.
     */
    private String companyName, carNum, times, proportion;

    public OperationVehicleThreeListView() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getTimes() {
        return times;
    }

    public String getProportion() {
        return proportion;
    }
}
