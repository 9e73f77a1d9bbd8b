/*
 * Holds the detail of one business-trip application, as carried in the info object that
 * HROutWorkInfoResult wraps. Every field is a String with a plain getter and setter that neither
 * converts nor checks anything. Amounts, dates and yes/no answers therefore keep whatever text
 * arrived, and a field stays null until it is set. Besides the form fields it carries the workflow
 * status and the table name, record key and program id of the record.
 */
package net.telvonix.sxlb.ui.hr_trip.bean;

/**
 * 出差申请单据详情 (getHROutWorkInfo 的 info)
 */
public class HROutWorkInfoBean {
    /**
     * No field has a default, so an absent key leaves its field null and its getter returns null.
     */
    private String trip_id;//出差申请单ID
    private String app_date;//申请日期
    private String wf_sta;//流程状态
    private String emp_id;//员工
    private String trip_typ;//申请类型
    /**
     * Stored as text rather than as a boolean; the new-trip screen submits this answer from a
     * free-text field.
     */
    private String job_handover;//是否交接工作
    /**
     * Kept as a string, so the amount is neither parsed nor range-checked here.
     */
    private String expense_amt;//费用（元）
    /**
     * Begin and end are independent strings, and nothing in this class checks that the begin comes
     * first.
     */
    private String plan_begin_dtm;//计划起始时间
    private String plan_end_dtm;//计划截止时间
    private String trip_jtgj_sht;//交通工具简称
    private String trip_address;//出差地点
    private String trip_reason;//出差原因
    private String trip_not;//备注
    private String peer_personnel;//同行人员
    private String trip_plan;//出差目的及主要工作安排
    private String tab_nam;//表名
    /**
     * A separate value from trip_id; neither is derived from the other in this class.
     */
    private String trip_no;//单据主键
    private String program_no;//程序id

    public String getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(String trip_id) {
        this.trip_id = trip_id;
    }

    public String getApp_date() {
        return app_date;
    }

    public void setApp_date(String app_date) {
        this.app_date = app_date;
    }

    public String getWf_sta() {
        return wf_sta;
    }

    public void setWf_sta(String wf_sta) {
        this.wf_sta = wf_sta;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getTrip_typ() {
        return trip_typ;
    }

    public void setTrip_typ(String trip_typ) {
        this.trip_typ = trip_typ;
    }

    public String getJob_handover() {
        return job_handover;
    }

    public void setJob_handover(String job_handover) {
        this.job_handover = job_handover;
    }

    public String getExpense_amt() {
        return expense_amt;
    }

    public void setExpense_amt(String expense_amt) {
        this.expense_amt = expense_amt;
    }

    public String getPlan_begin_dtm() {
        return plan_begin_dtm;
    }

    public void setPlan_begin_dtm(String plan_begin_dtm) {
        this.plan_begin_dtm = plan_begin_dtm;
    }

    public String getPlan_end_dtm() {
        return plan_end_dtm;
    }

    public void setPlan_end_dtm(String plan_end_dtm) {
        this.plan_end_dtm = plan_end_dtm;
    }

    public String getTrip_jtgj_sht() {
        return trip_jtgj_sht;
    }

    public void setTrip_jtgj_sht(String trip_jtgj_sht) {
        this.trip_jtgj_sht = trip_jtgj_sht;
    }

    public String getTrip_address() {
        return trip_address;
    }

    public void setTrip_address(String trip_address) {
        this.trip_address = trip_address;
    }

    public String getTrip_reason() {
        return trip_reason;
    }

    public void setTrip_reason(String trip_reason) {
        this.trip_reason = trip_reason;
    }

    public String getTrip_not() {
        return trip_not;
    }

    public void setTrip_not(String trip_not) {
        this.trip_not = trip_not;
    }

    public String getPeer_personnel() {
        return peer_personnel;
    }

    public void setPeer_personnel(String peer_personnel) {
        this.peer_personnel = peer_personnel;
    }

    public String getTrip_plan() {
        return trip_plan;
    }

    public void setTrip_plan(String trip_plan) {
        this.trip_plan = trip_plan;
    }

    public String getTab_nam() {
        return tab_nam;
    }

    public void setTab_nam(String tab_nam) {
        this.tab_nam = tab_nam;
    }

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

    public String getProgram_no() {
        return program_no;
    }

    public void setProgram_no(String program_no) {
        this.program_no = program_no;
    }
}
