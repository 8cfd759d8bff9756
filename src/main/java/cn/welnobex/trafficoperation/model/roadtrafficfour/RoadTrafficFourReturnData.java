/*
 * Holds six read-only lists of ListData2 rows, numbered one to six. Nothing in the class says
 * which area type or peak each list holds, so a caller relies on the number alone.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfour;

import java.util.List;

/**
 * 道路交通 热点片区查询返回数据：三类片区各早、晚高峰一份列表
 */
public class RoadTrafficFourReturnData {
    /**
     * Each list is null until filled from outside, and no getter substitutes an empty list.
     */
    private List<ListData2> listData1;
    private List<ListData2> listData2;
    private List<ListData2> listData3;
    private List<ListData2> listData4;
    private List<ListData2> listData5;
    private List<ListData2> listData6;

    public List<ListData2> getListData1() {
        return listData1;
    }

    public List<ListData2> getListData2() {
        return listData2;
    }

    public List<ListData2> getListData3() {
        return listData3;
    }

    public List<ListData2> getListData4() {
        return listData4;
    }

    public List<ListData2> getListData5() {
        return listData5;
    }

    public List<ListData2> getListData6() {
        return listData6;
    }
}
