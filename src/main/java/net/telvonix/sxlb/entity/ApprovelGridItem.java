package net.telvonix.sxlb.entity;

/**
 * A module on the home grid: its title and an optional badge count.
 */
public class ApprovelGridItem {
    public String pgmName;
    public String count;
}
