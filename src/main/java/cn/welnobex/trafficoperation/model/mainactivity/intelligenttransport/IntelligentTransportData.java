/*
 * Carries the intelligent-transport section of the home-page result: a case count and a comparison
 * figure, both as text, plus a list of IntelligentTypeData entries with each category's share.
 */
package cn.welnobex.trafficoperation.model.mainactivity.intelligenttransport;

import java.util.List;

/**
 * 智慧交通 适应于首页查询返回数据
 */

public class IntelligentTransportData {
    private String caseNum;//案件数
    private String sequential;//环比
    /**
     * The list is stored and returned by reference with no copy, and a new instance holds null,
     * not an empty list.
     */
    private List<IntelligentTypeData> intelligentTypeDataList;//各类案件的占比

    public IntelligentTransportData() {
    }

    public String getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(String caseNum) {
        this.caseNum = caseNum;
    }

    public String getSequential() {
        return sequential;
    }

    public void setSequential(String sequential) {
        this.sequential = sequential;
    }

    public List<IntelligentTypeData> getIntelligentTypeDataList() {
        return intelligentTypeDataList;
    }

    public void setIntelligentTypeDataList(List<IntelligentTypeData> intelligentTypeDataList) {
        this.intelligentTypeDataList = intelligentTypeDataList;
    }
}
