/*
 * Holds a submit reply: the result flag and the returned title, content, username and creatdate,
 * all as strings.
 */
package net.telvonix.sxlb.util.responseBean;

/**
 * 请示工作的提交返回bean
 * 
 * 
 */
public class WorkWithBean {
	
	public String result;			//"success",返回值,请示工作,请示成功
	public String title;		    //报告事项,返回值,只知道是提交后才有的值 
	public String content;		    //"11",内容,返回值,只知道是提交后才有的值
	public String username;			//个人名,当前用户名，completed_person,返回值,只知道是提交后才有的值
	public String creatdate;		//"2015-04-27",创建时间,当前时间,返回值,只知道是提交后才有的值

}
