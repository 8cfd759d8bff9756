/*
 * Holds a district name with its congested-road count as a float, which reads 0.0 if unfilled.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfive;

/**
 * 一个区的拥堵路段数量
 */
public class CongestionRoadListThree {
    private String name;
    private float roadNum;

    public String getName() {
        return name;
    }

    public float getRoadNum() {
        return roadNum;
    }
}
