/*
 * Holds one list row: a name and three data strings, with getters only.
 */
package cn.welnobex.trafficoperation.model.intelligenttwo;

/**
 * 辖区交通基层 列表一行：名称和三项数据
 */

public class IntelligentTwoListData {
    private String name;
    private String data1, data2, data3;

    /**
     * Leaves every field null; there are no setters here.
     */
    public IntelligentTwoListData() {
    }

    public String getName() {
        return name;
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
}
