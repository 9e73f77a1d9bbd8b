/*
 * Target of fastjson's parse in AppUpdate.getAppVersionList: result holds the server's status text
 * and rows the page of versions, each left null when missing.
 */
package net.telvonix.sxlb.appupdate;

import java.util.List;

import net.telvonix.sxlb.entity.VersionInfoBean;

public class VersionInfoResp {
    private String result;
    private List<VersionInfoBean> rows;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<VersionInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<VersionInfoBean> rows) {
        this.rows = rows;
    }
}
