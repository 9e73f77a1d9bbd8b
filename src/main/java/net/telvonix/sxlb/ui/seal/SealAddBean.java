/*
 * Holds the server's reply to the submit request, which fastjson maps onto these properties by
 * name. The activity passes the primary key and table name to the image upload and the program id,
 * table name and key to the workflow. The result field is read into the bean but not checked by
 * the activity.
 */
package net.telvonix.sxlb.ui.seal;

/**
 * 印章申请 增加列表(主表)
 */
public class SealAddBean {
    /**
     * "result": "successful","pkvlaue": "c9647b4242633436014263428bfc0001",
     * "tblnam": "X_CO_SEALAPPLY_PROPOSE","pgmid": "pcocoseal"}
     */
    private String result;
    private String pkvlaue;// 主键
    private String tblnam;// 表名
    private String pgmid;// 程序id

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPkvlaue() {
        return pkvlaue;
    }

    public void setPkvlaue(String pkvlaue) {
        this.pkvlaue = pkvlaue;
    }

    public String getTblnam() {
        return tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getPgmid() {
        return pgmid;
    }

    public void setPgmid(String pgmid) {
        this.pgmid = pgmid;
    }

    @Override
    public String toString() {
        return "SealAddBean{" +
                "result='" + result + '\'' +
                ", pkvlaue='" + pkvlaue + '\'' +
                ", tblnam='" + tblnam + '\'' +
                ", pgmid='" + pgmid + '\'' +
                '}';
    }
}
