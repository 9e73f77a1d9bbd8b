/*
 * Builds the form for a new seal-use application and sends it in three steps. The header's submit
 * action first checks the required fields and each file row, then posts the form and the adapter's
 * rows as JSON to "addStampApply". It then uploads any attached images keyed by the returned
 * primary key and table name, and finally hands the returned program id, table name and key to
 * WorkFlowUtil. Picker fields open other activities for a result, and onActivityResult stores each
 * display name as the view's text and its id as the view's tag. Submission reads those ids back
 * from the tags.
 */
package net.telvonix.sxlb.ui.seal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.LoginUser;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.DateChooseView;
import net.telvonix.sxlb.ui.view.ExpandListView;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.ui.view.OrgSelectList;
import net.telvonix.sxlb.ui.view.SelectPersonActivity;
import net.telvonix.sxlb.util.DateFormatUtil;
import net.telvonix.sxlb.util.HttpRequestLog;
import net.telvonix.sxlb.util.MultiSelect.MultiSelectActivity;
import net.telvonix.sxlb.util.MultiSelect.MultiSelectUtil;
import net.telvonix.sxlb.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建印章申请
 *
 */
public class SealAddActivity extends BaseActivity {

    private static final String TAG = "SealAddActivity";

    /**
     * Request codes tell onActivityResult which picker returned. They must stay distinct from each
     * other; the three person pickers share one screen and differ only by this code.
     */
    private static final int INTENT_CHOOSE_HANDLER = 0x111;

    private static final int INTENT_CHOOSE_SUPERVISE = 0x112;

    private static final int INTENT_CHOOSE_EXECUTOR = 0x113;

    private static final int INTENT_CHOOSE_DEPT = 0x114;

    private static final int INTENT_CHOOSE_TYPE = 0x115;

    private HeaderLayout mHeaderLayout;

    /**
     * Passed to WorkFlowUtil as the view it works against once the application is saved.
     */
    private LinearLayout mParentLayout;
    /**
     * For picker fields, the text is what the user sees and the tag holds the id that is
     * submitted; both are always set together.
     */
    private TextView mOrgTextView;
    private TextView mDeptTextView;
    private TextView mHandlerTextView;
    private TextView mDateTextView;
    private TextView mStampTextView;
    private TextView mSuperviseTextView;
    private TextView mExecutorTextView;
    /**
     * The three EditTexts are sent exactly as typed, without trimming.
     */
    private EditText mDiliverEditText;
    private EditText mPlaceonEditText;
    private EditText mReasonEditText;

    private ExpandListView mListView;
    private ImageLayout imageLayout;
    private SealAddAdapter mAdapter;

