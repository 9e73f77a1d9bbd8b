/*
 * Carries one file row of a seal application's detail, with every value kept as the String the
 * server sent; SealDetailAdapter shows the same five values that toString prints.
 */
package net.telvonix.sxlb.ui.seal;

/**
 * 印章申请
 */
public class SealItemBean {
    /**
     * 用印文件明细
     * "filename": "画图软件开发",
     * "filenum": "1",
     * "pagenum": "5",
     * "stampnum": "1",
     * "note": "75"
     */

    private String filename;
    /**
     * The counts stay strings, so a value such as "5" is shown exactly as sent and no number
     * parsing can fail here.
     */
    private String filenum;
    private String pagenum;
    private String stampnum;
    private String note;
    private String fileno;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilenum() {
        return filenum;
    }

    public void setFilenum(String filenum) {
        this.filenum = filenum;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getStampnum() {
        return stampnum;
    }

    public void setStampnum(String stampnum) {
        this.stampnum = stampnum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String toString() {
        return "SealItemBean{" +
                "filename='" + filename + '\'' +
                ", filenum='" + filenum + '\'' +
                ", pagenum='" + pagenum + '\'' +
                ", stampnum='" + stampnum + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
