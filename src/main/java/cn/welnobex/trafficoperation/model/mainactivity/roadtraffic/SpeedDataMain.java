/*
 * Holds one month's morning and night speed figures as floats, with the month kept as a String
 * that is never parsed; the class stores whatever it is given and checks nothing.
 */
package cn.welnobex.trafficoperation.model.mainactivity.roadtraffic;

public class SpeedDataMain {
    private String month;
    private float morningSpeedNum, nightSpeedNum;

    /**
     * Leaves month null and both speeds at 0.0 until the setters run.
     */
    public SpeedDataMain() {
    }

    public SpeedDataMain(String month, float morningSpeedNum, float nightSpeedNum) {
        this.month = month;
        this.morningSpeedNum = morningSpeedNum;
        this.nightSpeedNum = nightSpeedNum;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public float getMorningSpeedNum() {
        return morningSpeedNum;
    }

    public void setMorningSpeedNum(float morningSpeedNum) {
        this.morningSpeedNum = morningSpeedNum;
    }

    public float getNightSpeedNum() {
        return nightSpeedNum;
    }

    public void setNightSpeedNum(float nightSpeedNum) {
        this.nightSpeedNum = nightSpeedNum;
    }
}
