/*
 * One version row; versionCode is kept as text, not a number.
 */
package net.telvonix.sxlb.entity;

public class VersionInfoBean {
    public String versionCode;
    public String time;
    public String description;
}
