/*
 * Wraps a list of ListFlowData rows, read-only and null when unfilled.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

import java.util.List;

/**
 * 进出关流量列表
 */
public class FlowData {
    private List<ListFlowData> flowDataList;

    public List<ListFlowData> getFlowDataList() {
        return flowDataList;
    }
}
