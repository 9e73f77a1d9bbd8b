/*
 * Shows a checkable list of types fetched from the server and hands the checked ones back to the
 * calling activity. onCreate reads the title and action extras, sets up the header and list, then
 * posts a request to the URL built from the action; parseResult fills mTotalList and passes it to
 * the adapter. Each row tap flips one bean's checked flag and rebuilds mSelectedList from
 * mTotalList, so both lists hold the same bean objects. The header's right text returns
 * mSelectedList under "resultList" with RESULT_OK, but only once something is checked.
 */
package net.telvonix.sxlb.util.MultiSelect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.seal.SealTypeBean;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.xlist.XListView;
import net.telvonix.sxlb.util.HttpRequestLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiSelectActivity extends BaseActivity implements XListView.IXListViewListener {

    @InjectView(R.id.headerLayout)
    HeaderLayout headerLayout;
    @InjectView(R.id.multi_select_listview)      XListView xListView;

    private MultiSelectAdapter mAdatper;
    private String mTitle,mAction;
    /**
     * Every row parsed from the reply, in server order; the beans' checked flags are the only
     * selection state.
     */
    private ArrayList<SealTypeBean> mTotalList = new ArrayList<>();
    /**
     * Checked subset of mTotalList, rebuilt after each tap and returned on confirm.
     */
    private ArrayList<SealTypeBean> mSelectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_selectperson_activity);
        ButterKnife.inject(this);

        // Extras come first: initView shows mTitle and getTotalList builds its URL from mAction.
        getIntentData();
        initView();

        // Runs after initView because the reply handler passes the parsed list to mAdatper.
        getTotalList();

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the caller left an extra out.
        mTitle = intent.getStringExtra("title");
        mAction = intent.getStringExtra("action");
    }

    private void initView() {
        headerLayout.showLeftBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout.showTitle(mTitle);
        headerLayout.setRightText("确定");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast and keeps the screen open.
                if(mSelectedList.isEmpty()){
                    toast("请选择类型");
                }else{
                    finishWithResult();
                }
            }
        });

        // Both pull gestures are off, so the list comes only from the request made in onCreate.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);

        mAdatper = new MultiSelectAdapter(this);
        xListView.setAdapter(mAdatper);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the list's header view takes position 0
                int tempPos = position - 1;

                // Example: tapping the first data row gives position 1, tempPos 0, and flips the
                // first bean.
                mTotalList.get(tempPos).setChecked(
                        !mTotalList.get(tempPos).isChecked());
                mAdatper.notifyDataSetChanged();

                handlerSeleted();
            }
        });

    }

    /**
     * Rebuilds the selection from scratch instead of adding or removing the tapped bean, so it
     * always follows mTotalList's order.
     */
    private void handlerSeleted(){
        mSelectedList.clear();
        for(int i = 0 ; i < mTotalList.size(); i++){
            if(mTotalList.get(i).isChecked()){
                mSelectedList.add(mTotalList.get(i));
            }
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The list goes under the key "resultList" in the result intent's extras.
        bundle.putParcelableArrayList("resultList", mSelectedList);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getTotalList() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();//获取基础参数

        HttpRequestLog.e("request", App.ctx.getUrl(mAction), params);

        // Both callbacks close the progress dialog; on failure the error message is shown and the
        // list stays empty.
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl(mAction), params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                closeProgressDialog();
                parseResult(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                closeProgressDialog();
                toast(error.getMessage());
            }
        });
    }

    /**
     * Expects {"result":"success","rows":[{"no":..,"name":..}]}. Any other result leaves the list
     * empty. A parse error shows a toast. A missing "no" or "name" becomes "".
     */
    private void parseResult(String result) {
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                String rlt = jsonObject.optString("result");
                if ("success".equals(rlt)) {
                    // getJSONArray throws if "rows" is missing, which lands in the catch and shows
                    // the error toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        mTotalList.add(new SealTypeBean(object.optString("no"), object.optString("name")));
                    }
                    mAdatper.setList(mTotalList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("数据错误");
            }
        }
    }

    /**
     * Required by IXListViewListener; with both pull gestures off in initView, there is nothing to
     * do here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
