/*
 * Holds one chart item, a title and a number, built by either constructor or filled through
 * setters.
 */
package cn.welnobex.trafficoperation.model;

/**
 * 客货运输 各子页面图表的一项：名称（x轴标签）和数值
 */

public class PassengerCargoListData {
    private String title;
    private float number;

    /**
     * Leaves title null and number 0 until the setters run.
     */
    public PassengerCargoListData() {
    }

    public PassengerCargoListData(String title, float number) {
        this.title = title;
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        this.number = number;
    }
}
