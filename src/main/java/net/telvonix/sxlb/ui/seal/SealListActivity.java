/*
 * Lists seal applications page by page and opens the tapped one in SealDetailActivity.
 * getSealListData posts page and limit to the getStampApplyList URL, and
 * parseToSealListBeanListResult turns the reply into a total plus rows. Those rows go into mData,
 * which is copied into SealListAdapter. Pull-to-refresh and every onResume reload from page one,
 * while load-more appends the next page. Load-more stays enabled only while the total exceeds what
 * the fetched pages could hold.
 */
package net.telvonix.sxlb.ui.seal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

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
import net.telvonix.sxlb.entity.ActivityListResult;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ListEmptyFiller;
import net.telvonix.sxlb.ui.view.xlist.XListView;
import net.telvonix.sxlb.util.HttpRequestLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 印章申请列表页面
 */
public class SealListActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    /**
     * Extra key shared with SealDetailActivity, which reads the tapped row's pkvalue under it.
     */
    public static final String INTENT_KEY_PKVALUE = "key_pkvalue";
    private static final String TAG = "SealListActivity";
    private HeaderLayout mHeaderLayout;
    private XListView mListView;
    private SealListAdapter mAdapter;

    /**
     * Every row fetched so far, in page order; the adapter keeps its own copy, replaced after each
     * successful response.
     */
    private List<SealListBean> mData = new ArrayList<>();
    /**
     * Next page to request; reset to 1 on reload and advanced only after a successful parse, so a
     * failed request asks for the same page again.
     */
    private int mPage = 1; // 页号
    private int mLimit = 20; // 每页最大数据量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_list);
        initView();
    }

    private void initView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("印章申请");
        mHeaderLayout.showRightImageButton(R.drawable.eventhome_add_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SealListActivity.this, SealAddActivity.class);
                startActivity(intent);
            }
        });

        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mAdapter = new SealListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        ListEmptyFiller.fill(this, mListView, "暂无数据");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return to this screen, for example from SealAddActivity,
        // so the list is reloaded without a manual pull.
        getSealListData(true);
    }

    /**
     * 获取用印申请列表数据
     *
     * @param reload true -- 为下拉刷新操作； false -- 加载更多
     */
    private void getSealListData(final boolean reload) {
        showProgressDialog("正在加载数据...");
        // Reset before the parameters are built, so a reload asks for the first page even after
        // earlier load-more calls.
        if (reload) mPage = 1;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(mPage));
        params.addBodyParameter("limit", String.valueOf(mLimit));

        HttpRequestLog.e("request", App.ctx.getUrl("getStampApplyList"), params);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getStampApplyList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        mListView.stopRefresh();
                        ActivityListResult<SealListBean> resultBean = parseToSealListBeanListResult(responseInfo
                                .result);
                        if (resultBean != null) {
                            int total = resultBean.getTotal();
                            if (reload) {
                                // Clearing only here, once the reply has been parsed, keeps the
                                // old rows visible while a refresh is under way.
                                mData.clear();
                            }
                            mData.addAll(resultBean.getRows());
                            mAdapter.setBeans(mData);
                            // With limit 20 and total 45: page 1 gives 20 < 45, page 2 gives 40 <
                            // 45, and page 3 gives 60 < 45, false, which turns load-more off.
                            mListView.setPullLoadEnable(mPage * mLimit < total);
                            // Incremented after the check above, so that check uses the number of
                            // the page just received.
                            mPage++;
                        } else {
                            // A parse failure only logs; mData and the adapter keep the rows they
                            // had.
                            Log.i(TAG, "bean is null...");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        mListView.stopRefresh();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * {
     * "total": "1",
     * "rows": [
     * {
     * "pkvalue": "0001000407",
     * "state": "流程结束",
     * "applydate": "2016.04.07",
     * "applydeptnam": "电气检修部",
     * "reason": "一般业务文件"
     * }
     * ]
     * }
     */
    public ActivityListResult<SealListBean> parseToSealListBeanListResult(String result) {
        // Builds the result by hand with org.json; getInt also reads a total sent as a string such
        // as "1", and optString turns each row key that is missing into an empty string.
        ActivityListResult<SealListBean> resultBean = new ActivityListResult<SealListBean>();
        List<SealListBean> rows = new ArrayList<SealListBean>();
        SealListBean bean = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The response must carry a numeric total and a rows array. Without them, as in an
            // error object, getInt and getJSONArray throw a JSONException and no bean is returned.
            int total = jsonObject.getInt("total");
            JSONArray array = jsonObject.getJSONArray("rows");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                bean = new SealListBean();
                bean.setSend(object.optString("send"));
                bean.setApplydate(object.optString("applydate"));
                bean.setApplyusernam(object.optString("applyusernam"));
                bean.setPkvalue(object.optString("pkvalue"));
                bean.setState(object.optString("state"));
                bean.setReason(object.optString("reason"));
                bean.setApplydeptnam(object.optString("applydeptnam"));
                rows.add(bean);
            }
            resultBean.setTotal(total);
            resultBean.setRows(rows);
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error discards the rows parsed so far and yields null, which the caller
            // treats as nothing received.
            resultBean = null;
        }
        return resultBean;
    }

    /**
     * 跳转到详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mData != null) {
            Intent intent = new Intent(this, SealDetailActivity.class);
            // The list's positions run one ahead of mData here, so position 1 maps to mData index
            // 0.
            intent.putExtra(INTENT_KEY_PKVALUE, mData.get(position - 1).getPkvalue());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        getSealListData(true);
    }

    @Override
    public void onLoadMore() {
        getSealListData(false);
    }
}
