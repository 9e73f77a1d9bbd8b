/*
 * Lists the departments of the company number passed in the intent and returns the tapped one to
 * the caller. onCreate sets up the header, the list, the empty text and the click handler, then
 * starts getDeptList. The response sets companyName and fills two parallel lists. The tapped
 * position indexes both lists, and the name, number, currNo and companyName go back with
 * RESULT_OK.
 */
package net.telvonix.sxlb.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择部门: 列出公司currNo的部门, 点选后返回 "deptname"、"deptno",
 * 以及部门所属公司 "currNo"、"companyName"
 */
public class OrgSelectList extends BaseActivity {

    private ListView listView;
    /**
     * deptNames and deptNos are parallel: index i in each comes from the same response row. The
     * ArrayAdapter wraps deptNames itself, so adding to it and calling notifyDataSetChanged shows
     * the new rows.
     */
    private List<String> deptNames = new ArrayList<String>();
    private List<String> deptNos = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private String currNo;
    private String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list_activity);
        String title = getIntent().getStringExtra("title");
        currNo = getIntent().getStringExtra("currNo");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        // TextUtils.isEmpty treats a missing title extra, which is null, the same as an empty one.
        headerLayout.showTitle(TextUtils.isEmpty(title) ? "选择部门" : title);
        listView = (ListView) findViewById(R.id.select_listview);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deptNames);
        listView.setAdapter(adapter);
        // The empty text shows while no rows exist, including while the request is still loading.
        ListEmptyFiller.fill(this, listView, "暂无数据");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("deptname", deptNames.get(position));
                intent.putExtra("deptno", deptNos.get(position));
                // currNo is the value this screen was started with. companyName is set before any
                // row is added, so it is already filled when a row can be tapped.
                intent.putExtra("currNo", currNo);
                intent.putExtra("companyName", companyName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getDeptList();
    }

    private void getDeptList() {
        showProgressDialog("正在加载...");
        RequestParams params = App.ctx.getParams_2();
        // Adds currNo to the base parameters from App.ctx.getParams_2().
        params.addBodyParameter("currNo", currNo);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getDeptList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // optString gives "" for a missing key. companyName is read before
                            // rows, so it stays set even when rows is missing and getJSONArray
                            // throws.
                            companyName = object.optString("companyName");
                            JSONArray rows = object.getJSONArray("rows");
                            // If a later row fails to parse, the rows already added stay in both
                            // lists, and the two lists stay the same length.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                deptNos.add(row.optString("deptno"));
                                deptNames.add(row.optString("deptname"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so rows parsed before an error still appear.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // On failure the list stays empty and shows its empty text, with the error
                        // message in a toast.
                        toast(e.getMessage());
                    }
                });
    }
}
