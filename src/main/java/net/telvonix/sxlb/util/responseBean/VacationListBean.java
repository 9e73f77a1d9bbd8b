/*
 * List reply wrapping VacationItemBean rows with result and an int total.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.ArrayList;

public class VacationListBean {
    public String result;
    public int total;
    public ArrayList<VacationItemBean> rows;
}
