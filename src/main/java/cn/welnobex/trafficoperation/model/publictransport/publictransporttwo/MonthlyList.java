/*
 * Keeps year and month as separate text beside the daily average, so sorting by date needs both
 * parsed together; nothing in the class assigns them.
 */
package cn.welnobex.trafficoperation.model.publictransport.publictransporttwo;

/**
 * 地铁月度客流：某年某月的日均客流量
 */
public class MonthlyList {
    private String year;
    private String month;
    private String dailyAvgFlow;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDailyAvgFlow() {
        return dailyAvgFlow;
    }
}
