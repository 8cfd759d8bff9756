/*
 * Plain mutable bean for one sub-page list entry holding id, name and detail strings. The
 * two-argument constructor sets only id and name, which leaves prtDtl null until setPrtDtl is
 * called.
 */
package cn.welnobex.trafficoperation.model;

/**
 * 子页面列表数据bean
 */
public class SubPageListDao {
    private String prtDtl;
    private String prtId;
    private String prtName;

    public SubPageListDao() {
    }

    public SubPageListDao(String prtId, String prtName) {
        this.prtId = prtId;
        this.prtName = prtName;
    }

    public String getPrtId() {
        return prtId;
    }

    public void setPrtId(String prtId) {
        this.prtId = prtId;
    }

    public String getPrtName() {
        return prtName;
    }

    public void setPrtName(String prtName) {
        this.prtName = prtName;
    }

    public String getPrtDtl() {
        return prtDtl;
    }

    public void setPrtDtl(String prtDtl) {
        this.prtDtl = prtDtl;
    }
}
