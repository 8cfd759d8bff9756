/*
 * Holds one list row: a name and three data strings, readable through getters only.
 */
package cn.welnobex.trafficoperation.model.intelligentthree;

/**
 * 养护企业巡查 列表一行：名称和三项数据
 */

public class IntelligentThreeListData {
    private String name;
    private String data1, data2, data3;

    /**
     * Every field stays null unless filled from outside this class, which has no setters.
     */
    public IntelligentThreeListData() {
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
