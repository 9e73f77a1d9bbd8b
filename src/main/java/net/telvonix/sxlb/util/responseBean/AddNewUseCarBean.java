/*
 * Holds the reply to saving a car-use request; toString joins its four fields into one line.
 */
package net.telvonix.sxlb.util.responseBean;

public class AddNewUseCarBean {
    public String result;       //failed   success
    public String pgmId;        //编号
    public String tblNam;       //X_INPLAT_VEHICLE_CARORDE
    public String carordeNo;      //保存时返回的用车申请单号
	
	@Override
	public String toString() {
		return "result:"+result+" carordeNo"+carordeNo+" pgmId:"+pgmId+" tblNam:"+tblNam;
	}

}
