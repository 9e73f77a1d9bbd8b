package net.telvonix.sxlb.util.responseBean;

/**
 * 创建新的 保存 出差申请
 */
public class AddNewEvectionBean {
    
    public String result;       //failed   success
    public String pgmId;        //编号
    public String tblNam;       //CH_EVECTION
    public String pkValue;      //保存时返回的出差申请单号
	
	@Override
	public String toString() {
		// String concatenation prints a null field as "null".
		return "result:"+result+" pgmId:"+pgmId+" tblNam:"+tblNam+" pkValue:"+pkValue;
	}
	
}
