/*
 * Wraps the MonthlyList rows under data, read-only and null when unfilled.
 */
package cn.welnobex.trafficoperation.model.publictransport.publictransporttwo;

import java.util.List;

/**
 * 地铁月度客流的返回数据，data为所查日期内的各月
 */
public class MonthlyListReturnData {
    private List<MonthlyList> data;

    public List<MonthlyList> getData() {
        return data;
    }
}
