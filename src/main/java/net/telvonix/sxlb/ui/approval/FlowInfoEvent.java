/*
 * WorkFlowUtil's header constructor reads it only to fill a null tblNam or pkValue.
 */
package net.telvonix.sxlb.ui.approval;

/**
 * 单据详情加载后发出的流程信息(粘性事件), WorkFlowUtil读取
 */
public class FlowInfoEvent {
    public String tblNam;
    public String pkValue;
}
