/*
 * Holds one ranking row as six text fields, the same as CongestionRoadList without district.
 * Nothing assigns them here, so an unfilled row returns null from each getter, and a change to a
 * shared field must be made in both classes.
 */
package cn.welnobex.trafficoperation.model.roadtrafficfive;

/**
 * 拥堵路段排名的一行
 */
public class CongestionRoadListTwo {
    private String name;
    private String startAdd;
    private String endAdd;
    private String direction;
    private String speed;
    private String indexNum;

    public String getName() {
        return name;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getDirection() {
        return direction;
    }

    public String getSpeed() {
        return speed;
    }

    public String getIndexNum() {
        return indexNum;
    }
}
