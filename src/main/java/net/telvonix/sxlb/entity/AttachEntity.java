package net.telvonix.sxlb.entity;

/**
 * 附件
 */
public class AttachEntity {
    public String filename;     //文件名
    public String uploadtime;   //上传时间
    public String filesize;     //文件大小(字节)
    public String fileext;      //扩展名
    public String ownername;    //上传人
}
