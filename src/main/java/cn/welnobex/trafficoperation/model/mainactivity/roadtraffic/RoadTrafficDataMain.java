/*
 * Holds what the main-screen road traffic query returns: a month-by-month list of morning and
 * night speeds, and paired morning and night speed values for the overall average and for four
 * road categories. The object computes and checks nothing. Callers fill it either through the
 * eleven-argument constructor or through the empty constructor followed by setters, and read it
 * back through the getters.
 */
package cn.welnobex.trafficoperation.model.mainactivity.roadtraffic;

import java.util.List;

/**
 * 道路交通 适应于首页查询返回数据
 */

public class RoadTrafficDataMain {
    /**
     * Entries hold their speeds as float, while the summary fields below are double; a float
     * widens to double without loss, but storing a double into an entry would need a narrowing
     * cast.
     */
    private List<SpeedDataMain> speedDataMainList;//平均车速
    private double morningAverageSpeed, nightAverageSpeed;//早晚高峰平均速度
    private double morningKuaisuSpeed, nightKuaisuSpeed;//早晚高峰快速道路车速
    private double morningZhuganSpeed, nightZhuganSpeed;//早晚高峰主干道车速
    private double morningCiganSpeed, nightCiganSpeed;//早晚高峰次干道车速
    private double morningZhiSpeed, nightZhiSpeed;//早晚高峰支路车速

    /**
     * Leaves every speed at 0.0 and the list null until setters run, so a reader cannot tell an
     * unset speed from a real zero, and getSpeedDataMainList must be null-checked.
     */
    public RoadTrafficDataMain() {
    }

    /**
     * Ten double parameters follow the list in morning-then-night pairs; because they share one
     * type, swapping two arguments still compiles and quietly puts a value in the wrong field.
     */
    public RoadTrafficDataMain(List<SpeedDataMain> speedDataMainList, double morningAverageSpeed, double nightAverageSpeed, double morningKuaisuSpeed, double nightKuaisuSpeed,
                               double morningZhuganSpeed, double nightZhuganSpeed, double morningCiganSpeed, double nightCiganSpeed, double morningZhiSpeed, double nightZhiSpeed) {
        // Keeps the caller's list reference itself rather than a copy, so later changes to that
        // list show through getSpeedDataMainList; setSpeedDataMainList behaves the same way.
        this.speedDataMainList = speedDataMainList;
        this.morningAverageSpeed = morningAverageSpeed;
        this.nightAverageSpeed = nightAverageSpeed;
        this.morningKuaisuSpeed = morningKuaisuSpeed;
        this.nightKuaisuSpeed = nightKuaisuSpeed;
        this.morningZhuganSpeed = morningZhuganSpeed;
        this.nightZhuganSpeed = nightZhuganSpeed;
        this.morningCiganSpeed = morningCiganSpeed;
        this.nightCiganSpeed = nightCiganSpeed;
        this.morningZhiSpeed = morningZhiSpeed;
        this.nightZhiSpeed = nightZhiSpeed;
    }

    public List<SpeedDataMain> getSpeedDataMainList() {
        return speedDataMainList;
    }

    public void setSpeedDataMainList(List<SpeedDataMain> speedDataMainList) {
        this.speedDataMainList = speedDataMainList;
    }

    public double getMorningAverageSpeed() {
        return morningAverageSpeed;
    }

    public void setMorningAverageSpeed(double morningAverageSpeed) {
        this.morningAverageSpeed = morningAverageSpeed;
    }

    public double getNightAverageSpeed() {
        return nightAverageSpeed;
    }

    public void setNightAverageSpeed(double nightAverageSpeed) {
        this.nightAverageSpeed = nightAverageSpeed;
    }

    public double getMorningKuaisuSpeed() {
        return morningKuaisuSpeed;
    }

    public void setMorningKuaisuSpeed(double morningKuaisuSpeed) {
        this.morningKuaisuSpeed = morningKuaisuSpeed;
    }

    public double getNightKuaisuSpeed() {
        return nightKuaisuSpeed;
    }

    public void setNightKuaisuSpeed(double nightKuaisuSpeed) {
        this.nightKuaisuSpeed = nightKuaisuSpeed;
    }

    public double getMorningZhuganSpeed() {
        return morningZhuganSpeed;
    }

    public void setMorningZhuganSpeed(double morningZhuganSpeed) {
        this.morningZhuganSpeed = morningZhuganSpeed;
    }

    public double getNightZhuganSpeed() {
        return nightZhuganSpeed;
    }

    public void setNightZhuganSpeed(double nightZhuganSpeed) {
        this.nightZhuganSpeed = nightZhuganSpeed;
    }

    public double getMorningCiganSpeed() {
        return morningCiganSpeed;
    }

    public void setMorningCiganSpeed(double morningCiganSpeed) {
        this.morningCiganSpeed = morningCiganSpeed;
    }

    public double getNightCiganSpeed() {
        return nightCiganSpeed;
    }

    public void setNightCiganSpeed(double nightCiganSpeed) {
        this.nightCiganSpeed = nightCiganSpeed;
    }

    public double getMorningZhiSpeed() {
        return morningZhiSpeed;
    }

    public void setMorningZhiSpeed(double morningZhiSpeed) {
        this.morningZhiSpeed = morningZhiSpeed;
    }

    public double getNightZhiSpeed() {
        return nightZhiSpeed;
    }

    public void setNightZhiSpeed(double nightZhiSpeed) {
        this.nightZhiSpeed = nightZhiSpeed;
    }
}
