/*
 * Holds one titled row with two float figures, dropsNum and overSpeedNum; it stores exactly what
 * it is given and checks neither range nor null.
 */
package cn.welnobex.trafficoperation.model.operationvehiclefour;

/**
 * 运营车辆 适应于第四步查询返回送达率、超速行驶数据
 */

public class OperationVehicleFourList {
    private String title;
    private float dropsNum, overSpeedNum;

    /**
     * With this constructor, title stays null and both figures read 0.0, which looks the same as a
     * real zero.
     */
    public OperationVehicleFourList() {
    }

    public OperationVehicleFourList(String title, float dropsNum, float overSpeedNum) {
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
