/*
 * Each element of fields is one ArrayList of NameValueBean, matching one inner array of the nested
 * reply.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.ArrayList;

/**  bean: 通过课和表名找到相应的下拉框选项
 *   [[{"name":"...","value":"..."}, ...],
        
        [{"name":"newsform1","value":"3"},{"name":"newsform2","value":"1"},{"name":"newsform3","value":"2"}]]
 */
public class FieldOptionBean {
    public ArrayList<NameValueBean>[] fields;
	
}
