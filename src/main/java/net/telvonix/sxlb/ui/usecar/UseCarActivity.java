/*
 * A form to create a vehicle-use application, or reopen a saved one, and submit it. onCreate reads
 * the pkValue extra: when it is null the company, department and person fields are filled from the
 * logged-in user; otherwise the saved application is fetched and shown. In both cases the cost
 * options are requested. Row taps open company, department and person pickers (their answers come
 * back through onActivityResult by request code), a cost drop-down and date-time pickers. Each
 * picked field shows a name as its text and keeps the id in its tag, and submission reads those
 * tags. Submitting validates the fields in a fixed order, sends them with addNewUCW, and on
 * "success" hands the returned keys to WorkFlowUtil.
 */
package net.telvonix.sxlb.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.entity.LoginUser;
import net.telvonix.sxlb.ui.approval.WorkFlowUtil;
import net.telvonix.sxlb.ui.base_activity.BaseActivity;
import net.telvonix.sxlb.ui.view.CustomProgressDialog;
import net.telvonix.sxlb.ui.view.DateTimeChooseView;
import net.telvonix.sxlb.ui.view.HeaderLayout;
import net.telvonix.sxlb.ui.view.OrgSelectList;
import net.telvonix.sxlb.ui.view.SelectPersonActivity;
import net.telvonix.sxlb.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.sxlb.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.sxlb.util.ActionUtil.ActionRequestUtil;
import net.telvonix.sxlb.util.ActionUtil.ParseCallback;
import net.telvonix.sxlb.util.responseBean.AddNewUseCarBean;
import net.telvonix.sxlb.util.responseBean.FieldOptionBean;
import net.telvonix.sxlb.util.responseBean.NameValueBean;
import net.telvonix.sxlb.util.responseBean.UseCarWorkInfoBean;

