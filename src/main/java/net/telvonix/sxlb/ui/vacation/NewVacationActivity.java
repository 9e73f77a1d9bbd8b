/*
 * Builds and submits a new leave request. onCreate starts loading the leave-type options, fills
 * applicant and department from the logged-in user, and wires each row to a date picker, a person
 * or org selector (results return through onActivityResult by request code) or the leave-type
 * dropdown. Submitting validates the form and sends it through ActionRequestUtil.addNewVacation.
 * Attached images are then uploaded against the saved record, and the workflow next-step popup
 * opens through WorkFlowUtil. Applicant, department, leave type, handover person and rank keep the
 * id sent to the server in the view's tag and the name in its text, so both are set together.
 */
package net.telvonix.sxlb.ui.vacation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.LoginUser;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.CustomProgressDialog;
import net.telvonix.sxlb.ui.view.DateChooseView;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.ImageLayout;
import net.telvonix.sxlb.ui.view.OrgSelectList;
import net.telvonix.sxlb.ui.view.SelectPersonActivity;
import net.telvonix.sxlb.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.sxlb.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;
import net.telvonix.sxlb.util.DateUtil;
import net.telvonix.sxlb.util.FieldOption;
import net.telvonix.sxlb.util.responseBean.AddNewEvectionBean;
import net.telvonix.sxlb.util.responseBean.FieldOptionBean;
import net.telvonix.sxlb.util.responseBean.NameValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVacationActivity extends BaseActivity implements
		View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
	private HeaderLayout mHeaderLayout;
	private ImageLayout imageLayout;
	private ScrollView business_scroll;
	private TextView applyuserid, deptno, startdtm, enddtm, vactype,
			chargeid, isLeader, detailexplain, emernum;
	private EditText daynum;
	private String currNode;
	private View parentView;
	// 选择的请求码
	private final int REQUEST_SQR = 1, REQUEST_SSBM = 2, REQUEST_JJR = 3;
	private CustomProgressDialog progressDialog;
	private Toast myToast = null;
	private SpinerPopWindow spinerPopWindow = null;

	/**
	 * Row containers whose clicks reach onClick; daynum, emernum, detailexplain and isLeader are
	 * not routed through it.
	 */
	private int[] clickIds = {R.id.ll_applyuserid, R.id.ll_deptno,
			R.id.ll_startdtm, R.id.ll_enddtm, R.id.ll_vactype,
			R.id.ll_chargeid };

	/**
	 * Starts empty, so opening the dropdown before the options arrive shows an empty list.
	 */
	private ArrayList<NameValueBean> vactype_select = new ArrayList<NameValueBean>();
	/**
	 * Null means the names must be rebuilt from vactype_select on the next dropdown open;
	 * getFieldOptionFromService resets it to null.
	 */
	private ArrayList<String> vactype_select_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_vacation);
		getFieldOptionFromService();
		initHeaderView();
		initView();
		// scroll to top
		scrollToTop();
		// isLeader is filled through FieldOption for field LDQJ of VACATEMST; addNewEvent sends
		// its tag, not its text.
		FieldOption.init(this, new String[] { "VACATEMST" },
				new String[] { "LDQJ" }, new TextView[] { isLeader });
	}

	/**
	 * 滚动到顶端
	 */
	public void scrollToTop() {
		// Posting defers the scroll until after the current layout pass, so fullScroll works on
		// the measured content.
		new Handler().post(new Runnable() {
			public void run() {
				business_scroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	private void initHeaderView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle("新建请假申请");
		mHeaderLayout.showLeftBackButton();
		mHeaderLayout.isShowRightText(true);
		mHeaderLayout.setRightText("提交");
		mHeaderLayout.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewEvent();
			}
		});
	}

	private void initView() {
		parentView = findViewById(R.id.parentView);
		business_scroll = (ScrollView) findViewById(R.id.business_scroll);
		imageLayout = (ImageLayout) findViewById(R.id.vacation_imagelayout);
		imageLayout.init(this);
		applyuserid = (TextView) findViewById(R.id.applyuserid);// 申请人
		deptno = (TextView) findViewById(R.id.deptno);// 所属部门
		daynum = (EditText) findViewById(R.id.daynum);// 请假天数
		startdtm = (TextView) findViewById(R.id.startdtm);// 请假开始时间
		enddtm = (TextView) findViewById(R.id.enddtm);// 请假结束时间
		vactype = (TextView) findViewById(R.id.vactype);// 请假类型
		emernum = (TextView) findViewById(R.id.emernum);// 紧急联系人电话
		chargeid = (TextView) findViewById(R.id.chargeid);// 工作交接人
		detailexplain = (TextView) findViewById(R.id.detailexplain);
		isLeader = (TextView) findViewById(R.id.isLeader);

		for (int id : clickIds) {
			findViewById(id).setOnClickListener(this);
		}

		spinerPopWindow = new SpinerPopWindow(this);
		spinerPopWindow.setItemListener(this);

		// Defaults the applicant and department to the current user; the selectors in
		// onActivityResult can replace both.
		LoginUser loginUser = App.ctx.getLoginUser();
		applyuserid.setText(loginUser.getUserName());
		applyuserid.setTag(loginUser.getUserId());
		deptno.setText(loginUser.getDeptName());
		deptno.setTag(loginUser.getDeptNo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_startdtm: // 请假开始时间
			// After a date is picked, countVacationDays recalculates daynum; daynum stays an
			// editable field, so the user can still change it.
			DateChooseView.pickDate(NewVacationActivity.this, startdtm,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							countVacationDays();
						}
					});
			break;

		case R.id.ll_enddtm:// 请假结束时间

			DateChooseView.pickDate(NewVacationActivity.this, enddtm,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							countVacationDays();
						}
					});
			break;

		case R.id.ll_applyuserid:// 申请人
			Intent applicantIntent = new Intent(NewVacationActivity.this,
					SelectPersonActivity.class);
			applicantIntent.putExtra("type", 1);
			applicantIntent.putExtra("title", "选择申请人");
			startActivityForResult(applicantIntent, REQUEST_SQR);
			break;

		case R.id.ll_deptno:// 所属部门
			Intent deptIntent = new Intent(NewVacationActivity.this,
					OrgSelectList.class);
			deptIntent.putExtra("title", "选择部门");
			deptIntent.putExtra("currNo", App.ctx.getOrgNo());
			deptIntent.putExtra("level", "0");
			startActivityForResult(deptIntent, REQUEST_SSBM);
			break;

		case R.id.ll_vactype:// 请假类型
			// The names are copied on the first open after the options arrive. Their order matches
			// vactype_select, which onItemClick indexes by position.
			if (vactype_select_name == null) {
				vactype_select_name = new ArrayList<String>();
				for (NameValueBean bean : vactype_select) {
					vactype_select_name.add(bean.name);
				}
			}
			spinerPopWindow.refreshData(vactype_select_name, 0);
			spinerPopWindow.showAsDropDown(vactype);
			break;

		case R.id.ll_chargeid:// 工作交接人
			Intent chargeIntent = new Intent(NewVacationActivity.this,
					SelectPersonActivity.class);
			chargeIntent.putExtra("type", 1);
			chargeIntent.putExtra("title", "选择工作交接人");
			startActivityForResult(chargeIntent, REQUEST_JJR);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(View v, int pos) {
		// Only the leave-type case is handled; pos indexes vactype_select, whose order
		// vactype_select_name mirrors.
		switch (v.getId()) {
		case R.id.vactype:// 请假类型
			vactype.setText(vactype_select.get(pos).name);
			vactype.setTag(vactype_select.get(pos).value);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		imageLayout.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUEST_SQR:// 选择申请人
				ArrayList<String> userids = data.getStringArrayListExtra(
						"userids");
				ArrayList<String> usernames = data.getStringArrayListExtra(
						"usernames");
				// Only the first returned user is used, even if the selector returns several.
				applyuserid.setText(usernames.get(0));
				applyuserid.setTag(userids.get(0));
				break;
			case REQUEST_SSBM:// 选择所属部门
				String deptName = data.getStringExtra("deptname");
				String deptNo = data.getStringExtra("deptno");
				deptno.setText(deptName);
				deptno.setTag(deptNo);
				break;
			case REQUEST_JJR:// 选择工作交接人
				ArrayList<String> chargeUserids = data.getStringArrayListExtra(
						"userids");
				ArrayList<String> chargeUsernames = data.getStringArrayListExtra(
						"usernames");
				chargeid.setText(chargeUsernames.get(0));
				chargeid.setTag(chargeUserids.get(0));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 判断新建请假申请必填项是否填写完整
	 * 
	 * @return
	 */
	private boolean ennableAddNewEvent() {
		// Checks run in a fixed order, and only the first missing field gets a toast. daynum and
		// emernum are not required. The message toast is kept in myToast so addNewEvent can cancel
		// it. The date check compares strings, which matches time order only while both use the
		// same fixed-width "yyyy-MM-dd ..." layout; equal values pass.
		boolean result = false;
		if (TextUtils.isEmpty(applyuserid.getText())) {
			myToast = Toast.makeText(this, "请输入申请人", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(deptno.getText())) {
			myToast = Toast.makeText(this, "请输入所属部门", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(startdtm.getText())) {
			myToast = Toast.makeText(this, "请输入请假开始时间", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(enddtm.getText())) {
			myToast = Toast.makeText(this, "请输入请假结束时间", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(vactype.getText())) {
			myToast = Toast.makeText(this, "请输入假期类型", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(chargeid.getText())) {
			myToast = Toast.makeText(this, "请输入工作交接人", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(isLeader.getText())) {
			myToast = Toast.makeText(this, "请选择个人职级", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (TextUtils.isEmpty(detailexplain.getText())) {
			myToast = Toast.makeText(this, "请输入详细说明", Toast.LENGTH_SHORT);
			myToast.show();
		} else if (startdtm.getText().toString()
				.compareTo(enddtm.getText().toString()) > 0) {
			Toast.makeText(this, "结束日期应大于开始日期", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 新建请假申请（且提交申请）
	 */
	private void addNewEvent() {
		if (ennableAddNewEvent()) {
			if (myToast != null)
				myToast.cancel();
			if (progressDialog == null) {
				progressDialog = new CustomProgressDialog(this);
			}
			// 获取当前的系统时间
			String applydtm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			progressDialog.show("正在提交请假申请...");
			// The submit text stays hidden until there is an error or a rejected save. After a
			// successful save it stays hidden, and "否" on the re-upload dialog goes on to the
			// workflow step without the images, so the record is not saved twice.
			mHeaderLayout.isShowRightText(false);
			// Ids come from view tags for applicant, department, leave type, handover person and
			// rank; the other values are sent as typed.
			ActionRequestUtil.addNewVacation((String) applyuserid.getTag(),
							(String) deptno.getTag(), applydtm,
							daynum.getText().toString(), startdtm.getText()
									.toString(), enddtm.getText().toString(),
							(String) vactype.getTag(), emernum.getText()
									.toString(), (String) chargeid.getTag(),
							detailexplain.getText().toString(),
							isLeader.getTag().toString(),
							new ParseCallback<AddNewEvectionBean>() {

								@Override
								public void complete(
										Exception e,
										AddNewEvectionBean addNewEvectionBean) {
									// Dismissed before branching; on success uploadImage shows its
									// own progress dialog.
									progressDialog.dismiss();
									if (e != null) {
										mHeaderLayout.isShowRightText(true);
										toast(e.getMessage());
									} else if (addNewEvectionBean.result
											.equals("success")) {
										uploadImage(addNewEvectionBean);
									} else {
										mHeaderLayout.isShowRightText(true);
										toast("保存失败");
									}
								}
							});
		}
	}

	/**
	 * 获取字段选项
	 */
	private void getFieldOptionFromService() {
		// Only VAC_TYPE is requested, so fields[0] holds its options.
		ActionRequestUtil.getFieldOption(
				new String[] { "VACATEMST" }, new String[] { "VAC_TYPE" },
				new ParseCallback<FieldOptionBean>() {

					@Override
					public void complete(Exception e,
							FieldOptionBean fieldOptionBean) {
						if (e != null) {
							toast(e.getMessage());
						} else {
							vactype_select = fieldOptionBean.fields[0];
							// Forces the next dropdown open to rebuild the names from the new
							// list.
							vactype_select_name = null;
						}
					}
				});
	}

	/**
	 * 弹出下一节点框
	 * 
	 * @param eventBean
	 */
	private void showPop(AddNewEvectionBean eventBean) {
		// The record's pgmId, tblNam and pkValue come from the save response and identify it to
		// the workflow step.
		String clazz = VacationListActivity.class.getName();
		WorkFlowUtil workFlowUtil = new WorkFlowUtil(NewVacationActivity.this,
				parentView, eventBean.pgmId, eventBean.tblNam,
				eventBean.pkValue, clazz, currNode);
		workFlowUtil.ShowCommandAndJump();
	}

	/**
	 * 根据请假的开始和结束日期的差计算出请假的天数
	 */
	private void countVacationDays() {
		String startdtmValue = startdtm.getText().toString(); // 请假开始时间
		String enddtmValue = enddtm.getText().toString(); // 请假结束时间

		if (!(TextUtils.isEmpty(startdtmValue) || TextUtils
				.isEmpty(enddtmValue))) {
			if (startdtmValue.compareTo(enddtmValue) > 0) {
				Toast.makeText(this, "结束日期应大于开始日期", Toast.LENGTH_SHORT).show();
			} else {
				// Keeps the "yyyy-MM-dd" date part, so a time of day never changes the count; the
				// picker text must be at least 10 characters.
				String startDay = startdtmValue.substring(0, 10);
				String endDay = enddtmValue.substring(0, 10);
				// 如果提前日期和结束日期都是同一天
				if (TextUtils.equals(startDay, endDay)) {
					daynum.setText("1");
				} else {
					// 计算两天之差 并加一天
					int day = dayDiff(startDay, endDay);
					daynum.setText(day + "");// 显示
				}
			}
		}
	}

	/**
	 * 计算两个时间之间相差的天数
	 * 
	 * @param startDay
	 * @param endDay
	 * @return
	 */
	private int dayDiff(String startDay, String endDay) {
		Date start = DateUtil.parseDate(startDay);
		Date end = DateUtil.parseDate(endDay);
		// The millisecond difference is divided by 86,400,000 ms per day, and the integer division
		// truncates; adding one counts both end days.
		int result = (int) ((end.getTime() - start.getTime())
				/ (24 * 60 * 60 * 1000));
		return result + 1;
	}

	/**
	 * 上传图片
	 * 
	 * @param eventBean
	 */
	private void uploadImage(final AddNewEvectionBean eventBean) {
		// With no images, the workflow popup opens at once.
		int length = imageLayout.getImagePaths().size();
		if (length == 0) {
			closeProgressDialog();
			showPop(eventBean);
			return;
		}
		showProgressDialog("正在上传图片...");
		imageLayout.upLoadImage(App.ctx.getUserId_2(), eventBean.pkValue,
				eventBean.tblNam, new ImageLayout.UploadResultListener() {
					@Override
					public void onResult(String result) {
						closeProgressDialog();
						// A null result, JSON that fails to parse, or a result field other than
						// "success" all lead to the retry dialog.
						if (result != null) {// 上传图片
							boolean ret = false;
							try {
								JSONObject obj = new JSONObject(result);
								if ("success".equals(obj.opt("result"))) {
									ret = true;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (ret) {
								showPop(eventBean);
							} else {
								ImageUploadDialog(eventBean);
							}
						} else {
							ImageUploadDialog(eventBean);
						}
					}
				});
	}

	/**
	 * 图片上传失败弹出框
	 */
	private void ImageUploadDialog(final AddNewEvectionBean eventBean) {
		// "是" uploads again against the same saved record, and the retry can repeat until an
		// upload succeeds or the user picks "否".
		AlertDialog.Builder builder = new AlertDialog.Builder(
				NewVacationActivity.this);
		builder.setTitle("提示");
		builder.setMessage("照片上传失败是否重新上传?");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showPop(eventBean);
			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				uploadImage(eventBean);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
