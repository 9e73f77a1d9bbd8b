/*
 * Shows one business trip application read-only. It takes the record key and workflow node from
 * the launching intent, fetches the record, and fills the text views and the attachment gallery.
 * It then hands the record to the workflow helpers. onCreate must read the intent and bind the
 * views before the request starts, because the request sends pkValue and its callback writes to
 * the views. After the views are filled, setData posts a sticky FlowInfoEvent and builds a
 * WorkFlowUtil on the header.
 */
package net.telvonix.sxlb.ui.hr_trip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.approval.FlowInfoEvent;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.hr_trip.bean.HROutWorkInfoBean;
import net.telvonix.sxlb.ui.hr_trip.bean.HROutWorkInfoResult;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;

/**
 * 出差申请单据详情
 */
public class TripDetailActivity extends BaseActivity {
    private HeaderLayout mHeaderLayout;
    private ImageLayout imageLayout;
    private ScrollView mScrollview;

    /**
     * One read-only view per displayed field of the record; each is filled once in setData and is
     * not edited on this screen.
     */
    private TextView trip_id,////出差申请单ID
                     emp_id,////员工ID
                     app_date,////申请日期
                     wf_sta,////流程状态
                     job_handover,//// 是否交接工作
                     expense_amt,////费用（元）
                     plan_begin_dtm,////计划起始时间
                     plan_end_dtm,/////计划截止时间
                     trip_not,///备注
                    text_peer_personnel,///同行人员
                     text_trip_plan,///出差目的及主要工作安排
                     trip_typ,///申请类型
                     trip_jtgj_sht,///交通工具简称
                     trip_address,//////出差地点
                     trip_reason;/////出差原因

    private String pkValue;//单据主键
    /**
     * TripListActivity fills this from the chosen row's wf_sta, and it is passed unchanged to
     * WorkFlowUtil.
     */
    private String currNode;//流程节点号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_trip_detail);
        // Order matters here: pkValue must be set before getBusinessDetail sends it, and the views
        // must be bound before the callback's setData writes to them.
        initIntent();
        initView();
        getBusinessDetail();
    }

    private void initIntent(){
        Intent intent = getIntent();
        pkValue = intent.getStringExtra("pkValue");
        currNode = intent.getStringExtra("currNode");
    }

    private void initView(){
        imageLayout= (ImageLayout) findViewById(R.id.hr_trip_imagelayout);
        imageLayout.init(this);
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.showTitle("出差申请详情");

        mScrollview= (ScrollView) findViewById(R.id.mScrollview);
        trip_id= (TextView) findViewById(R.id.hr_trip_detail_id);
        emp_id= (TextView) findViewById(R.id.hr_trip_detail_emp_id);
        app_date= (TextView) findViewById(R.id.hr_trip_detail_app_date);
        wf_sta= (TextView) findViewById(R.id.hr_trip_detail_wf_sta);
        job_handover= (TextView) findViewById(R.id.hr_trip_detail_job_handover);
        expense_amt= (TextView) findViewById(R.id.hr_trip_detail_expense_amt);
        trip_address= (TextView) findViewById(R.id.hr_trip_detail_address);
        plan_begin_dtm= (TextView) findViewById(R.id.hr_trip_detail_plan_begin_dtm);
        plan_end_dtm= (TextView) findViewById(R.id.hr_trip_detail_plan_end_dtm);
        trip_jtgj_sht= (TextView) findViewById(R.id.hr_trip_detail_jtgj_sht);
        trip_typ= (TextView) findViewById(R.id.hr_trip_detail_typ);
        trip_not= (TextView) findViewById(R.id.hr_trip_detail_not);
        trip_reason= (TextView) findViewById(R.id.hr_trip_detail_reason);
        text_peer_personnel= (TextView) findViewById(R.id.text_peer_personnel);
        text_trip_plan = (TextView) findViewById(R.id.text_trip_plan);

    }

    /**
     * Posting the scroll to a Handler defers it until the current main-thread work, such as
     * setDocs in setData, has finished, rather than running it in the middle of that update.
     */
    public void scrollToTop() {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                mScrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Shows a loading dialog and requests the record by pkValue. The callback closes the dialog
     * whether or not the request failed, then either fills the screen or shows the exception
     * message as a toast.
     */
    private void getBusinessDetail(){
        showProgressDialog(R.string.loading_data);
        ActionRequestUtil.getHROutWorkInfoResult(pkValue, new ParseCallback<HROutWorkInfoResult>(){
            @Override
            public void complete(Exception e, HROutWorkInfoResult result) {
                closeProgressDialog();
                if(e==null){
                    setData(result);
                }else{
                    toast(e.getMessage());
                }
            }
        });
    }

    /**
     * Expects a successful result whose info and attach parts are present. Fields are copied as
     * given, except the expense amount, which gets the 元 suffix, so 350 is shown as 350元.
     */
    private void setData(HROutWorkInfoResult bean){
        HROutWorkInfoBean info = bean.getInfo();
        trip_id.setText(info.getTrip_id());
        app_date.setText(info.getApp_date());
        wf_sta.setText(info.getWf_sta());
        emp_id.setText(info.getEmp_id());
        trip_typ.setText(info.getTrip_typ());
        job_handover.setText(info.getJob_handover());
        expense_amt.setText(info.getExpense_amt()+"元");
        plan_begin_dtm.setText(info.getPlan_begin_dtm());
        plan_end_dtm.setText(info.getPlan_end_dtm());
        trip_jtgj_sht.setText(info.getTrip_jtgj_sht());
        trip_address.setText(info.getTrip_address());
        trip_reason.setText(info.getTrip_reason());
        trip_not.setText(info.getTrip_not());
        text_peer_personnel.setText(info.getPeer_personnel());
        text_trip_plan.setText(info.getTrip_plan());

        // With no attachment rows the gallery is hidden; otherwise it shows the documents without
        // editing and the page is scrolled back to the top.
        if (bean.getAttach().rows.size() == 0) {
            imageLayout.setVisibility(View.GONE);
        } else {
            imageLayout.setDocs(bean.getAttach().rows);
            imageLayout.setEditable(false);
            scrollToTop();
        }

        // The event is sticky, so EventBus keeps it and also delivers it to subscribers that
        // register later. Its key is the record's trip_no, not the intent's pkValue.
        FlowInfoEvent event = new FlowInfoEvent();
        event.tblNam = info.getTab_nam();
        event.pkValue = info.getTrip_no();
        EventBus.getDefault().postSticky(event);
        showOperatorPop(info);

    }


    /**
     * Passes the program number and table name from the record, plus the intent's pkValue and
     * currNode, with TripListActivity's class name as flowCls, then calls ShowCommandAndJump; the
     * header layout is given for two parameters.
     */
    private void showOperatorPop(HROutWorkInfoBean info) {
        String flowCls = TripListActivity.class.getName();
        WorkFlowUtil work = new WorkFlowUtil(this, mHeaderLayout,
                info.getProgram_no(), info.getTab_nam(), pkValue, flowCls, currNode,
                mHeaderLayout);
        work.ShowCommandAndJump();
    }
}
