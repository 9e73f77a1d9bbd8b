/*
 * Shows car-use applications page by page in a pull-to-refresh list. It opens UseCarActivity empty
 * from the header's add button, or with a row's carordeNo as "pkValue". onResume and pull-down
 * reset page to 1 and reload, and pull-up fetches the next page. The callback in
 * getDataFromService appends that page to rows, hands the whole list to the adapter and advances
 * page.
 */
package net.telvonix.sxlb.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.entity.ActivityListResult;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ListEmptyFiller;
import net.telvonix.sxlb.ui.view.xlist.XListView;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;
import net.telvonix.sxlb.util.responseBean.UseCarWorkItemBean;

/**
 * 用车申请列表
 */
public class UseCarListActivity extends BaseActivity implements XListView.IXListViewListener {
    private HeaderLayout mHeaderLayout;
    private XListView listview;
    private UseCarListAdapter mAdapter;

    /**
     * Every page loaded since the last reset. Clicks read from here, while the adapter keeps its
     * own copy made by setList.
     */
    private List<UseCarWorkItemBean> rows = new ArrayList<UseCarWorkItemBean>();
    /**
     * The next page to request: 1 after a reset, raised by one after each successful load.
     */
    private int page = 1;
    private int limit = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usecar_list);
        initHeaderView();
        initListView();
    }

    /**
     * 每次回到本页面都从第一页重新加载，新建或修改后的变化随之显示
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getDataFromService();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getString(R.string.usecar_list_title));
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(UseCarListActivity.this, UseCarActivity.class));
                    }
                });
    }

    private void initListView() {
        listview = (XListView) findViewById(R.id.usecar_list);
        listview.setPullRefreshEnable(true);
        // Off until a response shows that more rows exist than have been loaded.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new UseCarListAdapter(this);
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一行是列表头
                Intent i = new Intent(UseCarListActivity.this, UseCarActivity.class);
                // With the header at position 0, tapping position 1 opens rows.get(0).
                i.putExtra("pkValue", rows.get(position - 1).carordeNo);
                startActivity(i);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataFromService();
    }

    @Override
    public void onLoadMore() {
        // page was already advanced by the last success, so this asks for the following page.
        getDataFromService();
    }

    private void getDataFromService() {
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getUseCarList(page, limit, new ParseCallback<ActivityListResult<UseCarWorkItemBean>>() {
            @Override
            public void complete(Exception e, ActivityListResult<UseCarWorkItemBean> result) {
                closeProgressDialog();
                // Ends the pull-down animation on success and on error alike.
                listview.stopRefresh();
                if (e == null) {
                    // A first page replaces the list instead of appending, so a reload does not
                    // duplicate rows.
                    if (page == 1) {
                        rows.clear();
                    }
                    // 已加载的条数少于总数时可以加载更多
                    listview.setPullLoadEnable(page * limit < result.getTotal());
                    // Load-more was just set by comparing page * limit with the total. With limit
                    // 15 and a total of 40, after page 2 the check 30 < 40 keeps it on, and after
                    // page 3 the check 45 < 40 turns it off.
                    rows.addAll(result.getRows());
                    mAdapter.setList(rows);
                    // Only a success advances page, so a failed load asks for the same page next
                    // time.
                    page++;
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }
}
