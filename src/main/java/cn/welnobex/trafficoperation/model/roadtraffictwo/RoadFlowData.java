/*
 * Holds one row of a road's section flow list: a name, one coefficient, and a direction, lane,
 * flow and saturation for each of two directions, in fields ending in 1 and 2. Every value is a
 * string and must be parsed before arithmetic.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

/**
 * 道路断面流量列表的一行(两个方向)
 */
public class RoadFlowData {
    private String name;
    private String direction1;
    private String direction2;
    private String lane1;
    private String lane2;
    private String flow1;
    private String flow2;
    private String saturation1;
    private String saturation2;
    /**
     * One value for the whole row, not paired by direction like the fields above.
     */
    private String coefficient;

    public String getName() {
        return name;
    }

    public String getDirection1() {
        return direction1;
    }

    public String getDirection2() {
        return direction2;
    }

    public String getLane1() {
        return lane1;
    }

    public String getLane2() {
        return lane2;
    }

    public String getFlow1() {
        return flow1;
    }

    public String getFlow2() {
        return flow2;
    }

    public String getSaturation1() {
        return saturation1;
    }

    public String getSaturation2() {
        return saturation2;
    }

    public String getCoefficient() {
        return coefficient;
    }
}
