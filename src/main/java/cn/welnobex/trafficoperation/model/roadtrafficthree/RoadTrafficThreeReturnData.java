/*
 * Holds four read-only lists of ListData rows, told apart only by their number. Each is null until
 * filled from outside, and the class relates none of their lengths.
 */
package cn.welnobex.trafficoperation.model.roadtrafficthree;

import java.util.List;

/**
 * 道路交通 主干路查询返回数据：两组柱状图各两份列表
 */
public class RoadTrafficThreeReturnData {
    private List<ListData> listData1;
    private List<ListData> listData2;
    private List<ListData> listData3;
    private List<ListData> listData4;

    public List<ListData> getListData1() {
        return listData1;
    }

    public List<ListData> getListData2() {
        return listData2;
    }

    public List<ListData> getListData3() {
        return listData3;
    }

    public List<ListData> getListData4() {
        return listData4;
    }
}
