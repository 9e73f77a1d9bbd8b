/*
 * Holds a list reply of NewsEntity rows with an int total, plus newprograms as name and value
 * pairs.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.ArrayList;

import net.telvonix.sxlb.entity.NewsEntity;

/**
 * 拟办事项列表返回bean
 * 
 */
public class NoteListBean {
	public String result;       //"success"
	public ArrayList<NewsEntity> rows;
	public int total;					 // : 8
	public ArrayList<NameValueBean> newprograms;
}
