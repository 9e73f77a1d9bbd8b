/*
 * Plain holder for the signed-in user's twelve text fields, with a getter and setter each and no
 * other logic. App.getLoginUser builds one by reading each field from the LoginUser preferences
 * under the key of the same name, leaving it null when that key is absent, and returns null
 * instead when the login flag is not set.
 */
package net.telvonix.sxlb.entity;

public class LoginUser {
    /**
     * Copied from the preferences like the rest; nothing in this class reads or checks its value.
     */
    private String result;
    private String orgNo;
    /**
     * App.getParams_2 sends userId and orgNo by reading those preference keys directly, not from
     * an instance of this class.
     */
    private String userId;
    private String positionNo;
    private String userName;
    private String deptName;
    private String position;
    private String photo;
    private String deptNo;
    private String orgVerNo;
    private String orgName;
    private String orgId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPositionNo() {
        return positionNo;
    }

    public void setPositionNo(String positionNo) {
        this.positionNo = positionNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDeptNo() {
        return deptNo;
    }

    public void setDeptNo(String deptNo) {
        this.deptNo = deptNo;
    }

    public String getOrgVerNo() {
        return orgVerNo;
    }

    public void setOrgVerNo(String orgVerNo) {
        this.orgVerNo = orgVerNo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
