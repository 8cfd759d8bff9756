/*
 * Holds the district page's reply: two lists of rows, read through getters.
 */
package cn.welnobex.trafficoperation.model.intelligenttwo;

import java.util.List;

/**
 * 辖区交通基层 页面的数据bean：两个列表
 */

public class IntelligentTwoReturnData {
    /**
     * The getters hand out these list objects themselves, and both stay null until filled from
     * outside.
     */
    private List<IntelligentTwoListData> intelligentTwoListData1;
    private List<IntelligentTwoListData> intelligentTwoListData2;

    public IntelligentTwoReturnData() {
    }

    public List<IntelligentTwoListData> getIntelligentTwoListData1() {
        return intelligentTwoListData1;
    }

    public List<IntelligentTwoListData> getIntelligentTwoListData2() {
        return intelligentTwoListData2;
    }
}
