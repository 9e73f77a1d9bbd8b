/*
 * Holds the getStampDetail response for one seal application, filled by fastjson from the JSON
 * keys that match the field names. SealDetailActivity puts most fields into its labels and takes
 * pgmid and tblnam for the approval-flow screen. It also feeds filelist to SealDetailAdapter and
 * reads the public attach list directly.
 */
package net.telvonix.sxlb.ui.seal;

import java.util.List;

import net.telvonix.sxlb.entity.AttachEntity;

/**
 * 印章申请
 */
public class SealDetailBean {

    /**
     * "result":"success",
     * "id":"0001000408",
     * "applydeptnam":"电气检修部",
     * "applydate":"2016.04.12",
     * "typeId":"1",
     * "typeName":"公章",
     * "reason":"一般业务文件",
     * "filelist":[{
     * "filename":"画图软件开发",
     * "filenum":"1",
     * "pagenum":"5",
     * "stampnum":"1",
     * "note":"75"
     * }]
     */

    private String id;
    /**
     * Shown in the state label exactly as received; no mapping is applied.
     */
    private String state;
    private String applydeptnam;
    private String applyusernam;
    private String applydate;
    /**
     * typeId is kept, but the detail screen displays only typeName.
     */
    private String typeId;
    private String typeName;
    private String send;
    private String place;
    private String reason;
    /**
     * jyusernam fills the supervise label and gyusernam the executor label on the detail screen.
     */
    private String jyusernam;
    private String gyusernam;
    /**
     * pgmid and tblnam are not displayed; they are passed as the pgmId and tblNam extras when the
     * flow button is tapped.
     */
    private String pgmid;
    private String tblnam;
    /**
     * The detail screen does not check this value; any non-null parsed bean is displayed whatever
     * result holds.
     */
    private String result;
    /**
     * Each element is parsed into a SealItemBean; if the key is absent the list is null, which
     * SealDetailAdapter treats as zero rows.
     */
    private List<SealItemBean> filelist;
    /**
     * Public and without accessors, so fastjson fills it as a field and the activity reads it
     * directly, hiding the image area when it is null or empty.
     */
    public List<AttachEntity> attach;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getApplydeptnam() {
        return applydeptnam;
    }

    public void setApplydeptnam(String applydeptnam) {
        this.applydeptnam = applydeptnam;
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

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getJyusernam() {
        return jyusernam;
    }

    public void setJyusernam(String jyusernam) {
        this.jyusernam = jyusernam;
    }

    public String getGyusernam() {
        return gyusernam;
    }

    public void setGyusernam(String gyusernam) {
        this.gyusernam = gyusernam;
    }

    public List<SealItemBean> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<SealItemBean> filelist) {
        this.filelist = filelist;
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
}
