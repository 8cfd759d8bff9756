/*
 * Holds one area's two speeds as floats, which read 0.0 when unset. It has the same shape as
 * ListData in roadtrafficthree but is a separate type.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfour;

/**
 * 一个片区两个月的车速
 */
public class ListData2 {
    private String name;
    private float speed1;
    private float speed2;

    public String getName() {
        return name;
    }

    public float getSpeed1() {
        return speed1;
    }

    public float getSpeed2() {
        return speed2;
    }
}
