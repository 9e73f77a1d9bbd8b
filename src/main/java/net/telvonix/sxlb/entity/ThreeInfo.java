package net.telvonix.sxlb.entity;

/**
 * 单据字段: 名称, 值, 记录id, 明细编号
 */
public class ThreeInfo {
    public String name;
    public String value;
    public String id;
    public String no;
}
