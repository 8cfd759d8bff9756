/*
 * Holds one chart entry: a title plus an offline count and a speeding count as floats. With no
 * setters, an unfilled entry reads null and 0.0.
 */
package cn.welnobex.trafficoperation.model.operationvehicletwo;

/**
 * 运营车辆 适应于第二步查询返回掉线、超速柱状图数据
 */

public class OperationVehicleTwoList {
    private String title;
    private float dropsNum, overSpeedNum;

    public OperationVehicleTwoList() {
    }

    public String getTitle() {
        return title;
    }

    public float getDropsNum() {
        return dropsNum;
    }

    public float getOverSpeedNum() {
        return overSpeedNum;
    }
}
