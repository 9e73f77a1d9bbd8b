/*
 * Lists the user's business trip applications in pages of 15, with pull-to-refresh and load-more.
 * The header button opens NewTripActivity, and a tapped row opens TripDetailActivity. Every load
 * goes through getDataFromService, which reads and advances the shared page counter. onResume and
 * onRefresh reset that counter to 1 so the list is rebuilt, while onLoadMore fetches the next
 * page. Loaded rows accumulate in rows, which backs both the adapter and the item clicks.
 */
package net.telvonix.sxlb.ui.hr_trip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.ActivityListResult;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.hr_trip.adapter.TripListAdapter;
import net.telvonix.sxlb.ui.hr_trip.bean.HRTripListBean;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ListEmptyFiller;
import net.telvonix.sxlb.ui.view.xlist.XListView;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;

/**
 * 出差申请
 */
public class TripListActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final String TAG = "TripListActivity";
    private HeaderLayout mHeaderLayout;
    private XListView listview;

    /**
     * Backing data for the adapter and for item clicks; it is cleared only when a page-1 response
     * arrives.
     */
    private List<HRTripListBean> rows = new ArrayList<HRTripListBean>();
    /**
     * Next page to request, counted from 1; it is incremented only after a successful load.
     */
    private int page = 1;
    private int limit = 15;

    //ListView的adapter
    private TripListAdapter mAdapter;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_trip);
        app = (App) getApplication();
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 1 here runs on first start and again on every return to this screen,
        // so a trip added in NewTripActivity shows up.
        page = 1;
        getDataFromService();
    }

    private void initHeaderView(){
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请列表");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(TripListActivity.this, NewTripActivity.class);
                        startActivity(i);
                    }
                });
    }


    private void initListView() {
        listview = (XListView) findViewById(R.id.businesstrip_list);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until the first response shows that more rows remain.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);
        mAdapter = new TripListAdapter();
        listview.setAdapter(mAdapter);
        ListEmptyFiller.fill(this, listview, "暂无数据");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("ItemClick","ItemClick");

                Intent i = new Intent(TripListActivity.this, TripDetailActivity.class);
                // The click position is one ahead of the index in rows, so position - 1 maps it
                // back. The row's trip_no becomes pkValue and its wf_sta becomes currNode for the
                // detail screen.
                i.putExtra("pkValue", rows.get(position - 1).getTrip_no());
                i.putExtra("currNode", rows.get(position - 1).getWf_sta());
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
        getDataFromService();
    }

    private void getDataFromService(){
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getTripListResult(page, limit, new ParseCallback<ActivityListResult<HRTripListBean>>() {
            @Override
            public void complete(Exception e, ActivityListResult<HRTripListBean> result) {
                // stopRefresh and closing the dialog run on failure too. A failed load leaves page
                // unchanged, so a retry requests the same page.
                closeProgressDialog();
                listview.stopRefresh();
                if (e == null) {
                    // Page 1 replaces the rows and later pages append. Load-more stays on while
                    // the rows fetched so far fall short of the total. With limit 15 and total 40,
                    // page 1 gives 15 < 40 and page 2 gives 30 < 40, so load-more stays on. Page 3
                    // gives 45 < 40, which is false, so it turns off.
                    if(page == 1){
                        rows.clear();
                    }
                    listview.setPullLoadEnable(page * limit < result.getTotal());
                    rows.addAll(result.getRows());
                    mAdapter.setList(rows);
                    page++;
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }
}