public class UseCarActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
    private final static String TAG = "UseCarActivity";
    /**
     * Set to the login user's id in initData and sent as the applicant id on submit. Unlike
     * useridStr, setData does not replace it.
     */
    private String orderempId;
    private ScrollView business_scroll;
    private HeaderLayout mHeaderLayout;
    private View parentView;
    /**
     * Id of the company last picked. onActivityResult compares against it to decide whether
     * dependent department and person fields must be cleared.
     */
    private String lastOrgnoStr = "";
    /**
     * Static, so one value is shared by every instance of this activity. It is set from the login
     * user in initData and from a company pick, and is sent with the detail request.
     */
    private static String orgnoStr = "";
    private String useridStr;
    private String currNode;

    private TextView orgNo;
    private TextView orderusrNam;
    private TextView personSht;
    private TextView reasonSht;
    private TextView forestartDtm;
    private TextView foreendDtm;
    private TextView leaveplaceSht;
    private TextView arriveplaceSht;
    private TextView carordeNot;
    private TextView cost_value;
    private TextView persons;

    private SpinerPopWindow spinerPopWindow;
    /**
     * Cost options as name/value pairs. Empty until getFieldOptionFromService succeeds, and
     * replaced whenever it succeeds again.
     */
    private ArrayList<NameValueBean> cost_val_select = new ArrayList<>();
    /**
     * Display names derived from cost_val_select; null means they must be rebuilt before the
     * drop-down opens.
     */
    private ArrayList<String> cost_val_select_name;

    private CustomProgressDialog progressDialog;

    /**
     * Request codes that tell onActivityResult which picker answered: person, department or
     * company.
     */
    private final int REQUEST_SQR = 1, REQUEST_SSBM = 2, REQUEST_COM = 3;
    /**
     * Keeps the last validation toast so a successful submit can cancel it.
     */
    private Toast myToast = null;
    /**
     * Key of the saved application from the pkValue extra. Null marks a new application, and it is
     * passed through to addNewUCW as the key.
     */
    private String carordeNo;

    /**
     * Row containers whose taps are routed to onClick; initView registers this activity on each of
     * them.
     */
    private int[] clickIds = {R.id.ll_orgNo, R.id.ll_orderusrNam, R.id.ll_persons,
            R.id.ll_cost_value, R.id.ll_forestartDtm, R.id.ll_foreendDtm,};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usecar_activity_layout);
        initIntent();
        initHeaderView();
        // Views must be found before initData, which writes text and tags into them.
        initView();
        initData();
        scrollToTop();

    }

    private void initIntent() {
        carordeNo = getIntent().getStringExtra("pkValue");
    }

    private void initHeaderView() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mHeaderLayout.showTitle("新建车辆申请");
        mHeaderLayout.showLeftBackButton();
        mHeaderLayout.isShowRightText(true);
        mHeaderLayout.setRightText("提交");
        mHeaderLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewUserCarWork();
            }
        });

    }


    private void initView() {
        parentView = findViewById(R.id.parentView);
        business_scroll = (ScrollView) findViewById(R.id.business_scroll);
        orgNo = (TextView) findViewById(R.id.orgNo);
        orderusrNam = (TextView) findViewById(R.id.orderusrNam);
        personSht = (TextView) findViewById(R.id.personSht);
        persons = (TextView) findViewById(R.id.persons);
        reasonSht = (TextView) findViewById(R.id.reasonSht);
        forestartDtm = (TextView) findViewById(R.id.forestartDtm);
        foreendDtm = (TextView) findViewById(R.id.foreendDtm);
        leaveplaceSht = (TextView) findViewById(R.id.leaveplaceSht);
        arriveplaceSht = (TextView) findViewById(R.id.arriveplaceSht);
        carordeNot = (TextView) findViewById(R.id.carordeNot);
        cost_value = (TextView) findViewById(R.id.cost_value);

        spinerPopWindow = new SpinerPopWindow(this);
        spinerPopWindow.setItemListener(this);

        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initData() {
        LoginUser loginUser = App.ctx.getLoginUser();
        orgnoStr = loginUser.getOrgNo();
        useridStr = loginUser.getUserId();
        // orderempId and useridStr both start as the login user; only useridStr is later
        // overwritten by setData.
        orderempId = loginUser.getUserId();

        // A null pkValue means a new application filled from the login user. Otherwise the
        // existing one is loaded from the server, and until it arrives the pickers use the login
        // user's company.
        if (carordeNo == null) {
            orgNo.setText(loginUser.getOrgName());
            orgNo.setTag(loginUser.getOrgNo());
            persons.setText(loginUser.getUserName());
            persons.setTag(loginUser.getUserId());
            orderusrNam.setText(loginUser.getDeptName());
            orderusrNam.setTag(loginUser.getDeptNo());
        } else {
            orgNo.setTag(loginUser.getOrgNo());
            // The fields are filled later by setData, when the response arrives.
            getUseCarDetailInfo();
        }
        // Requested for both new and saved applications; the callback only presets a cost when
        // carordeNo is null.
        getFieldOptionFromService();
    }

    private void getUseCarDetailInfo() {
        ActionRequestUtil.getUseCarInfo(useridStr, orgnoStr, carordeNo,
                new ParseCallback<UseCarWorkInfoBean>() {
                    @Override
                    public void complete(Exception e, UseCarWorkInfoBean bean) {
                        // On error only a toast is shown and the fields keep what initData set.
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            setData(bean);
                        }
                    }
                });
    }

    private void setData(UseCarWorkInfoBean bean) {
        // A value of at least 19 characters, such as the pattern "yyyy-MM-dd HH:mm:ss", is cut to
        // its first 16, "yyyy-MM-dd HH:mm", dropping the seconds. Shorter or null values are left
        // as they are.
        if (bean.forestartDtm != null && bean.forestartDtm.length() >= 19) {
            bean.forestartDtm = bean.forestartDtm.substring(0, 16);
        }
        if (bean.foreendDtm != null && bean.foreendDtm.length() >= 19) {
            bean.foreendDtm = bean.foreendDtm.substring(0, 16);
        }
        // The stored applicant replaces useridStr; orderempId, which is what submit sends, stays
        // the login user.
        useridStr = bean.orderempId;
        orgNo.setText(bean.orgName);
        orgNo.setTag(bean.orgNo);
        orderusrNam.setText(bean.orderusrNamNam);
        orderusrNam.setTag(bean.orderusrNam);
        persons.setText(bean.personsNam);
        persons.setTag(bean.persons);
        reasonSht.setText(bean.reasonSht);
        personSht.setText(bean.personSht);
        leaveplaceSht.setText(bean.leaveplaceSht);
        arriveplaceSht.setText(bean.arriveplaceSht);
        forestartDtm.setText(bean.forestartDtm);
        foreendDtm.setText(bean.foreendDtm);
        carordeNot.setText(bean.carordeNot);
        cost_value.setText(bean.costValueName);
        // The cost tag is the option value sent on submit, while the text is only its display
        // name.
        cost_value.setTag(bean.costValue);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_orgNo:
                Intent intent = new Intent(UseCarActivity.this, CompanyActivity.class);// 选择公司
                startActivityForResult(intent, REQUEST_COM);


                break;
            case R.id.ll_orderusrNam:
                Intent deptIntent = new Intent(this, OrgSelectList.class);
                deptIntent.putExtra("title", "选择所属部门");
                // Reads orgNo's tag, which initData sets in both branches before any row can be
                // tapped.
                deptIntent.putExtra("currNo", orgNo.getTag().toString());
                deptIntent.putExtra("level", "0");
                startActivityForResult(deptIntent, REQUEST_SSBM);
                break;
            case R.id.ll_persons:
            /*选择用车人*/
                Intent personIntent = new Intent(UseCarActivity.this, SelectPersonActivity.class);
                personIntent.putExtra("type", 1);
                personIntent.putExtra("title", "选择申请人");
                personIntent.putExtra("currNo", orgNo.getTag().toString());
                startActivityForResult(personIntent, REQUEST_SQR);
                break;
            case R.id.ll_cost_value:
                // The name list is built on the first open after the options arrive, from
                // cost_val_select. Its positions match that list, which onItemClick reads by the
                // same index.
                if (cost_val_select_name == null) {
                    cost_val_select_name = new ArrayList<>();
                    for (NameValueBean nameValue : cost_val_select) {
                        cost_val_select_name.add(nameValue.name);
                    }
                }
                // The data is refreshed on every open, so the list reflects the latest name list.
                spinerPopWindow.refreshData(cost_val_select_name);
                spinerPopWindow.showAsDropDown(cost_value);
                break;

            case R.id.ll_foreendDtm:
                DateTimeChooseView.getInstance().pickDate(this, foreendDtm);
                break;
            case R.id.ll_forestartDtm:
                DateTimeChooseView.getInstance().pickDate(this, forestartDtm);
                break;

            default:
                break;
        }
    }

    public void scrollToTop() {
        // Posting defers the scroll to a later turn of the main thread's message queue, so it runs
        // after onCreate has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                business_scroll.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }


    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast for it. It
     * returns true only when every check passes, including a person count above zero and a start
     * time before the end time.
     */
    private boolean ennableAddNewEvent() {
        boolean valid = false;
        if (TextUtils.isEmpty(orgNo.getText())) {
            myToast = Toast.makeText(this, "请输入公司", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(orderusrNam.getText())) {
            myToast = Toast.makeText(this, "请输入用车部门", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(personSht.getText())) {
            myToast = Toast.makeText(this, "请输入用车人数", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (Integer.valueOf(personSht.getText().toString()) <= 0) {
            myToast = Toast.makeText(this, "用车人数为正整数", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(reasonSht.getText())) {
            myToast = Toast.makeText(this, "请输入用车事由", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(leaveplaceSht.getText())) {
            myToast = Toast.makeText(this, "请输入出发地", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(arriveplaceSht.getText())) {
            myToast = Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(forestartDtm.getText())) {
            myToast = Toast.makeText(this, "请选择用车开始时间", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (TextUtils.isEmpty(foreendDtm.getText())) {
            myToast = Toast.makeText(this, "请选择用车结束时间", Toast.LENGTH_SHORT);
            myToast.show();
        } else if (forestartDtm.getText().toString().compareTo(foreendDtm.getText().toString()) >= 0) {
            Toast.makeText(this, "结束日期应大于开始日期", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * On valid input it cancels the pending validation toast, shows a progress dialog and hides
     * the submit text while the request runs. The submit text is shown again on an error or a
     * non-success result; on success it stays hidden while the workflow step takes over.
     */
    private void addNewUserCarWork() {
        if (ennableAddNewEvent()) {
            if (myToast != null) {
                myToast.cancel();
            }
            // The dialog is created on first submit and reused afterwards.
            if (progressDialog == null)
                progressDialog = new CustomProgressDialog(this);
            progressDialog.show("正在提交请假申请...");
            mHeaderLayout.isShowRightText(false);
            // Ids come from the picker tags, such as company, department, person and cost, and
            // free-text fields come from their text.
            ActionRequestUtil.addNewUCW(carordeNo, (String) orgNo.getTag(),
                    (String) orderusrNam.getTag(), orderempId, personSht.getText().toString(),
                    (String) persons.getTag(), reasonSht.getText().toString(), (String) cost_value.getTag(),
                    forestartDtm.getText().toString(), foreendDtm.getText().toString(),
                    leaveplaceSht.getText().toString(), arriveplaceSht.getText().toString(),
                    carordeNot.getText().toString(), null, null, null,
                    null, null, null, null, null, null, null,
                    new ParseCallback<AddNewUseCarBean>() {
                        @Override
                        public void complete(Exception e, AddNewUseCarBean bean) {
                            // The dialog is dismissed before any branch, so it closes on every
                            // outcome.
                            progressDialog.dismiss();
                            if (e != null) {
                                mHeaderLayout.isShowRightText(true);
                                toast(e.getMessage());
                            } else if (bean.result.equals("success")) {
                                showPop(bean);
                            } else {
                                mHeaderLayout.isShowRightText(true);
                                toast(bean.result);
                            }
                        }
                    });
        }

    }

    private void getFieldOptionFromService() {
        ActionRequestUtil.getFieldOption(
                new String[]{"OACARORDEMST"},
                new String[]{"COST_VAL"},
                new ParseCallback<FieldOptionBean>() {
                    @Override
                    public void complete(Exception e, FieldOptionBean fieldOptionBean) {
                        if (e != null) {
                            toast(e.getMessage());
                        } else {
                            // One table and one field were requested, so fields[0] holds the
                            // COST_VAL options.
                            cost_val_select = fieldOptionBean.fields[0];
                            // Clearing the cached names makes the next drop-down open rebuild them
                            // from the new options, keeping indexes aligned.
                            cost_val_select_name = null;
                            // Only a new application gets the first option as its default; a saved
                            // one keeps the cost loaded by setData. An empty option list leaves
                            // the cost blank.
                            if (carordeNo == null && cost_val_select.size() > 0) {
                                cost_value.setText(cost_val_select.get(0).name);
                                cost_value.setTag(cost_val_select.get(0).value);
                            }
                        }
                    }
                }
        );
    }

    private void showPop(AddNewUseCarBean bean) {
        // Passed to WorkFlowUtil as a class name string together with the keys returned by the
        // submit.
        String clazz = UseCarListActivity.class.getName();
        WorkFlowUtil util = new WorkFlowUtil(this, parentView,
                bean.pgmId, bean.tblNam, bean.carordeNo, clazz,currNode);
        util.ShowCommandAndJump();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_SQR: {
                    List<String> userids = data.getStringArrayListExtra("userids");
                    List<String> usernames = data.getStringArrayListExtra("usernames");
                    // Only the first returned id and name are used, so the person picker must
                    // return non-empty lists.
                    String userid = userids.get(0);
                    String username = usernames.get(0);
                    persons.setTag(userid);
                    persons.setText(username);
                }
                break;
                case REQUEST_SSBM: {
                    // The department picker also returns a company. A company different from the
                    // last one updates orgNo and clears the person, while the department is always
                    // taken from the result.
                    String currNo = data.getStringExtra("currNo");
                    String orgName = data.getStringExtra("companyName");
                    // Picking a different company clears the person, text and tag.
                    if (!currNo.equals(lastOrgnoStr)) {
                        orgNo.setTag(currNo);
                        orgNo.setText(orgName);
                        persons.setText("");
                        persons.setTag(null);
                        lastOrgnoStr = currNo;
                    }
                    String deptName = data.getStringExtra("deptname");
                    String deptNo = data.getStringExtra("deptno");
                    orderusrNam.setText(deptName);
                    orderusrNam.setTag(deptNo);
                }
                break;

                case REQUEST_COM: {
                    String companyId = data.getStringExtra("companyId");
                    String companyName = data.getStringExtra("companyName");
                    // lastOrgnoStr starts empty, so the first company pick always clears the
                    // department and person, text and tag, which belong to the earlier company.
                    if (!lastOrgnoStr.equals(companyId)) {
                        orderusrNam.setText("");
                        orderusrNam.setTag(null);
                        persons.setText("");
                        persons.setTag(null);
                    }
                    // Updated even when unchanged, so picking the same company again keeps the
                    // department and person.
                    lastOrgnoStr = companyId;
                    orgNo.setText(companyName);
                    orgNo.setTag(companyId);
                    // Also updates the shared orgnoStr used by the detail request.
                    orgnoStr = companyId;
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View parent, int pos) {
        // pos indexes cost_val_select directly, which holds because the drop-down names were built
        // from that list in the same order and are reset whenever it is replaced.
        cost_value.setText(cost_val_select.get(pos).name);
        cost_value.setTag(cost_val_select.get(pos).value);
    }
}
