/*
 * Top-level result of the boundary-line query, pairing the peak saturation and flow part with the
 * three-road part; either may be null.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

/**
 * 道路交通 境界线查询返回数据
 */
public class RoadTrafficTwoReturnData {
    private RT2DataOne rt2DataOne;//第一部分
    private RT2DataTwo rt2DataTwo;//第二部分

    public RT2DataOne getRt2DataOne() {
        return rt2DataOne;
    }

    public RT2DataTwo getRt2DataTwo() {
        return rt2DataTwo;
    }
}
