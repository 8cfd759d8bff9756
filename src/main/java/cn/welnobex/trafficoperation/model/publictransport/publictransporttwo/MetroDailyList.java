/*
 * Holds one day's row of metro flow with both values as text; with no setters, they stay null
 * unless filled from outside the class.
 */
package cn.welnobex.trafficoperation.model.publictransport.publictransporttwo;

/**
 * 地铁日度客流：某天（yyyy-MM-dd）的客流量
 */
public class MetroDailyList {
    private String day;
    private String totalFlow;

    public String getDay() {
        return day;
    }

    public String getTotalFlow() {
        return totalFlow;
    }
}
