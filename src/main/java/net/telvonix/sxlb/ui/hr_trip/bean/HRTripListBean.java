/*
 * Holds one row of the getTripList rows: the trip's key and id, application date, workflow status,
 * type, place, planned begin and end, and employee. Like HROutWorkInfoBean, it keeps every value
 * as a String with plain accessors and no checks, using the same field names for the subset of
 * detail fields it carries.
 */
package net.telvonix.sxlb.ui.hr_trip.bean;

/**
 * 出差申请列表的一行 (getTripList 的 rows)
 */
public class HRTripListBean {
    /**
     * Starts null like every field here; nothing in this class guarantees that a row has a key.
     */
    private String trip_no;//单据主键
    private String trip_id;//出差申请单ID
    private String app_date;//申请日期
    private String wf_sta;//流程状态
    private String trip_typ;//申请类型
    private String trip_address;//出差地点
    /**
     * Dates arrive and leave as text; sorting or formatting them is left to whoever reads them.
     */
    private String plan_begin_dtm;//计划起始时间
    private String plan_end_dtm;//计划截止时间
    private String emp_id;//员工

    public String getTrip_no() {
        return trip_no;
    }

    public void setTrip_no(String trip_no) {
        this.trip_no = trip_no;
    }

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

    public String getTrip_typ() {
        return trip_typ;
    }

    public void setTrip_typ(String trip_typ) {
        this.trip_typ = trip_typ;
    }

    public String getTrip_address() {
        return trip_address;
    }

    public void setTrip_address(String trip_address) {
        this.trip_address = trip_address;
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

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }
}
