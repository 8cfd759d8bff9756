/*
 * Pairs two OneData objects of the same shape; either reads null if never filled, so check both
 * before use.
 */
package cn.welnobex.trafficoperation.model.roadtrafficone;

/**
 * 道路交通 路网状况查询返回数据：全市与中心区各一份
 */
public class RoadTrafficOneReturnData {
    private OneData allData;//全市
    private OneData centerData;//中心区

    public OneData getAllData() {
        return allData;
    }

    public OneData getCenterData() {
        return centerData;
    }
}
