/*
 * Holds an attachment list reply: result and total as strings, plus the AttachEntity rows.
 */
package net.telvonix.sxlb.util.responseBean;

import java.util.List;

import net.telvonix.sxlb.entity.AttachEntity;

/**
 * 附件列表返回
 */
public class AttachListResp {

	public String result;		//success,进入detail返回值里有此字段，提交不返回此字段
	public String total;	 	//12，进入detail返回值里有此字段，提交不返回此字段
	public List<AttachEntity> rows;
}
