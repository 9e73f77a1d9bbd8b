/*
 * List reply wrapping OverWorkItemBean rows with result and an int total.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.ArrayList;

public class OverWorkListBean {
    public String result;
    public int total;
    public ArrayList<OverWorkItemBean> rows;

}
