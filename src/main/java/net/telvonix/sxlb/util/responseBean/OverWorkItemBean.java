/*
 * One row of OverWorkListBean: a subset of OverWorkInfo's fields plus over_reason.
 */
package net.telvonix.sxlb.util.responseBean;

public class OverWorkItemBean {
    public String ovwno;
    public String begindtm;
    public String enddtm;
    public String wfsta;
    public String ovwamt;
    public String over_reason;
}
