package net.telvonix.sxlb.entity;

/**
 * 通知公告
 */
public class NewsEntity {
}
