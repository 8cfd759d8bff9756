/*
 * Holds one titled row of two float values, dropsNum and overSpeedNum, with no validation of
 * either the title or the numbers.
 */
package cn.welnobex.trafficoperation.model.operationvehicleone;

/**
 * 运营车辆 适应于第一步查询返回送达率、超速行驶RecyclerView数据
 */

public class OperationVehicleOneList {
    private String title;
    private float dropsNum, overSpeedNum;

    /**
     * Title is null and both figures are 0.0 until the setters fill them, so an unset figure
     * cannot be told from a genuine zero.
     */
    public OperationVehicleOneList() {
    }

    public OperationVehicleOneList(String title, float dropsNum, float overSpeedNum) {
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
