/*
 * Plain holder; WorkFlowUtil shows name in its popup and sends no as commandNo.
 */
package net.telvonix.sxlb.ui.approval;

/**
 * 流程命令: 命令号和名称
 */
public class CommandEntity {
    public String no;
    public String name;
}