    private LinearLayout mAddEventLayout;

    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init order matters: initView must find the views and create the adapter before
        // initData attaches it to the list, and initListener needs the views it hooks.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_add);
        initHeader();
        initView();
        initData();
        initListener();
    }

    private void initHeader() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.isShowBackButton(true);
        mHeaderLayout.showTitle("新建印章申请");
        mHeaderLayout.setRightText("提交");
        // The submit button only starts validation; nothing is sent unless enableSubmitSeal
        // passes.
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSealApply();
            }
        });
    }

    /**
     * 人员选择 forResult
     */
    private void choosePerson(int type) {
        Intent intent = new Intent(this, SelectPersonActivity.class);
        // The same extras are used for handler, supervisor and executor; only the request code
        // differs, and onActivityResult keeps just the first returned user.
        intent.putExtra("type", 1);
        intent.putExtra("title", "选取员工");
        startActivityForResult(intent, type);
    }

    /**
     * 选择部门 forResult
     */
    private void chooseDept() {
        Intent intent = new Intent(this, OrgSelectList.class);
        intent.putExtra("title", "选择所属部门");
        // Relies on the org tag set in initData from the logged-in user; the current org number is
        // passed as currNo.
        intent.putExtra("currNo", mOrgTextView.getTag().toString());
        intent.putExtra("level", "0");
        startActivityForResult(intent, INTENT_CHOOSE_DEPT);
    }

    /**
     * 印章类型 forResult
     */
    private void chooseType() {
        Intent intent = new Intent(this, MultiSelectActivity.class);
        intent.putExtra("title", "请选择印章类型");
        intent.putExtra("action", "getStampType");
        startActivityForResult(intent, INTENT_CHOOSE_TYPE);
    }


    private void submitSealApply() {
        // Validation shows a toast for the first problem it finds and returns false, so a failed
        // check sends nothing and shows no progress dialog.
        if (enableSubmitSeal()) {
            showProgressDialog("正在提交用印申请...");

            HttpUtils httpUtils = new HttpUtils();
            // Starts from the shared parameters supplied by App.ctx, and the form fields are added
            // on top of them.
            RequestParams params = App.ctx.getParams_2();
            // Ids come from the tags. The dept tag comes from the login user or the dept picker,
            // and the person tags come from the picker results.
            params.addBodyParameter("applydeptno", mDeptTextView.getTag().toString());
            params.addBodyParameter("applyuserid", mHandlerTextView.getTag().toString());
            // The date is sent as displayed, either the default from DateFormatUtil or whatever
            // DateChooseView wrote into the view.
            params.addBodyParameter("applydate", mDateTextView.getText().toString());
            params.addBodyParameter("place", mPlaceonEditText.getText().toString());
            params.addBodyParameter("type", mStampTextView.getTag().toString());
            params.addBodyParameter("send", mDiliverEditText.getText().toString());
            params.addBodyParameter("reason", mReasonEditText.getText().toString());
            params.addBodyParameter("jyuserid", mSuperviseTextView.getTag().toString());
            params.addBodyParameter("gyuserid", mExecutorTextView.getTag().toString());
            // A JSON array with one object per file row, built by SealAddAdapter.objectToJson.
            params.addBodyParameter("filelist", mAdapter.objectToJson());// 用印文件信息

            // Logs the URL and parameters before the POST is sent.
            HttpRequestLog.e("request", App.ctx.getUrl("addStampApply"), params);
            httpUtils.send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("addStampApply"), params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    closeProgressDialog();
                    //PkVlaue: 主键, TblNam: 表名, PgmId: 程序id
                    SealAddBean bean = JSON.parseObject(responseInfo.result, SealAddBean.class);
                    if (bean != null) {
                        uploadImage(imageLayout,bean);
                    } else
                        Log.i(TAG, "bean is null...");
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // The dialog is closed on failure too, and the user sees the exception
                    // message.
                    closeProgressDialog();
                    toast(e.getMessage());
                }
            });
        }
    }

    /**
     * Starts the approval workflow for the saved application. It passes the program id, table name
     * and primary key from the submit reply, mParentLayout, and the class name of
     * SealListActivity.
     */
    public void showPop(SealAddBean bean) {
        String clazz = SealListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(SealAddActivity.this, mParentLayout, bean.getPgmid(), bean.getTblnam(),bean.getPkvlaue(), clazz, null);
        workFlowUtil.ShowCommandAndJump();
    }


    private void initView() {
        mParentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        mOrgTextView = (TextView) findViewById(R.id.tv_org);
        mDeptTextView = (TextView) findViewById(R.id.tv_dept);
        mHandlerTextView = (TextView) findViewById(R.id.tv_handler);
        mDateTextView = (TextView) findViewById(R.id.tv_date);
        mStampTextView = (TextView) findViewById(R.id.tv_stamp);
        mSuperviseTextView = (TextView) findViewById(R.id.tv_supervise);
        mExecutorTextView = (TextView) findViewById(R.id.tv_executor);
        mDiliverEditText = (EditText) findViewById(R.id.et_deliver);
        mPlaceonEditText = (EditText) findViewById(R.id.et_placeon);
        mReasonEditText = (EditText) findViewById(R.id.et_reason);

        // init must run before onActivityResult forwards results to the image layout.
        imageLayout = (ImageLayout) findViewById(R.id.imageLayout);
        imageLayout.init(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mListView = (ExpandListView) findViewById(R.id.lv_seal);
        // The adapter creates one empty file row in its constructor, so the list never starts
        // empty.
        mAdapter = new SealAddAdapter(this);
        mListView.setFocusable(false);
        mAddEventLayout = (LinearLayout) findViewById(R.id.ll_additem);
        mAddEventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.addItem();
                // The 200 ms delay gives the list time to lay out the new row before the scroll
                // view jumps to the bottom. Scrolling at once would stop short of it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);
            }
        });
    }

    private void initData() {
        // With no logged-in user, dept and org stay blank and untagged.
        LoginUser loginUser = App.ctx.getLoginUser();
        if (loginUser != null) {
            mDeptTextView.setText(loginUser.getDeptName());
            mDeptTextView.setTag(loginUser.getDeptNo());
            mOrgTextView.setText(loginUser.getOrgName());
            mOrgTextView.setTag(loginUser.getOrgNo());
        }

        // Defaults the application date to now. The user can change it by tapping the field.
        mDateTextView.setText(DateFormatUtil.getNowDateHString());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fields are checked in a fixed order: handler, stamp type, receiving unit, reason,
     * supervisor, executor. Dept, date and place are not checked.
     */
    private boolean enableSubmitSeal() {
        if (TextUtils.isEmpty(mHandlerTextView.getText())) {
            toast("经办人不能为空");
        } else if (TextUtils.isEmpty(mStampTextView.getText())) {
            toast("印章类型不能为空");
        } else if (TextUtils.isEmpty(mDiliverEditText.getText())) {
            toast("送报单位不能为空");
        } else if (TextUtils.isEmpty(mReasonEditText.getText())) {
            toast("使用事由不能为空");
        } else if (TextUtils.isEmpty(mSuperviseTextView.getText())) {
            toast("监印人不能为空");
        } else if (TextUtils.isEmpty(mExecutorTextView.getText())) {
            toast("盖印人不能为空");
        } else {
            // Only the file name is required in each row. For example, with three rows where row 2
            // has no name, i is 1 and the toast names row (2).
            for (int i = 0; i < mAdapter.getCount(); i++) {
                SealItemBean bean = mAdapter.getItem(i);
                if (TextUtils.isEmpty(bean.getFilename())) {
                    toast("用印文件明细（" + (i + 1) + "）的信息不完整！");
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Each picker field opens its chooser on tap. The date picker writes straight into the tapped
     * TextView.
     */
    private void initListener() {
        mDeptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDept();
            }
        });
        mDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.pickDate(SealAddActivity.this, (TextView) v);
            }
        });
        mStampTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });
        mHandlerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePerson(INTENT_CHOOSE_HANDLER);
            }
        });
        mSuperviseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePerson(INTENT_CHOOSE_SUPERVISE);
            }
        });
        mExecutorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePerson(INTENT_CHOOSE_EXECUTOR);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image layout sees every result before the filter below, so its own photo or picker
        // results are handled even though they match none of these codes.
        super.onActivityResult(requestCode, resultCode, data);
        imageLayout.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the field unchanged.
        if (data == null || resultCode != RESULT_OK)
            return;
        if (INTENT_CHOOSE_DEPT == requestCode) {
            String deptname = data.getStringExtra("deptname");
            String deptno = data.getStringExtra("deptno");
            mDeptTextView.setTag(deptno);
            mDeptTextView.setText(deptname);
        } else if (INTENT_CHOOSE_TYPE == requestCode) {
            Bundle args = data.getExtras();
            // The selected types are turned into two strings by MultiSelectUtil, one of ids and
            // one of names.
            List<SealTypeBean> results = args.getParcelableArrayList("resultList");
            // The tag gets the ids and is sent as "type". The text gets the names and is only
            // shown.
            mStampTextView.setTag(MultiSelectUtil.multiSelectFormat(results, MultiSelectUtil.TYPE_ID));
            mStampTextView.setText(MultiSelectUtil.multiSelectFormat(results, MultiSelectUtil.TYPE_NAME));
        } else if (INTENT_CHOOSE_HANDLER == requestCode) {
            Bundle args = data.getExtras();
            List<String> userids = args.getStringArrayList("userids");
            List<String> usernames = args.getStringArrayList("usernames");
            // Only the first selected user is kept. The lists are expected to hold at least one
            // entry when the result is OK.
            String userid = userids.get(0);
            String username = usernames.get(0);
            mHandlerTextView.setTag(userid);
            mHandlerTextView.setText(username);
        } else if (INTENT_CHOOSE_SUPERVISE == requestCode) {
            Bundle args = data.getExtras();
            List<String> userids = args.getStringArrayList("userids");
            List<String> usernames = args.getStringArrayList("usernames");
            String userid = userids.get(0);
            String username = usernames.get(0);
            mSuperviseTextView.setTag(userid);
            mSuperviseTextView.setText(username);
        } else if (INTENT_CHOOSE_EXECUTOR == requestCode) {
            Bundle args = data.getExtras();
            List<String> userids = args.getStringArrayList("userids");
            List<String> usernames = args.getStringArrayList("usernames");
            String userid = userids.get(0);
            String username = usernames.get(0);
            mExecutorTextView.setTag(userid);
            mExecutorTextView.setText(username);
        }
    }

    /**
     * With no images, the workflow starts at once. With images, it starts only when the upload
     * result is exactly "success". A null result or unparsable JSON shows a failure toast. Any
     * other reply ends without starting the workflow.
     */
    private void uploadImage(ImageLayout imageLayout, final SealAddBean bean) {
        // The workflow start depends on this count, as described above.
        int imageSize = imageLayout.getImagePaths().size();
        if (imageSize != 0) {
            showProgressDialog("正在提交附件...");
            // The upload is tied to the new record through the user id from App.ctx, the returned
            // primary key and the returned table name.
            String userId = App.ctx.getUserId_2();
            String id = bean.getPkvlaue();
            String fk_table_name = bean.getTblnam();
            imageLayout.upLoadImage(userId, id, fk_table_name, new ImageLayout.UploadResultListener() {
                @Override
                public void onResult(String result) {
                    closeProgressDialog();
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // opt returns the raw value, so this matches only when "result" is
                            // exactly the string "success".
                            if ("success".equals(object.opt("result"))) {
                                Utils.toast("附件上传成功");
                                showPop(bean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.toast("附件上传失败");
                        }
                    } else {
                        Utils.toast("附件上传失败");
                    }
                }
            });
        } else {
            // 无附件时直接进入流程
            showPop(bean);
        }
    }


}
