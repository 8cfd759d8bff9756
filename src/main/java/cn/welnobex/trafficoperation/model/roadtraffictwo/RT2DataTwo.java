/*
 * Groups three RoadData records, one per road, for the second part of the boundary-line result;
 * none is initialised here.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

/**
 * 境界线第二部分：三条道路的数据
 */
public class RT2DataTwo {
    private RoadData roadData1;
    private RoadData roadData2;
    private RoadData roadData3;

    public RoadData getRoadData1() {
        return roadData1;
    }

    public RoadData getRoadData2() {
        return roadData2;
    }

    public RoadData getRoadData3() {
        return roadData3;
    }
}
