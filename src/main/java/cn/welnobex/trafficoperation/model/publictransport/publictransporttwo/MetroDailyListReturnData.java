/*
 * Wraps the MetroDailyList rows under data, read-only; the list is null when nothing filled it.
 */
package cn.welnobex.trafficoperation.model.publictransport.publictransporttwo;

import java.util.List;

/**
 * 地铁日度客流的返回数据，data为所查日期内的各天
 */
public class MetroDailyListReturnData {
    private List<MetroDailyList> data;

    public List<MetroDailyList> getData() {
        return data;
    }
}
