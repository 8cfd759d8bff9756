/*
 * Carries the operating-vehicle section of the home-page result as eight independent text
 * counters: one speeding count and one offline count for each of four vehicle kinds. The
 * no-argument constructor leaves all eight null, and each setter writes only its own field, so a
 * partly filled object is possible and any getter can return null.
 */
package cn.welnobex.trafficoperation.model.mainactivity.operationvehicle;

/**
 * 运营车辆 适应于首页查询返回数据
 */

public class OperationVehicleData {
    /**
     * The counts are Strings, not numbers, so totals or comparisons across kinds need parsing
     * first, and whoever parses them has to handle a null or non-numeric value, because the class
     * itself never checks the text.
     */
    private String chuzucheSpeedNum;//出租车超速数
    private String chuzucheOffLineNum;//出租车掉线数
    private String lvkecheSpeedNum;//旅客车超速数
    private String lvkecheOffLineNum;//旅客车掉线数
    private String weihuocheSpeedNum;//危货车超速数
    private String weihuocheOffLineNum;//危货车掉线数
    private String nitoucheSpeedNum;//泥头车超速数
    private String nitoucheOffLineNum;//泥头车掉线数

    public OperationVehicleData() {
    }

    public String getChuzucheSpeedNum() {
        return chuzucheSpeedNum;
    }

    /**
     * Accepts any String, including null or empty, without validation; the same holds for every
     * setter here.
     */
    public void setChuzucheSpeedNum(String chuzucheSpeedNum) {
        this.chuzucheSpeedNum = chuzucheSpeedNum;
    }

    public String getChuzucheOffLineNum() {
        return chuzucheOffLineNum;
    }

    public void setChuzucheOffLineNum(String chuzucheOffLineNum) {
        this.chuzucheOffLineNum = chuzucheOffLineNum;
    }

    public String getLvkecheSpeedNum() {
        return lvkecheSpeedNum;
    }

    public void setLvkecheSpeedNum(String lvkecheSpeedNum) {
        this.lvkecheSpeedNum = lvkecheSpeedNum;
    }

    public String getLvkecheOffLineNum() {
        return lvkecheOffLineNum;
    }

    public void setLvkecheOffLineNum(String lvkecheOffLineNum) {
        this.lvkecheOffLineNum = lvkecheOffLineNum;
    }

    public String getWeihuocheSpeedNum() {
        return weihuocheSpeedNum;
    }

    public void setWeihuocheSpeedNum(String weihuocheSpeedNum) {
        this.weihuocheSpeedNum = weihuocheSpeedNum;
    }

    public String getWeihuocheOffLineNum() {
        return weihuocheOffLineNum;
    }

    public void setWeihuocheOffLineNum(String weihuocheOffLineNum) {
        this.weihuocheOffLineNum = weihuocheOffLineNum;
    }

    public String getNitoucheSpeedNum() {
        return nitoucheSpeedNum;
    }

    public void setNitoucheSpeedNum(String nitoucheSpeedNum) {
        this.nitoucheSpeedNum = nitoucheSpeedNum;
    }

    public String getNitoucheOffLineNum() {
        return nitoucheOffLineNum;
    }

    public void setNitoucheOffLineNum(String nitoucheOffLineNum) {
        this.nitoucheOffLineNum = nitoucheOffLineNum;
    }
}
