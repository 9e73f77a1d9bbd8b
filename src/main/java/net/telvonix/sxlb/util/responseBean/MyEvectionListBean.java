/*
 * Holds a list reply: the result flag, the total row count as an int, and the Evection rows.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.ArrayList;

import net.telvonix.sxlb.entity.Evection;

/**
 * 出差申请列表返回bean
 */
public class MyEvectionListBean {
    public String result;               //"success"
    public int total;                   //9
    public ArrayList<Evection> rows;
	
}
