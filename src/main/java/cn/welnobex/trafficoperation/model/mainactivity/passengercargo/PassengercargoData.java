/*
 * Carries the passenger and freight section of the home-page result as eight text figures: one
 * passenger and one freight volume for each of four modes, highway, railway, port and airport.
 * Fields are paired by mode, passenger before freight, and the getters and setters follow the same
 * order. Nothing links the pairs, so each value may be set or left null on its own.
 */
package cn.welnobex.trafficoperation.model.mainactivity.passengercargo;

/**
 * 客货运输 适应于首页查询返回数据
 */

public class PassengercargoData {
    /**
     * The volumes are held as text, so units and formatting are whatever text was set. Summing
     * modes or comparing passenger with freight needs parsing, and a value stays null until its
     * setter runs.
     */
    private String highwayPassengerNum;//公路客运量
    private String highwayFreightNum;//公路货运量
    private String railwayPassengerNum;//铁路客运量
    private String railwayFreightNum;//铁路货运量
    private String portPassengerNum;//港口客运量
    private String portFreightNum;//港口货运量
    private String airportPassengerNum;//机场客运量
    private String airportFreightNum;//机场货运量

    public PassengercargoData() {
    }

    public String getHighwayPassengerNum() {
        return highwayPassengerNum;
    }

    /**
     * Stores the given reference as is, with no trimming or number check.
     */
    public void setHighwayPassengerNum(String highwayPassengerNum) {
        this.highwayPassengerNum = highwayPassengerNum;
    }

    public String getHighwayFreightNum() {
        return highwayFreightNum;
    }

    public void setHighwayFreightNum(String highwayFreightNum) {
        this.highwayFreightNum = highwayFreightNum;
    }

    public String getRailwayPassengerNum() {
        return railwayPassengerNum;
    }

    public void setRailwayPassengerNum(String railwayPassengerNum) {
        this.railwayPassengerNum = railwayPassengerNum;
    }

    public String getRailwayFreightNum() {
        return railwayFreightNum;
    }

    public void setRailwayFreightNum(String railwayFreightNum) {
        this.railwayFreightNum = railwayFreightNum;
    }

    public String getPortPassengerNum() {
        return portPassengerNum;
    }

    public void setPortPassengerNum(String portPassengerNum) {
        this.portPassengerNum = portPassengerNum;
    }

    public String getPortFreightNum() {
        return portFreightNum;
    }

    public void setPortFreightNum(String portFreightNum) {
        this.portFreightNum = portFreightNum;
    }

    public String getAirportPassengerNum() {
        return airportPassengerNum;
    }

    public void setAirportPassengerNum(String airportPassengerNum) {
        this.airportPassengerNum = airportPassengerNum;
    }

    public String getAirportFreightNum() {
        return airportFreightNum;
    }

    public void setAirportFreightNum(String airportFreightNum) {
        this.airportFreightNum = airportFreightNum;
    }
}
