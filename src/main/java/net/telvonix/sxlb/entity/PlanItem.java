/*
 * Plain holder of public text fields; counts and progress are strings, so any arithmetic on them
 * needs parsing first.
 */
package net.telvonix.sxlb.entity;

/**
 * 项目计划列表的一行：type 为 "plan" 是计划，其余为任务
 */
public class PlanItem {
    public String type;
    public String progress;
    public String wbstitle;
    public String startdate;
    public String enddate;
    public String todocount;
    public String totalcount;
    public String taskprogress;
    public String tasktitle;
    public String taskplanstarttime;
    public String taskplanendtime;
    public String taskcreator;
}
