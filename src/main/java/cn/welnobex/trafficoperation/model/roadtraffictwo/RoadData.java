/*
 * Carries every value shown for one road as a string: two road names, six flow values, four times,
 * twelve account values and a list of per-section RoadFlowData rows. The getters return the stored
 * references, so changing the returned list changes this object. A value meant for a chart must be
 * parsed first; StringUtil.stringToFloat turns " 12.5 " into 12.5, and null or non-numeric text
 * into 0.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

import java.util.List;

/**
 * 一条道路的流量、时间与统计数据
 */
public class RoadData {
    /**
     * Declaration order puts roadName1 before flowData1 to flowData4 with time1 and time2, and
     * roadName2 before time3, time4, flowData5 and flowData6. Nothing else in the class links a
     * name to its values.
     */
    private String roadName1;
    private String flowData1;
    private String time1;
    private String flowData2;
    private String time2;
    private String flowData3;
    private String flowData4;
    private String roadName2;
    private String time3;
    private String flowData5;
    private String time4;
    private String flowData6;
    /**
     * account1 to account12 are twelve separate fields rather than a list, so code that walks them
     * must call all twelve getters by name.
     */
    private String account1;
    private String account2;
    private String account3;
    private String account4;
    private String account5;
    private String account6;
    private String account7;
    private String account8;
    private String account9;
    private String account10;
    private String account11;
    private String account12;
    /**
     * Not created here, so it stays null until assigned; check it before iterating.
     */
    private List<RoadFlowData> roadFlowData;//各断面流量

    public String getRoadName1() {
        return roadName1;
    }

    public String getFlowData1() {
        return flowData1;
    }

    public String getTime1() {
        return time1;
    }

    public String getFlowData2() {
        return flowData2;
    }

    public String getTime2() {
        return time2;
    }

    public String getFlowData3() {
        return flowData3;
    }

    public String getFlowData4() {
        return flowData4;
    }

    public String getRoadName2() {
        return roadName2;
    }

    public String getTime3() {
        return time3;
    }

    public String getFlowData5() {
        return flowData5;
    }

    public String getTime4() {
        return time4;
    }

    public String getFlowData6() {
        return flowData6;
    }

    public String getAccount1() {
        return account1;
    }

    public String getAccount2() {
        return account2;
    }

    public String getAccount3() {
        return account3;
    }

    public String getAccount4() {
        return account4;
    }

    public String getAccount5() {
        return account5;
    }

    public String getAccount6() {
        return account6;
    }

    public String getAccount7() {
        return account7;
    }

    public String getAccount8() {
        return account8;
    }

    public String getAccount9() {
        return account9;
    }

    public String getAccount10() {
        return account10;
    }

    public String getAccount11() {
        return account11;
    }

    public String getAccount12() {
        return account12;
    }

    public List<RoadFlowData> getRoadFlowData() {
        return roadFlowData;
    }
}
