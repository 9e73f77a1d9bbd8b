package net.telvonix.sxlb.util.responseBean;

import java.util.List;

import net.telvonix.sxlb.ui.approval.CommandEntity;

/**
 * 请示工作后，提交单提交返回的bean,包含CommandEntity
 * 
 * 
 */
public class WorkWithCommResp {
	
	public String result;		//"success",
	/**
	 * rows has no default and is null unless filled.
	 */
	public List<CommandEntity> rows;
	public String todoNo;		//"{886AAFDE-86CB-4CDC-8614-B195E3A46A64}",返回值,只知道是提交后才有的值
	public String instNo;		//"{A334582E-6536-4611-B0FA-508AA1499248}",返回值,只知道是提交后才有的值
	/**
	 * isaviso is text, so compare it as a string such as "0", not as a number.
	 */
	public String isaviso;   	//"0",返回值,只知道是提交后才有的值
	public String cpteNo;   	//请示工作单号,返回值(CWON_2015-06-15-103,)
    

}
