/*
 * Holds the reply to a save; the sample below shows msginfo carrying the reason a failed save was
 * refused, with pkValue empty.
 */
package net.telvonix.sxlb.util.responseBean;

public class AddOverWorkBean {

    public String result;
    public String pgmId;
    public String tblNam;
    public String pkValue;
    public String msginfo;

    /*{"result":"failed","msginfo":"此时间段内系统未找到符合条件的考勤数据，无法自动带出申报的加班次数！","pgmId":"CH_OVERWORKAPP","tblNam":"CH_OVERWORKAPP","pkValue":""}*/
    @Override
    public String toString() {
        return "result:"+result+" pgmId:"+pgmId+" tblNam:"+tblNam+" pkValue:"+pkValue+" msginfo:"+msginfo;
    }


}
