/*
 * Lists people fetched from the server and returns the one tapped. onCreate sets up the header, a
 * two-line list and the empty text, then calls getPersonList with the optional currNo extra. Each
 * response row becomes a map in persons, which the SimpleAdapter reads directly. A tap builds
 * one-element id and name lists from that map and finishes with RESULT_OK.
 */
package net.telvonix.sxlb.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员: 列出人员(有currNo时只列该公司的), 点选一人后返回
 * "userids"、"usernames"(各含一个元素). 调用方都传 type=1 (单选).
 */
public class SelectPersonActivity extends BaseActivity {

    private ListView listView;
    /**
     * Each map holds userId, userName and deptName. Only userName and deptName are shown. userId
     * is used only in the result.
     */
    private List<Map<String, String>> persons = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list_activity);
        String title = getIntent().getStringExtra("title");
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle(TextUtils.isEmpty(title) ? "选择人员" : title);
        listView = (ListView) findViewById(R.id.select_listview);
        // The two arrays pair up by index: userName goes to text1 and deptName to text2.
        adapter = new SimpleAdapter(this, persons, android.R.layout.simple_list_item_2,
                new String[]{"userName", "deptName"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        ListEmptyFiller.fill(this, listView, "暂无数据");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These are ArrayLists because putStringArrayListExtra takes that type.
                ArrayList<String> userids = new ArrayList<String>();
                ArrayList<String> usernames = new ArrayList<String>();
                userids.add(persons.get(position).get("userId"));
                usernames.add(persons.get(position).get("userName"));
                Intent intent = new Intent();
                intent.putStringArrayListExtra("userids", userids);
                intent.putStringArrayListExtra("usernames", usernames);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // currNo is null when the extra is missing. Then the request carries no currNo.
        getPersonList(getIntent().getStringExtra("currNo"));
    }

    private void getPersonList(String currNo) {
        showProgressDialog("正在加载...");
        RequestParams params = App.ctx.getParams_2();
        // Only null is skipped, so an empty string is still sent.
        if (currNo != null) {
            params.addBodyParameter("currNo", currNo);
        }
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getPersonList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        try {
                            // A missing rows key throws before anything is added. A failure
                            // partway through keeps the people already added.
                            JSONArray rows = new JSONObject(responseInfo.result).getJSONArray("rows");
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                Map<String, String> person = new HashMap<String, String>();
                                // optString fills "" for a missing key, so each map always has all
                                // three keys.
                                person.put("userId", row.optString("userId"));
                                person.put("userName", row.optString("userName"));
                                person.put("deptName", row.optString("deptName"));
                                persons.add(person);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so rows parsed before an error still show.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // On failure the list stays empty, shows its empty text, and the error
                        // message appears as a toast.
                        toast(e.getMessage());
                    }
                });
    }
}
