/*
 * Holds one line-chart point: a text label and a float value that reads 0.0 when unfilled.
 */
package cn.welnobex.trafficoperation.model.publictransportone;

/**
 * 常规公交客运量折线的一点：月份和客运量（万人次）
 */
public class PublicTransportOneList {
    private String title;
    private float number;

    public String getTitle() {
        return title;
    }

    public float getNumber() {
        return number;
    }
}
