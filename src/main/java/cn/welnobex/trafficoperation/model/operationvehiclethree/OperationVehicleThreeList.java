/*
 * Holds one titled row of two float values, dropsNum and overSpeedNum; values pass through the
 * constructor and setters unchecked.
 */
package cn.welnobex.trafficoperation.model.operationvehiclethree;

/**
 * 运营车辆 适应于第三步查询返回送达率、超速行驶RecyclerView数据
 */

public class OperationVehicleThreeList {
    private String title;
    private float dropsNum, overSpeedNum;

    /**
     * Leaves title null and both figures at 0.0, indistinguishable from real zero values, until
     * setters assign them.
     */
    public OperationVehicleThreeList() {
    }

    public OperationVehicleThreeList(String title, float dropsNum, float overSpeedNum) {
        this.title = title;
        this.dropsNum = dropsNum;
        this.overSpeedNum = overSpeedNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getDropsNum() {
        return dropsNum;
    }

    public void setDropsNum(float dropsNum) {
        this.dropsNum = dropsNum;
    }

    public float getOverSpeedNum() {
        return overSpeedNum;
    }

    public void setOverSpeedNum(float overSpeedNum) {
        this.overSpeedNum = overSpeedNum;
    }
}
