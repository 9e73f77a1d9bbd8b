/*
 * Holds one row of the seal application list, filled field by field by SealListActivity from the
 * rows array of the getStampApplyList reply and shown by SealListAdapter.
 */
package net.telvonix.sxlb.ui.seal;

/**
 * 印章申请申请列表页面Bean
 */
public class SealListBean {
    /**
     * {
     * "total": "1",
     * "rows": [
     * {
     * "pkvalue": "0001000407",
     * "state": "流程结束",
     * "applydate": "2016.04.07",
     * "applydeptnam": "电气检修部",
     * "reason": "一般业务文件"
     * }
     * ]
     * }
     */

    private String pkvalue;
    /**
     * Every field is set through optString, so a key missing from the reply leaves an empty string
     * rather than null.
     */
    private String state;
    /**
     * reason and send are parsed and printed by toString, but the list rows show only applicant,
     * department, date and state.
     */
    private String reason;
    private String applyusernam;
    private String applydate;
    private String applydeptnam;
    private String send;

    /**
     * The tapped row's value is passed to SealDetailActivity under INTENT_KEY_PKVALUE and becomes
     * the pkvalue of its detail request.
     */
    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApplyusernam() {
        return applyusernam;
    }

    public void setApplyusernam(String applyusernam) {
        this.applyusernam = applyusernam;
    }

    public String getApplydate() {
        return applydate;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public String getApplydeptnam() {
        return applydeptnam;
    }

    public void setApplydeptnam(String applydeptnam) {
        this.applydeptnam = applydeptnam;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    @Override
    public String toString() {
        return "SealListBean{" +
                "pkvalue='" + pkvalue + '\'' +
                ", state='" + state + '\'' +
                ", reason='" + reason + '\'' +
                ", applyusernam='" + applyusernam + '\'' +
                ", applydate='" + applydate + '\'' +
                ", applydeptnam='" + applydeptnam + '\'' +
                ", send='" + send + '\'' +
                '}';
    }
}
