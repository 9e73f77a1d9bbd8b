package net.telvonix.sxlb.util.responseBean;

/** 点击出差申请列表上的项，下一页的详情数据
 * 
 */
public class EvectionDetailBean {
    /**
     * Every field is text, including the type code and the yyyy-MM-dd dates. Parse them before
     * comparing or counting days.
     */
    public String result;        //"success"
    public String pgmId;         //"CH_EVECTIONAPP",编号
    public String tblNam;        //"CH_EVECTIONAPP"
    public String evectionno;    //出差申请单号
    public String evectionid;    //出差申请的GUID
    public String evectiontype;  //"1",出差事由,0加班，1出差
    public String status;        //"通过",审批阶段
    public String evectionreason;//出差原因
    public String evectionway;   //交通方式
    public String participant ;  //出差人
    public String ownernam;      //出差负责人
    public String ownercstnam;   //出差人部门名
    public String evectiongoal;  //出差目的
    public String evectionplace; //"上海市",出差地
    public String evectionstarttime; //"2015-05-21",出差开始时间
    public String evectionendtime;   //"2015-05-26"  出差结束时间
	
}
