/*
 * Carries the public-transport section of the home-page result: a total and a comparison figure as
 * text, plus a list of TrafficTypeData entries, one per transport type with its share and its own
 * comparison.
 */
package cn.welnobex.trafficoperation.model.mainactivity.publictransport;

import java.util.List;

/**
 * 公共运输 适应于首页查询返回数据
 */

public class PublicTransportData {
    private String transportAllNum;//运输总量
    private String sequential;//环比
    /**
     * Null until set; the getter hands back the same list object the setter received.
     */
    private List<TrafficTypeData> trafficTypeDataList;//各类运输的占比

    public PublicTransportData() {
    }

    public String getTransportAllNum() {
        return transportAllNum;
    }

    public void setTransportAllNum(String transportAllNum) {
        this.transportAllNum = transportAllNum;
    }

    public String getSequential() {
        return sequential;
    }

    public void setSequential(String sequential) {
        this.sequential = sequential;
    }

    public List<TrafficTypeData> getTrafficTypeDataList() {
        return trafficTypeDataList;
    }

    public void setTrafficTypeDataList(List<TrafficTypeData> trafficTypeDataList) {
        this.trafficTypeDataList = trafficTypeDataList;
    }
}
