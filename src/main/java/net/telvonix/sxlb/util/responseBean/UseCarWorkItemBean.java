package net.telvonix.sxlb.util.responseBean;

/**
 * One car request row. total sits on each row as text instead of on a list wrapper.
 */
public class UseCarWorkItemBean {
    public String carordeNo;
    public String reasonSht;
    public String total;
    public String userId;
    public String userName;
    public String status;
    public String pgmId;
    public String tblNam;
    public String fstusrDtm;
    public String arriveplaceSht;
    public String orderempId;
    public String instNo;
    public String todoNo;
    public String staTYP;
}
