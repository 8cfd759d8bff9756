/*
 * Holds one flow row: a name and three numbered flow values, all text and told apart only by
 * suffix; each getter returns null when unfilled.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

/**
 * 流量列表的一行
 */
public class ListFlowData {
    private String name;
    private String flowNum1;
    private String flowNum2;
    private String flowNum3;

    public String getName() {
        return name;
    }

    public String getFlowNum1() {
        return flowNum1;
    }

    public String getFlowNum2() {
        return flowNum2;
    }

    public String getFlowNum3() {
        return flowNum3;
    }
}
