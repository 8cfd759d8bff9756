/*
 * Holds the bar-chart entries of per-checkpoint saturation and three string lists. This class does
 * not check the 2, 5 and 3 item counts, so check a list's size before reading a fixed index.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

import java.util.List;

/**
 * 进出关饱和度：柱状图数据，及2、5、3个说明数字
 */
public class SaturatedData {
    private List<ListData> listData;//各关口进出关饱和度
    private List<String> saturated1;
    private List<String> saturated2;
    private List<String> saturated3;

    public List<ListData> getListData() {
        return listData;
    }

    public List<String> getSaturated1() {
        return saturated1;
    }

    public List<String> getSaturated2() {
        return saturated2;
    }

    public List<String> getSaturated3() {
        return saturated3;
    }
}
