/*
 * One name and value pair, as used in FieldOptionBean groups and NoteListBean's newprograms.
 */
package net.telvonix.sxlb.util.responseBean;

public class NameValueBean {
	
	public String name;
	public String value;

}
