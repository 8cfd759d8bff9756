/*
 * Holds one line's flow for a single month, with the line id and the total both as text and no
 * setters.
 */
package cn.welnobex.trafficoperation.model.publictransport.publictransporttwo;

/**
 * 单月一条线路的客流量
 */
public class MonthlyAllLines {
    private String lineId;
    private String totalFlow;

    public String getLineId() {
        return lineId;
    }

    public String getTotalFlow() {
        return totalFlow;
    }
}
