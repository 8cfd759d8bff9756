/*
 * Plain mutable bean holding a status string, four case counts kept as strings and a list of
 * IntelligentTypeData items, with a no-argument constructor, a full constructor and matching
 * getters and setters.
 */
package cn.welnobex.trafficoperation.model.intelligentone;

import cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport.IntelligentTypeData;

import java.util.List;

/**
 * 智能交通一级页面总的数据bean
 */
public class IntelligentOneReturnData {
    private String status;
    /**
     * The counts are Strings, not numbers, and nothing here checks their format, so any caller
     * doing arithmetic must parse them and handle null or non-numeric text.
     */
    private String allCaseNum;
    private String avgCaseNum;
    private String comparedCaseNum;
    private String sequentialNum;
    private List<IntelligentTypeData> intelligentTypeDataList;

    /**
     * Every field starts null here, including the list, so getters may return null until the
     * setters run.
     */
    public IntelligentOneReturnData() {
    }

    /**
     * The four count parameters share one type, so swapping two of them still compiles and is not
     * caught here. The list is stored as the same reference that was passed in.
     */
    public IntelligentOneReturnData(String status, String allCaseNum, String avgCaseNum, String comparedCaseNum, String sequentialNum, List<IntelligentTypeData> intelligentTypeDataList) {
        this.status = status;
        this.allCaseNum = allCaseNum;
        this.avgCaseNum = avgCaseNum;
        this.comparedCaseNum = comparedCaseNum;
        this.sequentialNum = sequentialNum;
        this.intelligentTypeDataList = intelligentTypeDataList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAllCaseNum() {
        return allCaseNum;
    }

    public void setAllCaseNum(String allCaseNum) {
        this.allCaseNum = allCaseNum;
    }

    public String getAvgCaseNum() {
        return avgCaseNum;
    }

    public void setAvgCaseNum(String avgCaseNum) {
        this.avgCaseNum = avgCaseNum;
    }

    public String getComparedCaseNum() {
        return comparedCaseNum;
    }

    public void setComparedCaseNum(String comparedCaseNum) {
        this.comparedCaseNum = comparedCaseNum;
    }

    public String getSequentialNum() {
        return sequentialNum;
    }

    public void setSequentialNum(String sequentialNum) {
        this.sequentialNum = sequentialNum;
    }

    public List<IntelligentTypeData> getIntelligentTypeDataList() {
        return intelligentTypeDataList;
    }

    /**
     * Stores the caller's list itself, so later changes made through either reference show up in
     * both places.
     */
    public void setIntelligentTypeDataList(List<IntelligentTypeData> intelligentTypeDataList) {
        this.intelligentTypeDataList = intelligentTypeDataList;
    }
}
