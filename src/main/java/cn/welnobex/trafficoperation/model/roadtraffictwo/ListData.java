/*
 * Holds one gate's two float values, which read 0.0 when unfilled; it is unrelated to the ListData
 * in roadtrafficthree despite the shared name.
 */
package cn.welnobex.trafficoperation.model.roadtraffictwo;

/**
 * 一个关口的进关(data1)、出关(data2)饱和度
 */
public class ListData {
    private String name;
    private float data1;
    private float data2;

    public String getName() {
        return name;
    }

    public float getData1() {
        return data1;
    }

    public float getData2() {
        return data2;
    }
}
