/*
 * Shows the app's version history. Each time the screen resumes it shows a progress dialog and
 * asks AppUpdate.getAppVersionList for the list. On a "success" result it copies the returned rows
 * into the list that VersionHistoryListAdapter already renders. The header's right text opens
 * LocalAPKDeleteActivity on a fixed directory, and failures are shown as a toast with either a
 * fixed data-error message or the exception's message.
 */
package net.telvonix.sxlb.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.appupdate.AppUpdate;
import net.telvonix.sxlb.appupdate.VersionInfoResp;
import net.telvonix.sxlb.entity.VersionInfoBean;
import net.telvonix.sxlb.http.util.parser.ParseCallback;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.CustomProgressDialog;
import net.telvonix.sxlb.ui.view.HeaderLayout;

public class VersionHistoryActivity extends BaseActivity {
    private static final String TAG = "VersionHistoryActivity";
    private HeaderLayout mHeaderLayout;
    /**
     * Shared with the adapter by reference, so refilling this list in place is what changes the
     * rows on screen.
     */
    private List<VersionInfoBean> rows = new ArrayList<>();
    private VersionHistoryListAdapter mAdapter;
    private ListView listview;
    private CustomProgressDialog progressDialog;
    private Toast myToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_history_layout);
        initHeaderView();
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only in onCreate, so the list is fetched again after coming
        // back from LocalAPKDeleteActivity or any other screen.
        getVersionHistory();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle(getString(R.string.version_history));
        mHeaderLayout.setRightText(getString(R.string.apk_manager));
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionHistoryActivity.this, LocalAPKDeleteActivity.class);
                // A directory under the external storage root, ending in a slash, handed to
                // LocalAPKDeleteActivity under the key "localfilepath".
                intent.putExtra("localfilepath", Environment.getExternalStorageDirectory() + "/sxlb/app/");
                startActivity(intent);
            }
        });
    }

    private void initListView() {
        listview = (ListView) findViewById(R.id.versionhistory_list);
        mAdapter = new VersionHistoryListAdapter(this, rows);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myToast != null) {
            myToast.cancel();
        }
    }

    public void getVersionHistory() {
        if (myToast != null) {
            myToast.cancel();
        }
        // Created once and reused, since onResume calls this method again each time the screen
        // returns.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(VersionHistoryActivity.this);
        }
        progressDialog.show();

        AppUpdate.getAppVersionList(VersionHistoryActivity.this, 1, 100, new ParseCallback<VersionInfoResp>() {
            @Override
            public void complete(Exception e, VersionInfoResp resp) {
                // Dismissed before the outcome is checked, so the dialog closes on success, on a
                // non-success result and on an exception alike.
                progressDialog.dismiss();
                if (e == null) {
                    if ("success".equals(resp.getResult())) {
                        // Clear then addAll keeps the same list object the adapter already holds;
                        // setListData then mainly serves to call notifyDataSetChanged.
                        rows.clear();
                        rows.addAll(resp.getRows());
                        mAdapter.setListData(rows);
                    } else {
                        toast("数据错误");
                    }
                } else {
                    toast(e.getMessage());
                }
            }
        });
    }

}
