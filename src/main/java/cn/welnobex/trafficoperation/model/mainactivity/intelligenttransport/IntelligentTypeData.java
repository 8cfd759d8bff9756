/*
 * Holds one case category's name and its share as a float, as an element of
 * IntelligentTransportData's list.
 */
package cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport;

/**
 * 一类案件：名称和占比
 */

public class IntelligentTypeData {
    private String name;
    /**
     * Reads 0.0 when never set, the same as a real zero share.
     */
    private float proportion;

    public IntelligentTypeData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }
}
