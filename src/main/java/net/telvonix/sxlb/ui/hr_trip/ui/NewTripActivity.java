/*
 * Collects a new business-trip application, saves it on the server, uploads any chosen images
 * against the saved record, then opens the workflow step through WorkFlowUtil. On start it
 * requests the transport options and keeps them in jtgj_select. Tapping the transport row passes
 * their codes and names to WayOutSelectActivity, whose result fills both the text and the tag of
 * trip_jtgj_sht. The header's submit text runs addNewTrip, which validates with enableAddNewTrip
 * and then calls addTrip. A successful save goes to uploadImage, which reaches showPop directly
 * when there are no images, after a good upload, or when the user declines a retry.
 */
package net.telvonix.sxlb.ui.hr_trip.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.DateTimeChooseView;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;
import net.telvonix.sxlb.util.responseBean.AddNewEvectionBean;
import net.telvonix.sxlb.util.responseBean.FieldOptionBean;
import net.telvonix.sxlb.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建出差申请
 */
public class NewTripActivity extends BaseActivity implements View.OnClickListener {
    // 选择交通工具的请求码
    private static final int REQUEST_JTGJ = 1;

    private HeaderLayout mHeaderLayout;
    private View parentView;
    private ImageLayout imageLayout;
    /**
     * Typed fields whose text is sent as entered; of these, only type, address, reason and cost
     * must be non-empty.
     */
    private EditText trip_typ, trip_address, trip_reason, expense_amt, job_handover,
            peer_personnel, trip_plan, trip_not;
    /**
     * The two times are handed to DateTimeChooseView.pickDate. The transport view is filled from
     * the selection screen's result, which also leaves the chosen codes in its tag.
     */
    private TextView plan_begin_dtm, plan_end_dtm, trip_jtgj_sht;

