/*
 * Holds one road's congestion frequency as a float beside its name; unfilled, it reads null and
 * 0.0.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfive;

/**
 * 一条路段的拥堵频次
 */
public class CongestionRoadFrequency {
    private String name;
    private float frequencyNum;

    public String getName() {
        return name;
    }

    public float getFrequencyNum() {
        return frequencyNum;
    }
}
