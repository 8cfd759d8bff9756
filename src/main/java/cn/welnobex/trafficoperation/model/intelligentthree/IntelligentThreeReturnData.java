/*
 * Holds the maintenance inspection page's reply: nine string values and three row lists, read
 * through getters only.
 */
package cn.welnobex.trafficoperation.model.intelligentthree;

import java.util.List;

/**
 * 养护企业巡查 页面的数据bean：三组数据，每组三项数值和一个列表
 */

public class IntelligentThreeReturnData {
    /**
     * All nine values are kept as strings, not numbers.
     */
    private String data1, data2, data3, data4, data5, data6, data7, data8, data9;
    /**
     * Each getter hands out the stored list itself, so changes made through it reach this object.
     */
    private List<IntelligentThreeListData> intelligentThreeListData1;
    private List<IntelligentThreeListData> intelligentThreeListData2;
    private List<IntelligentThreeListData> intelligentThreeListData3;

    /**
     * All fields stay null until filled from outside; the class has no setters.
     */
    public IntelligentThreeReturnData() {
    }

    public String getData1() {
        return data1;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }

    public String getData6() {
        return data6;
    }

    public String getData7() {
        return data7;
    }

    public String getData8() {
        return data8;
    }

    public String getData9() {
        return data9;
    }

    public List<IntelligentThreeListData> getIntelligentThreeListData1() {
        return intelligentThreeListData1;
    }

    public List<IntelligentThreeListData> getIntelligentThreeListData2() {
        return intelligentThreeListData2;
    }

    public List<IntelligentThreeListData> getIntelligentThreeListData3() {
        return intelligentThreeListData3;
    }
}
