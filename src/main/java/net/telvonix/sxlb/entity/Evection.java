package net.telvonix.sxlb.entity;

/**
 * 出差申请
 */
public class Evection {
}
