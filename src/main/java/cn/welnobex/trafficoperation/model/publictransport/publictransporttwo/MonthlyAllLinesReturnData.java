/*
 * Wraps the MonthlyAllLines rows under data, read-only; a missing list reads as null, not empty.
 */
package cn.welnobex.trafficoperation.model.publictransport.publictransporttwo;

import java.util.List;

/**
 * 单月所有线路客流量的返回数据，data为该月的各线路
 */
public class MonthlyAllLinesReturnData {
    private List<MonthlyAllLines> data;

    public List<MonthlyAllLines> getData() {
        return data;
    }
}
