/*
 * Shows a list of companies fetched from a server and returns the one tapped to the calling
 * screen. onCreate binds the views, sets up the header and an ArrayAdapter over datas, then sends
 * a POST to an address built from the "address" shared preferences. On success the JSON is parsed
 * into the App-wide company list and copied into companyList. initData then splits it into the
 * parallel lists datas (names) and ids, which the adapter and the click handler read by the same
 * position. A tap ends the activity with RESULT_OK and the extras companyId and companyName; a
 * failed request shows a toast instead.
 */
package net.telvonix.sxlb.ui.usecar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.Company;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.util.ReadNetData;

/**
 * usage: get available company data from server
 */
public class CompanyActivity extends BaseActivity {
    private static final String TAG = "CompanyActivity";
    @InjectView(R.id.headerLayout)
    HeaderLayout title;
    @InjectView(R.id.company_list)
    ListView company;
    /**
     * Accumulates parsed companies with addAll and is the single source from which initData
     * rebuilds datas and ids.
     */
    private List<Company> companyList = new ArrayList<>();
    /**
     * This exact list object backs the ArrayAdapter, so it must be changed in place with clear and
     * add, never reassigned, or notifyDataSetChanged would not show the new rows.
     */
    private ArrayList<String> datas = new ArrayList<>();  // use to insert data to list
    /**
     * Company ids, kept index-aligned with datas so that position i in the list view maps to the
     * id of the same company.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private BaseAdapter adapter;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list);
        ButterKnife.inject(this);
        app = (App) getApplicationContext();
        Log.i(TAG, "onCreate: companyList.size() = " + companyList.size());
        initTitle();
        initView();
        readCompany();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears both lists before refilling them from companyList, so datas and ids always have equal
     * length and matching indexes.
     */
    private void initData() { // use to storage data
        datas.clear();
        ids.clear();
        for (int i = 0; i < companyList.size(); i++) {
            datas.add(companyList.get(i).getCompanyName());
            ids.add(companyList.get(i).getId());
        }
    }

    private void initTitle() { // set header_layout
        title.showTitle("请选择公司");
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyActivity.this.finish();
            }
        });
    }

    private void initView() { // set click listener
        // Created before any data arrives, over the still empty datas list; rows appear only after
        // parseCompany calls notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datas);
        company.setAdapter(adapter);
        company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position indexes both ids and datas, which is valid because initData
                // fills them in the same loop.
                intent.putExtra("companyId", ids.get(position));
                intent.putExtra("companyName", datas.get(position));
                // The result is set before finish so the caller's onActivityResult receives the
                // chosen id and name.
                setResult(RESULT_OK, intent);
                CompanyActivity.this.finish();
            }
        });
    }

    private void readCompany() { // use http to get data
        HttpUtils httpUtils = new HttpUtils();
        // Posts with no request parameters to the orginfo path (getUrl(true)); the response body
        // string is handed to parseCompany.
        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(true), null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) { // start to parse data
                String result = responseInfo.result;
                parseCompany(result);
            }

            @Override
            public void onFailure(HttpException e, String message) { // connection error
                // Hides the header's refresh indicator and leaves the list as it was.
                title.isShowRefresh(CompanyActivity.this,false);
                Toast.makeText(CompanyActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseCompany(String result) { // use to parse data
        // The parsed list is stored on the App object first, and the screen then reads it back
        // from there.
        app.setCompanies(ReadNetData.parseJsonToCom(result));
        companyList.addAll(app.getCompanies());
        initData();
        adapter.notifyDataSetChanged();
    }

    private String getUrl(boolean isCompany) { // get url
        SharedPreferences sharedPreferences = this.getSharedPreferences("address", Context.MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        if (isCompany) {
            return "http://" + tempIp + ":" + tempPort + "/Liems/webservice/orginfo";
        } else {
            return "http://" + tempIp + ":" + tempPort + "/Liems/webservice/orgnaizinfo";
        }
    }
}
