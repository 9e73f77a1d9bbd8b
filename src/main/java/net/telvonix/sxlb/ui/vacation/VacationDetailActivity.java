/*
 * Shows one leave request read-only and hands it to the approval workflow. onCreate reads
 * username, vacateno and approvenode from the intent, binds the views, then fetches the record by
 * vacateno. setData fills the fields, shortens times to minute precision, and either shows the
 * attachments read-only or hides the image area. It then posts a sticky FlowInfoEvent with the
 * table name and key and opens the workflow popup at the node passed in.
 */
package net.telvonix.sxlb.ui.vacation;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ui.approval.FlowInfoEvent;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;
import net.telvonix.sxlb.util.responseBean.VacationDetailBean;

public class VacationDetailActivity extends BaseActivity {

private String username;
private HeaderLayout mHeaderLayout;
private ImageLayout imageLayout;
private ScrollView scrollview;
private TextView business_number,business_zhuangtai,sqr,ssbm,qjxss,sqsj,qjkssj,qjjssj,
 jqlx,jjlxdh,gzjjr,xxsm,isLeader;
private String vacateno="";
private String approvenodestr="";


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_vacation_detail);
	initIntent();
	initView();
	getBusinessDetail();
}

/**
 * 获取传递过来的intent
 */
private void initIntent() {
	username = getIntent().getStringExtra("username");
	vacateno = getIntent().getStringExtra("vacateno");
	approvenodestr = getIntent().getStringExtra("approvenode");
}

/**
 * 界面绘制
 */
private void initView() {
	mHeaderLayout=(HeaderLayout) findViewById(R.id.headerLayout);
	mHeaderLayout.showLeftBackButton();
	// With no username, the title falls back to a generic one.
	mHeaderLayout.showTitle(TextUtils.isEmpty(username)?"请假申请详情":username+"的请假申请");
	scrollview=(ScrollView) findViewById(R.id.scrollview);
	imageLayout=(ImageLayout) findViewById(R.id.vacation_detail_imagelayout);
	imageLayout.init(this);
	business_number=(TextView) findViewById(R.id.business_number);//单号
	business_zhuangtai=(TextView) findViewById(R.id.business_zhuangtai);//状态

	sqr=(TextView) findViewById(R.id.sqr);//申请人
	ssbm=(TextView) findViewById(R.id.ssbm);//所属部门
	qjxss=(TextView) findViewById(R.id.qjxss);//请假天数
	sqsj=(TextView) findViewById(R.id.sqsj);//申请时间
	
	qjkssj=(TextView) findViewById(R.id.qjkssj);//请假开始时间
	qjjssj=(TextView) findViewById(R.id.qjjssj);//请假结束时间
	jqlx=(TextView) findViewById(R.id.jqlx);//假期类型
	jjlxdh=(TextView) findViewById(R.id.jjlxdh);//紧急联系电话
	
	gzjjr=(TextView) findViewById(R.id.gzjjr);//工作交接人
	xxsm=(TextView) findViewById(R.id.xxsm);//详细说明
	isLeader=(TextView) findViewById(R.id.isLeader);//个人职级
}

/**
 * 从服务器获取当前请假数据
 */
private void getBusinessDetail() {
	// A request error is shown as a toast; any response is passed to setData, which checks its
	// result field.
	ActionRequestUtil.getVacationInfo(vacateno,
			new ParseCallback<VacationDetailBean>() {

				@Override
				public void complete(Exception e,
						VacationDetailBean detailBean) {
					if (e!=null) {
						toast(e.getMessage());
					}else{
						setData(detailBean);
					}
				}
			});
}

/**
 * 数据赋值
 */
private void setData(VacationDetailBean detailBean) {
	if ("success".equals(detailBean.result)) {
			business_number.setText(detailBean.vacid);
			business_zhuangtai.setText(detailBean.status);
			sqr.setText(detailBean.username);
			ssbm.setText(detailBean.deptname);
			qjxss.setText(detailBean.daynum +"天");
			// Keeps "yyyy-MM-dd HH:mm", the first 16 characters; unlike the start and end times
			// below, this needs at least 16 characters, while Math.min there keeps shorter values
			// whole.
			sqsj.setText(TextUtils.isEmpty(detailBean.applydtm)?"":detailBean.applydtm.substring(0,16));

			qjkssj.setText(TextUtils.isEmpty(detailBean.startdtm)?"":detailBean.startdtm.substring(0,Math.min(16,detailBean.startdtm.length())));
			qjjssj.setText(TextUtils.isEmpty(detailBean.enddtm)?"":detailBean.enddtm.substring(0,Math.min(16,detailBean.enddtm.length())));
			jqlx.setText(detailBean.vacname);
			
			jjlxdh.setText(detailBean.emernum);
			gzjjr.setText(detailBean.chargename);
			xxsm.setText(detailBean.detailexplain);

			isLeader.setText(detailBean.isLeader);//个人职级
		// With no attachments the image area is hidden; otherwise it shows them without editing,
		// and the view scrolls back to the top after they load.
		if (detailBean.attachments.size() == 0) {// 没有照片地址的，隐藏组件
			imageLayout.setVisibility(View.GONE);
		} else {
			imageLayout.setDocs(detailBean.attachments);
			imageLayout.setEditable(false);
			scrollToTop();
		}
		// A sticky event stays held by EventBus, so subscribers that register later still receive
		// it; pkValue is the vacateno from the intent.
		FlowInfoEvent event = new FlowInfoEvent();
		event.tblNam = detailBean.tblNam;
		event.pkValue = vacateno;
		EventBus.getDefault().postSticky(event);	
		showOperatorPop(detailBean.pgmId,detailBean.tblNam);
		
	}  else {
		toast("数据异常");
	}
}

/**
 * 滚动到滚动界面到顶端
 */
public void scrollToTop() {
	new Handler().post(new Runnable() {
		public void run() {
			scrollview.fullScroll(ScrollView.FOCUS_UP);
		}
	});
}

/**
 * 弹出流程框
 */
private void showOperatorPop(String pgmId,String tblNam) {
	String clazz = VacationListActivity.class.getName();
	// approvenodestr from the intent selects the workflow node, and the key is the intent's
	// vacateno.
	WorkFlowUtil approvePopUtil = new WorkFlowUtil(
			VacationDetailActivity.this, mHeaderLayout, pgmId, tblNam, vacateno,
			clazz, approvenodestr,mHeaderLayout);
	approvePopUtil.ShowCommandAndJump();
}
}
