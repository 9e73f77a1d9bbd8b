/*
 * One row of VacationListBean; Serializable, so it can be put into an Intent or Bundle extra.
 */
package net.telvonix.sxlb.util.responseBean;

import java.io.Serializable;

public class VacationItemBean implements Serializable{
    public String vactypename;
    public String detailexplain;
    public String status;
    public String appdtm;
    public String vacateno;
}
