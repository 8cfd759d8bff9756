/*
 * Gathers the congestion page result into one read-only object. It holds nine lists built from the
 * five row types in this package, most of them paired by morning and evening peak or by road
 * class, and twenty scalar values held as text. Nothing in the class assigns a field, so on a
 * plain new instance every list and every string is null. The fields do not depend on one another,
 * so a caller must check each one separately.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfive;

import java.util.List;

/**
 * 道路交通 拥堵状况查询返回数据
 */
public class RoadTrafficFiveReturnData {
    /**
     * The morning and evening lists of each kind are separate objects with no length or order rule
     * in this class, so code that draws both must not assume they line up date by date.
     */
    private List<CongestionRoadNum> morningRoadNum;//早高峰日拥堵路段数量
    private List<CongestionRoadNum> nightRoadNum;//晚高峰日拥堵路段数量
    private List<CongestionRoadList> kuaisuRoadLists;//快速路拥堵路段
    private List<CongestionRoadList> zhuganRoadLists;//主干道拥堵路段
    private List<CongestionRoadFrequency> morningFrequencyList;//早高峰拥堵频次
    private List<CongestionRoadFrequency> nightFrequencyList;//晚高峰拥堵频次
    /**
     * This is the only list that uses CongestionRoadListTwo, whose rows carry no district.
     */
    private List<CongestionRoadListTwo> congestionRoadListTwoList;//拥堵路段排名
    private List<CongestionRoadListThree> morningRoadListThreeList;//早高峰各区拥堵路段
    private List<CongestionRoadListThree> nightRoadListThreeList;//晚高峰各区拥堵路段
    /**
     * From here on every scalar is a String, so any figure used in arithmetic or comparison, such
     * as allNum against maxNum, must be parsed first, with null handled.
     */
    private String allNum;
    private String maxNum;
    private String focusRoadName;
    /**
     * The focus road's values come in numbered sets, two directions and three statuses, with no
     * count or list to iterate, so a fourth status would need its own field and getter.
     */
    private String focusRoadDirection1;
    private String focusRoadDirectionNmae;
    private String focusRoadDirection2;
    private String focusRoadLength;
    private String focusRoadStatus1;
    private String focusRoadStatus2;
    private String focusRoadStatus3;
    /**
     * Numbered suffixes are the only thing that tells apart paired values such as avgSpeed1 and
     * avgSpeed2, roadLength1 and roadLength2, and the four trafficNum fields, so their meaning is
     * fixed by position, not by any label in the data.
     */
    private String avgSpeed1;
    private String avgSpeed2;
    private String morningRoadFrequencyNum;
    private String nightRoadFrequencyNum;
    private String roadLength1;
    private String roadLength2;
    private String trafficNum1;
    private String trafficNum2;
    private String trafficNum3;
    private String trafficNum4;

    public List<CongestionRoadNum> getMorningRoadNum() {
        return morningRoadNum;
    }

    public List<CongestionRoadNum> getNightRoadNum() {
        return nightRoadNum;
    }

    public List<CongestionRoadList> getKuaisuRoadLists() {
        return kuaisuRoadLists;
    }

    public List<CongestionRoadList> getZhuganRoadLists() {
        return zhuganRoadLists;
    }

    public List<CongestionRoadFrequency> getMorningFrequencyList() {
        return morningFrequencyList;
    }

    public List<CongestionRoadFrequency> getNightFrequencyList() {
        return nightFrequencyList;
    }

    public List<CongestionRoadListTwo> getCongestionRoadListTwoList() {
        return congestionRoadListTwoList;
    }

    public List<CongestionRoadListThree> getMorningRoadListThreeList() {
        return morningRoadListThreeList;
    }

    public List<CongestionRoadListThree> getNightRoadListThreeList() {
        return nightRoadListThreeList;
    }

    public String getAllNum() {
        return allNum;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getFocusRoadName() {
        return focusRoadName;
    }

    public String getFocusRoadDirection1() {
        return focusRoadDirection1;
    }

    public String getFocusRoadDirectionNmae() {
        return focusRoadDirectionNmae;
    }

    public String getFocusRoadDirection2() {
        return focusRoadDirection2;
    }

    public String getFocusRoadLength() {
        return focusRoadLength;
    }

    public String getFocusRoadStatus1() {
        return focusRoadStatus1;
    }

    public String getFocusRoadStatus2() {
        return focusRoadStatus2;
    }

    public String getFocusRoadStatus3() {
        return focusRoadStatus3;
    }

    public String getAvgSpeed1() {
        return avgSpeed1;
    }

    public String getAvgSpeed2() {
        return avgSpeed2;
    }

    public String getMorningRoadFrequencyNum() {
        return morningRoadFrequencyNum;
    }

    public String getNightRoadFrequencyNum() {
        return nightRoadFrequencyNum;
    }

    public String getRoadLength1() {
        return roadLength1;
    }

    public String getRoadLength2() {
        return roadLength2;
    }

    public String getTrafficNum1() {
        return trafficNum1;
    }

    public String getTrafficNum2() {
        return trafficNum2;
    }

    public String getTrafficNum3() {
        return trafficNum3;
    }

    public String getTrafficNum4() {
        return trafficNum4;
    }
}
