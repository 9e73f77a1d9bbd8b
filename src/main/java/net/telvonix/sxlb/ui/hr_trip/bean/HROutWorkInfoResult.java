/*
 * Wraps the whole getHROutWorkInfo reply: the result text, the trip detail and the attachment
 * list. Only getAttach does any work, and it ensures that callers always get an attachment list
 * they can size.
 */
package net.telvonix.sxlb.ui.hr_trip.bean;

import java.util.ArrayList;

import net.telvonix.sxlb.entity.AttachEntity;
import net.telvonix.sxlb.util.responseBean.AttachListResp;

/**
 * getHROutWorkInfo 的返回: {result, info, attach:{result,total,rows}}
 */
public class HROutWorkInfoResult {
    private String result;
    private HROutWorkInfoBean info;
    private AttachListResp attach;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public HROutWorkInfoBean getInfo() {
        return info;
    }

    public void setInfo(HROutWorkInfoBean info) {
        this.info = info;
    }

    /**
     * Never null, and its rows are never null: the detail screen reads rows.size() directly.
     */
    public AttachListResp getAttach() {
        if (attach == null) {
            attach = new AttachListResp();
        }
        // Covers an attach object that arrived without rows. Both repairs are stored, so later
        // calls return the same object.
        if (attach.rows == null) {
            attach.rows = new ArrayList<AttachEntity>();
        }
        return attach;
    }

    public void setAttach(AttachListResp attach) {
        this.attach = attach;
    }
}
