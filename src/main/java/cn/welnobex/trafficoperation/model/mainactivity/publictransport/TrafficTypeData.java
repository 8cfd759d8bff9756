/*
 * Describes one transport type in PublicTransportData's list, with the share as a float and the
 * comparison as text; unlike IntelligentTypeData, it has a comparison field.
 */
package cn.welnobex.trafficoperation.model.mainactivity.publictransport;

/**
 * 一类运输：名称、占比和环比
 */

public class TrafficTypeData {
    private String name;
    /**
     * An unset share reads 0.0, the same as a real zero.
     */
    private float proportion;
    private String sequentialNum;

    public TrafficTypeData() {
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

    public String getSequentialNum() {
        return sequentialNum;
    }

    public void setSequentialNum(String sequentialNum) {
        this.sequentialNum = sequentialNum;
    }
}
