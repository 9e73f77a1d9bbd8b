/*
 * Plain pair of public strings with no logic of its own.
 */
package net.telvonix.sxlb.entity;

/**
 * 子表: 名称和表名
 */
public class TwoInfo {
    public String name;
    public String no;
}
