/*
 * Holds a leave detail reply: status and date fields as plain strings, plus a list of attachments.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.entity.AttachEntity;

public class VacationDetailBean {
    public String result;//": "success",//查询结果
    public String pgmId;//": "CH_VACATIONAPP",编号
    public String tblNam;//": "CH_VACATIONAPP",编号
    /**
     * Starts as an empty list, so a bean made with the default constructor has attachments ready
     * to iterate or add to.
     */
    public List<AttachEntity> attachments = new ArrayList<>();
    public String vacateno;//请假单号
    public String username;//请假人
    public String vacname;//": "事假",请假类型
    public String startdtm;//": "2015-06-03",请假起始时间
    public String enddtm;//": "2015-06-10",请假终止时间
    public String daynum;//": "8.00",请假时长
    public String status;//": "审核中",审批阶段
    public String detailexplain;//请假原因
    public String applydtm;//": "2015-06-18",申请日期
    public String chargename;//部门负责人
    public String deptname;//所在单位
    public String emernum;//应急电话
    public String vacid;//请假id
    public String isLeader;

}
