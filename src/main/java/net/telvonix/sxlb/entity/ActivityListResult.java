/*
 * Generic so one class carries a page of any row type; total defaults to 0 and rows to null until
 * set.
 */
package net.telvonix.sxlb.entity;

import java.util.List;

/**
 * 列表分页返回: 总条数和当前页的数据
 */
public class ActivityListResult<T> {

    private int total;
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
