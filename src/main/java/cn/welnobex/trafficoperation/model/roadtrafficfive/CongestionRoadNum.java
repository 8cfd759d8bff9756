/*
 * Holds one date, as text, with its congested-road count as a float that reads 0.0 when unset.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfive;

/**
 * 某日的拥堵路段数量
 */
public class CongestionRoadNum {
    private String date;
    private float number;

    public String getDate() {
        return date;
    }

    public float getNumber() {
        return number;
    }
}
