/*
 * Carries one sub-page result as two parallel halves, passenger and freight. Each half has a
 * volume, two comparison figures as text and a list of PassengerCargoListData for charts.
 * PassengerCargoTwoReturnData, PassengerCargoThreeReturnData and PassengerCargoFourReturnData
 * extend this class without adding anything, so a field added, renamed or removed here changes all
 * four result shapes at once. The no-argument constructor leaves every field null.
 */
package cn.welnobex.trafficoperation.model.passengercargoone;

import cn.welnobex.trafficoperation.model.PassengerCargoListData;

import java.util.List;

/**
 * 客货运输 公路子页面查询返回数据：客运、货运的总量、环比、同比和各自的图表数据。
 * 铁路、港口、机场子页面的返回数据同形，继承本类
 */

public class PassengerCargoOneReturnData {
    private String keyunNum;//客运量（港口：货物吞吐量，机场：旅客吞吐量）
    private String keyunhuanbi;//客运环比
    private String keyuntongbi;//客运同比
    private String huoyunNum;//货运量（港口：集装箱吞吐量，机场：货邮吞吐量）
    private String huoyunhuanbi;//货运环比
    private String huoyuntongbi;//货运同比
    /**
     * Both lists are stored and returned by reference, so a caller that edits a returned list
     * edits this object's data, and an unset list is null rather than empty.
     */
    private List<PassengerCargoListData> keyunDataList;
    private List<PassengerCargoListData> huoyunDataList;

    public PassengerCargoOneReturnData() {
    }

    public String getKeyunNum() {
        return keyunNum;
    }

    public void setKeyunNum(String keyunNum) {
        this.keyunNum = keyunNum;
    }

    public String getKeyunhuanbi() {
        return keyunhuanbi;
    }

    public void setKeyunhuanbi(String keyunhuanbi) {
        this.keyunhuanbi = keyunhuanbi;
    }

    public String getKeyuntongbi() {
        return keyuntongbi;
    }

    public void setKeyuntongbi(String keyuntongbi) {
        this.keyuntongbi = keyuntongbi;
    }

    public String getHuoyunNum() {
        return huoyunNum;
    }

    public void setHuoyunNum(String huoyunNum) {
        this.huoyunNum = huoyunNum;
    }

    public String getHuoyunhuanbi() {
        return huoyunhuanbi;
    }

    public void setHuoyunhuanbi(String huoyunhuanbi) {
        this.huoyunhuanbi = huoyunhuanbi;
    }

    public String getHuoyuntongbi() {
        return huoyuntongbi;
    }

    public void setHuoyuntongbi(String huoyuntongbi) {
        this.huoyuntongbi = huoyuntongbi;
    }

    public List<PassengerCargoListData> getKeyunDataList() {
        return keyunDataList;
    }

    public void setKeyunDataList(List<PassengerCargoListData> keyunDataList) {
        this.keyunDataList = keyunDataList;
    }

    public List<PassengerCargoListData> getHuoyunDataList() {
        return huoyunDataList;
    }

    public void setHuoyunDataList(List<PassengerCargoListData> huoyunDataList) {
        this.huoyunDataList = huoyunDataList;
    }
}
