/*
 * Holds one area's road-network figures, and RoadTrafficOneReturnData keeps two of these. The two
 * gauge speeds and the eight road-class speeds are doubles, while the index figures, the average
 * speeds and their comparisons are Strings. An unfilled double reads 0.0 and an unfilled String or
 * list reads null, since nothing in the class assigns a field.
 */
package cn.welnobex.trafficoperation.model.roadtrafficone;

import cn.welnobex.trafficoperation.model.mainactivity.roadtraffic.SpeedDataMain;

import java.util.List;

/**
 * 道路交通 路网状况一个区域(全市或中心区)的数据
 */
public class OneData {
    private List<SpeedDataMain> speedDataMainList;//早晚高峰平均车速变化
    /**
     * Unlike morningAvgSpeed below, this is a double, so 0.0 stands both for a real zero and for a
     * value never filled.
     */
    private double morningSpeed;//早高峰车速(仪表盘)
    private double nightSpeed;//晚高峰车速(仪表盘)
    /**
     * The six index fields come as text in avg, max and min triples for each peak, so comparing a
     * min such as "1.8" with a max such as "2.6" means parsing both first.
     */
    private String avgMorningNum;//早高峰平均指数
    private String maxMorningNum;//早高峰最高指数
    private String minMorningNum;//早高峰最低指数
    private String avgNightNum;//晚高峰平均指数
    private String maxNightNum;//晚高峰最高指数
    private String minNightNum;//晚高峰最低指数
    private String morningAvgSpeed;//早高峰平均速度
    private String morningSpeedSequential;//早高峰速度环比
    private String nightAvgSpeed;//晚高峰平均速度
    private String nightSpeedSequential;//晚高峰速度环比
    /**
     * Eight road-class speeds, four classes times two peaks, each stored as a separate double with
     * no array, so they must be read one by one.
     */
    private double morningKuaisuSpeed;//早高峰快速道路车速
    private double nightKuaisuSpeed;//晚高峰快速道路车速
    private double morningZhuganSpeed;//早高峰主干道车速
    private double nightZhuganSpeed;//晚高峰主干道车速
    private double morningCiganSpeed;//早高峰次干道车速
    private double nightCiganSpeed;//晚高峰次干道车速
    private double morningZhiSpeed;//早高峰支路车速
    private double nightZhiSpeed;//晚高峰支路车速

    public List<SpeedDataMain> getSpeedDataMainList() {
        return speedDataMainList;
    }

    public double getMorningSpeed() {
        return morningSpeed;
    }

    public double getNightSpeed() {
        return nightSpeed;
    }

    public String getAvgMorningNum() {
        return avgMorningNum;
    }

    public String getMaxMorningNum() {
        return maxMorningNum;
    }

    public String getMinMorningNum() {
        return minMorningNum;
    }

    public String getAvgNightNum() {
        return avgNightNum;
    }

    public String getMaxNightNum() {
        return maxNightNum;
    }

    public String getMinNightNum() {
        return minNightNum;
    }

    public String getMorningAvgSpeed() {
        return morningAvgSpeed;
    }

    public String getMorningSpeedSequential() {
        return morningSpeedSequential;
    }

    public String getNightAvgSpeed() {
        return nightAvgSpeed;
    }

    public String getNightSpeedSequential() {
        return nightSpeedSequential;
    }

    public double getMorningKuaisuSpeed() {
        return morningKuaisuSpeed;
    }

    public double getNightKuaisuSpeed() {
        return nightKuaisuSpeed;
    }

    public double getMorningZhuganSpeed() {
        return morningZhuganSpeed;
    }

    public double getNightZhuganSpeed() {
        return nightZhuganSpeed;
    }

    public double getMorningCiganSpeed() {
        return morningCiganSpeed;
    }

    public double getNightCiganSpeed() {
        return nightCiganSpeed;
    }

    public double getMorningZhiSpeed() {
        return morningZhiSpeed;
    }

    public double getNightZhiSpeed() {
        return nightZhiSpeed;
    }
}
