/*
 * Shows one seal application in read-only form. The id arrives as an intent extra, and a POST to
 * the getStampDetail URL fetches the details. The parsed SealDetailBean then fills the labels, the
 * list of files to be stamped and an attachment area. onCreate must run getIntentData and initView
 * before getSealDetail, because the request needs pkValue and its callback writes into the views
 * that initView looks up. The header's flow button opens ApprovalDetailSPActivity with pgmId,
 * tblNam and pkValue; the first two are only set once a detail response has been shown.
 */
package net.telvonix.sxlb.ui.seal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.LoginUser;
import net.telvonix.sxlb.ui.approval.ApprovalDetailSPActivity;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.ExpandListView;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.util.HttpRequestLog;
import net.telvonix.sxlb.util.HttpUtils.HttpUtils;

/**
 * 印章申请
 */
public class SealDetailActivity extends BaseActivity {
    private static final String TAG = "SealDetailActivity";
    /**
     * Primary key of the application, read from the SealListActivity.INTENT_KEY_PKVALUE extra and
     * sent as the pkvalue body parameter; it stays null if the activity starts without an intent
     * or without that extra.
     */
    private String pkValue;//id
    private HeaderLayout mHeaderLayout;
    private TextView mOrgTextView;
    private TextView mDeptTextView;
    private TextView mHandlerTextView;
    private TextView mDateTextView;
    private TextView mStateTextView;
    private TextView mStampTextView;
    private TextView mSuperviseTextView;
    private TextView mExecutorTextView;
    private TextView mDiliverTextView;
    private TextView mPlaceonTextView;
    private TextView mReasonTextView;
    private ExpandListView mListView;
    private SealDetailAdapter mAdapter;

    /**
     * pgmId and tablNam are copied from the detail response in showSealDetail and forwarded by the
     * flow button; they are null until that request succeeds.
     */
    private String pgmId;
    private String tablNam;
    private ImageLayout imageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_detail);
        initHeader();
        getIntentData();
        initView();
        getSealDetail();
    }

    /**
     * Sends one POST with the shared base parameters from App.ctx.getParams_2 plus pkvalue; the
     * progress dialog shown here is closed in both callbacks, so either outcome dismisses it.
     */
    private void getSealDetail() {
        showProgressDialog("正在获取印章申请详情...");
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("pkvalue", pkValue);

        HttpRequestLog.e("request", App.ctx.getUrl("getStampDetail"), params);
        httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getStampDetail"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        closeProgressDialog();
                        // fastjson maps the JSON keys onto SealDetailBean by name; a null result
                        // is only logged, and the screen keeps its layout text with no message to
                        // the user.
                        SealDetailBean bean = JSON.parseObject(responseInfo.result, SealDetailBean.class);
                        if (bean != null) {
                            showSealDetail(bean);
                        } else {
                            Log.i(TAG, "bean is null...");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        closeProgressDialog();
                        // The library's exception message is shown as a toast and no retry
                        // follows, so the details stay unfilled until the screen is opened again.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * 显示
     */
    private void showSealDetail(SealDetailBean bean) {
        tablNam = bean.getTblnam();
        pgmId = bean.getPgmid();
        LoginUser loginUser = App.ctx.getLoginUser();
        if (loginUser != null) {
            // The organisation comes from the logged-in user, not from the response; with no login
            // user the label keeps its layout text.
            mOrgTextView.setText(loginUser.getOrgName());
        }
        mDeptTextView.setText(bean.getApplydeptnam());
        mHandlerTextView.setText(bean.getApplyusernam());
        mDateTextView.setText(bean.getApplydate());
        mStateTextView.setText(bean.getState());
        mStampTextView.setText(bean.getTypeName());
        mSuperviseTextView.setText(bean.getJyusernam());
        mExecutorTextView.setText(bean.getGyusernam());
        mDiliverTextView.setText(bean.getSend());
        mPlaceonTextView.setText(bean.getPlace());
        mReasonTextView.setText(bean.getReason());

        List<SealItemBean> itemBeanList = bean.getFilelist();
        // A new adapter is built for each response and holds the bean's list by reference; a null
        // filelist gives zero rows.
        mAdapter = new SealDetailAdapter(this, itemBeanList);
        mListView.setAdapter(mAdapter);

        // Attachments are view-only here; when the response has none, the whole image area is
        // hidden rather than left empty.
        imageLayout.setEditable(false);
        if (bean.attach != null && bean.attach.size() > 0) {
            imageLayout.setDocs(bean.attach);
        } else {
            imageLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mOrgTextView = (TextView) findViewById(R.id.tv_org);
        mDeptTextView = (TextView) findViewById(R.id.tv_dept);
        mHandlerTextView = (TextView) findViewById(R.id.tv_handler);
        mDateTextView = (TextView) findViewById(R.id.tv_date);
        mStateTextView = (TextView) findViewById(R.id.tv_state);
        mStampTextView = (TextView) findViewById(R.id.tv_stamp);
        mSuperviseTextView = (TextView) findViewById(R.id.tv_supervise);
        mExecutorTextView = (TextView) findViewById(R.id.tv_executor);
        mDiliverTextView = (TextView) findViewById(R.id.tv_deliver);
        mPlaceonTextView = (TextView) findViewById(R.id.tv_placeon);
        mReasonTextView = (TextView) findViewById(R.id.tv_reason);
        mListView = (ExpandListView) findViewById(R.id.lv_seal);
        mListView.setFocusable(false);
        imageLayout = (ImageLayout) findViewById(R.id.imageLayout);
        // The layout is initialised here, before the response callback calls setEditable and
        // setDocs on it.
        imageLayout.init(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            pkValue = intent.getStringExtra(SealListActivity.INTENT_KEY_PKVALUE);
        }
    }

    /**
     * 初始化
     */
    private void initHeader() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("印章申请详情");
        // The listener reads the fields when tapped, not when registered, so a tap after the
        // detail has loaded forwards the loaded pgmId and tablNam.
        mHeaderLayout.showRightImageButton(R.drawable.flow_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SealDetailActivity.this, ApprovalDetailSPActivity.class);
                intent.putExtra("pgmId", pgmId);
                intent.putExtra("tblNam", tablNam);
                intent.putExtra("pkValue", pkValue);
                startActivity(intent);
            }
        });
    }
}
