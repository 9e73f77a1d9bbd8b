/*
 * Holds a detail reply as plain public strings, including ovwno, begindtm and enddtm, wfsta and
 * ovwamt; nothing here parses or checks them.
 */
package net.telvonix.sxlb.util.responseBean;

public class OverWorkInfo {
    public String pgmId;
    public String tblNam;
    public String result;
    public String ovwno;
    public String appdec;
    public String appcstnam;
    public String appdtm;
    public String appusr;
    public String begindtm;
    public String enddtm;
    public String wfsta;
    public String ovwamt;
    public String isfv;
    public String caltyp;
}
