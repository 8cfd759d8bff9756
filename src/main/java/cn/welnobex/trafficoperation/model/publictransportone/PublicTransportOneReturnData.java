/*
 * Groups the regular-bus page data into read-only fields: summary figures and regional volumes as
 * text, plus two lists of PublicTransportOneList points for the month-by-month lines. No setter or
 * constructor assigns anything, so every getter returns null on a plain new instance.
 */
package cn.welnobex.trafficoperation.model.publictransportone;

import java.util.List;

/**
 * 常规公交页面的数据：运营概况、客运量的两条折线、各区域客运量
 */
public class PublicTransportOneReturnData {
    /**
     * 公交车辆数、线路数、日均客运量及其同比、环比
     */
    private String busNum, lineNum, avgPassengerFlowNum, sequential, huanbi;
    /**
     * 公交客运量，东部、西部、其他区域的客运量（饼图按后三者的占比）
     */
    private String busPassengerFlowNum, eastPassengerFlowNum, westPassengerFlowNum, otherPassengerFlowNum;
    /**
     * 各月客运量、各月日均客运量
     */
    private List<PublicTransportOneList> passengerFlowList, avgPassengerFlowList;

    public String getBusNum() {
        return busNum;
    }

    public String getLineNum() {
        return lineNum;
    }

    public String getAvgPassengerFlowNum() {
        return avgPassengerFlowNum;
    }

    public String getSequential() {
        return sequential;
    }

    public String getHuanbi() {
        return huanbi;
    }

    public String getBusPassengerFlowNum() {
        return busPassengerFlowNum;
    }

    public String getEastPassengerFlowNum() {
        return eastPassengerFlowNum;
    }

    public String getWestPassengerFlowNum() {
        return westPassengerFlowNum;
    }

    public String getOtherPassengerFlowNum() {
        return otherPassengerFlowNum;
    }

    /**
     * Returns the stored list itself. The two lists are separate fields, so nothing ties their
     * lengths or month labels together.
     */
    public List<PublicTransportOneList> getPassengerFlowList() {
        return passengerFlowList;
    }

    public List<PublicTransportOneList> getAvgPassengerFlowList() {
        return avgPassengerFlowList;
    }
}