    /**
     * Starts empty and is replaced, not appended to, when the options arrive; opening the picker
     * before then sends it two empty lists.
     */
    private ArrayList<NameValueBean> jtgj_select = new ArrayList<NameValueBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the init methods, which look up views in this layout.
        setContentView(R.layout.activity_new_trip);
        // Started first; its callback only replaces jtgj_select or shows a toast, so it needs none
        // of the views set up below.
        getFieldOptionFromService();
        initHeaderView();
        initView();
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("新建出差申请");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewTrip();
            }
        });
    }

    private void initView() {
        parentView = findViewById(R.id.parentView);
        imageLayout = (ImageLayout) findViewById(R.id.new_trip_imagelayout);
        imageLayout.init(this);
        trip_typ = (EditText) findViewById(R.id.new_trip_typ);// 申请类型
        trip_address = (EditText) findViewById(R.id.new_trip_address);// 出差地点
        trip_reason = (EditText) findViewById(R.id.new_trip_reason);// 出差原因
        plan_begin_dtm = (TextView) findViewById(R.id.new_trip_begin);// 计划起始时间
        plan_end_dtm = (TextView) findViewById(R.id.new_trip_end);// 计划截止时间
        trip_jtgj_sht = (TextView) findViewById(R.id.new_trip_jtgj);// 交通工具
        expense_amt = (EditText) findViewById(R.id.new_trip_expense);// 费用（元）
        job_handover = (EditText) findViewById(R.id.new_trip_handover);// 是否交接工作
        peer_personnel = (EditText) findViewById(R.id.new_trip_peer);// 同行人员
        trip_plan = (EditText) findViewById(R.id.new_trip_plan);// 出差目的及主要工作安排
        trip_not = (EditText) findViewById(R.id.new_trip_not);// 备注

        // Only these three rows react to taps here; the other fields are edited in place.
        findViewById(R.id.ll_trip_begin).setOnClickListener(this);
        findViewById(R.id.ll_trip_end).setOnClickListener(this);
        findViewById(R.id.ll_trip_jtgj).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_trip_begin:
            DateTimeChooseView.getInstance().pickDate(this, plan_begin_dtm);
            break;
        case R.id.ll_trip_end:
            DateTimeChooseView.getInstance().pickDate(this, plan_end_dtm);
            break;
        case R.id.ll_trip_jtgj:
            // The picker gets the codes and names of the server's options in the same order.
            ArrayList<String> nos = new ArrayList<String>();
            ArrayList<String> names = new ArrayList<String>();
            for (NameValueBean bean : jtgj_select) {
                nos.add(bean.value);
                names.add(bean.name);
            }
            Intent intent = new Intent(this, WayOutSelectActivity.class);
            intent.putStringArrayListExtra("trip_jtgj_shtno_list", nos);
            intent.putStringArrayListExtra("trip_jtgj_shtname_list", names);
            startActivityForResult(intent, REQUEST_JTGJ);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image layout first, whatever its request code. The transport
        // field changes only for REQUEST_JTGJ with RESULT_OK and non-null data, so a cancelled
        // pick keeps the earlier choice.
        imageLayout.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_JTGJ && resultCode == RESULT_OK && data != null) {
            // The names are shown, and the "|"-joined codes in the tag are what gets submitted.
            trip_jtgj_sht.setText(data.getStringExtra("name"));
            trip_jtgj_sht.setTag(data.getStringExtra("value"));
        }
    }

    /**
     * 交通工具的选项
     */
    private void getFieldOptionFromService() {
        ActionRequestUtil.getFieldOption(new String[]{"HROUTWORK"}, new String[]{"TRIP_JTGJ_SHT"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            // Only one form and one field were requested, so the first option list
                            // in the reply is the transport list.
                            jtgj_select = fieldOptionBean.fields[0];
                        }
                    }
                });
    }

    /**
     * Only the first missing field is reported. The handover, fellow travellers, plan and note
     * are optional.
     */
    private boolean enableAddNewTrip() {
        // Each failing branch shows a toast and falls through to return false; only the final else
        // returns true.
        if (TextUtils.isEmpty(trip_typ.getText())) {
            toast("请输入申请类型");
        } else if (TextUtils.isEmpty(trip_address.getText())) {
            toast("请输入出差地点");
        } else if (TextUtils.isEmpty(trip_reason.getText())) {
            toast("请输入出差原因");
        } else if (TextUtils.isEmpty(plan_begin_dtm.getText())) {
            toast("请选择计划起始时间");
        } else if (TextUtils.isEmpty(plan_end_dtm.getText())) {
            toast("请选择计划截止时间");
        } else if (plan_begin_dtm.getText().toString()
                .compareTo(plan_end_dtm.getText().toString()) > 0) {
            // The comparison above is plain string order, which matches time order only while both
            // values share a zero-padded, most-significant-first format. Only a start that sorts
            // after the end is rejected, so equal values pass.
            toast("截止时间应大于起始时间");
        } else if (TextUtils.isEmpty(trip_jtgj_sht.getText())) {
            // The check above looks only at the shown names, not at the tag.
            toast("请选择交通工具");
        } else if (TextUtils.isEmpty(expense_amt.getText())) {
            toast("请输入费用");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 新建出差申请（且提交申请）
     */
    private void addNewTrip() {
        if (enableAddNewTrip()) {
            showProgressDialog("正在提交出差申请...");
            // Hiding the submit text blocks a second submission while the request runs. Every
            // failure path shows it again, while success keeps it hidden because the flow moves on
            // to upload and workflow.
            mHeaderLayout.isShowRightText(false);
            // For the transport field, the tag's codes are sent, not the shown names.
            ActionRequestUtil.addTrip(trip_typ.getText().toString(),
                    trip_address.getText().toString(), trip_reason.getText().toString(),
                    plan_begin_dtm.getText().toString(), plan_end_dtm.getText().toString(),
                    (String) trip_jtgj_sht.getTag(), expense_amt.getText().toString(),
                    job_handover.getText().toString(), peer_personnel.getText().toString(),
                    trip_plan.getText().toString(), trip_not.getText().toString(),
                    new ParseCallback<AddNewEvectionBean>() {
                        @Override
                        public void complete(Exception e, AddNewEvectionBean bean) {
                            // Closed first, so the dialog goes away on every outcome, including an
                            // exception.
                            closeProgressDialog();
                            if (e != null) {
                                mHeaderLayout.isShowRightText(true);
                                toast(e.getMessage());
                            } else if ("success".equals(bean.result)) {
                                // Only an exact "success" result reaches this point. The reply's
                                // key, table and program id are then reused for the upload and the
                                // workflow step.
                                uploadImage(bean);
                            } else {
                                mHeaderLayout.isShowRightText(true);
                                toast("保存失败");
                            }
                        }
                    });
        }
    }

    /**
     * 弹出下一节点框
     */
    private void showPop(AddNewEvectionBean bean) {
        // Passes the saved record's program id, table name and key to WorkFlowUtil, together with
        // the list screen's class name; the last argument is null.
        String clazz = TripListActivity.class.getName();
        WorkFlowUtil workFlowUtil = new WorkFlowUtil(this, parentView, bean.pgmId,
                bean.tblNam, bean.pkValue, clazz, null);
        workFlowUtil.ShowCommandAndJump();
    }

    /**
     * The record exists by now, so a retry uploads again against the same key without saving
     * the trip a second time.
     */
    private void uploadImage(final AddNewEvectionBean bean) {
        // With no images there is nothing to attach, so the workflow step opens at once.
        if (imageLayout.getImagePaths().size() == 0) {
            showPop(bean);
            return;
        }
        showProgressDialog("正在上传附件...");
        // Images are attached to the new record through its key and table name, under the id
        // returned by getUserId_2.
        imageLayout.upLoadImage(App.ctx.getUserId_2(), bean.pkValue, bean.tblNam,
                new ImageLayout.UploadResultListener() {
                    @Override
                    public void onResult(String result) {
                        closeProgressDialog();
                        // Stays false unless the reply is JSON whose result is exactly "success".
                        // A null reply, unparsable text, or a value such as "fail" all lead to the
                        // retry dialog.
                        boolean ret = false;
                        if (result != null) {
                            try {
                                ret = "success".equals(new JSONObject(result).opt("result"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (ret) {
                            showPop(bean);
                        } else {
                            imageUploadDialog(bean);
                        }
                    }
                });
    }

    /**
     * 附件上传失败弹出框
     */
    private void imageUploadDialog(final AddNewEvectionBean bean) {
        // "否" skips the attachments and continues to the workflow step; "是" runs uploadImage
        // again, which can bring this dialog back.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("附件上传失败是否重新上传?")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPop(bean);
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadImage(bean);
                    }
                }).show();
    }
}
