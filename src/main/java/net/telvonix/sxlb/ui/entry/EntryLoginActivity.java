/*
 * Runs the login screen. On creation it binds views, rewrites the server addresses stored in the
 * "address" preferences, restores the saved user name, fetches that user's companies and starts an
 * update check. Tapping login validates the trimmed name and password, checks the network and
 * posts them to a login URL built from the active ip and port. On success it stores the user
 * profile and opens the main screen. The inner/outer network picker switches the active ip and
 * port, while the company list, fetched when the user field loses focus, supplies the org number
 * saved with the profile.
 */
package net.telvonix.sxlb.ui.entry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.appupdate.AppUpdate;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.config.AppConfig;
import net.telvonix.sxlb.config.IpConfig;
import net.telvonix.sxlb.entity.Company;
import net.telvonix.sxlb.entity.LoginUser;
import net.telvonix.sxlb.entity.SpinnerSelectedInfo;
import net.telvonix.sxlb.ui.MainActivity;
import net.telvonix.sxlb.ui.view.ClearEditText;
import net.telvonix.sxlb.ui.view.SpinerPop.AbstractSpinerAdapter;
import net.telvonix.sxlb.ui.view.SpinerPop.SpinerPopWindow;
import net.telvonix.sxlb.util.HttpUtils.HttpUtils;
import net.telvonix.sxlb.util.SpinnerValue;
import net.telvonix.sxlb.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryLoginActivity extends EntryBaseActivity {
    /**
     * Preferences file holding ip_out/port_out, ip_inner/port_inner, the active ip/port pair and
     * the outnet flag. getUrl and getOrgUrl both read the active pair from it.
     */
    private static final String ADDRESS = "address";

    @InjectView(R.id.user_name_et)
    public ClearEditText userNameView;
    @InjectView(R.id.pass_word_et)
    public ClearEditText passwordView;
    @InjectView(R.id.regBtn)
    public TextView regBtn;
    @InjectView(R.id.regBtn2)
    public TextView regBtn2;
    @InjectView(R.id.forget_pw)
    public TextView forget_pw;

    @InjectView(R.id.company_choose_layout)
    public RelativeLayout company_choose_layout;

    @InjectView(R.id.company_choose)
    public EditText company_choose;// 工作组

    @InjectView(R.id.inoutnet_choose_layout)
    public RelativeLayout inoutnet_choose_layout;

    @InjectView(R.id.inoutnet_choose)
    public EditText inoutnet_choose;// 内外网

    @InjectView(R.id.set_ip)
    ImageView setIp;
    App app;

    /**
     * Stays null until a response with more than one company arrives, so tapping the company field
     * does nothing before then.
     */
    private SpinerPopWindow company_chooseSpinerPopWindow = null;

    /**
     * Names and ids are parallel lists: the company named at index i in company_choose_List has
     * its id at index i in company_choose_No.
     */
    private ArrayList<String> company_choose_List = new ArrayList<String>();
    private ArrayList<String> company_choose_No = new ArrayList<String>();
    /**
     * While empty, saveLoginUser falls back to the org number returned by the login response
     * instead of a picked company.
     */
    private String company_choose_Selectno = "";
    private List<Company> companyList = new ArrayList<Company>();

    private ProgressDialog progressDialog;

    private String currNo = "16";//当前选中的no
    private String level = "3";//用户等级

    /**
     * Replaced by the parsed login response in netIdentify. saveLoginUser reads every stored
     * profile value from it.
     */
    private LoginUser loginUser = new LoginUser();

    /**
     * Receives the "flag" intent extra in initView. A value of "1" means the password field must
     * start empty.
     */
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before config and the later setup calls, since each of them touches injected
        // views.
        ButterKnife.inject(this);
        config();
        app = (App) getApplicationContext();
        // Sets up the inner/outer network picker. Picking a value calls saveInoutNet.
        initSinnerData();
        // Runs on every launch, so the stored outer and inner addresses are refreshed from
        // IpConfig before any request is built.
        saveDefaultAddress();
        setIpView();
        setRegBtnView();
        setRegBtn2View();
        setForget_pwView();
        // readUser runs before initView assigns pwd, so its flag check still sees the initial
        // empty string. initView then clears the password field when the extra is "1".
        readUser();
        initProgress();
        initView();
        AppUpdate appUpdate = new AppUpdate(this, true);
        appUpdate.update();

        // Builds a view intent from a fixed custom-scheme URI and only logs its intent-scheme
        // form; the intent is not started.
        String deepurl = "customscheme://app.example/B1YLS00205?title=news&content=this is apiesew";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(deepurl));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.e("000000", i.toUri(Intent.URI_INTENT_SCHEME));
    }


    @Override
    protected void onResume() {
        super.onResume();
        HttpUtils.unregisterSafeHttpUtils();
    }

    /**
     * Posts the user id to the orginfo endpoint. On success it refills the company lists and
     * rebuilds the picker. With multi-company mode off it returns at once, and a failed request
     * leaves the current list and picker untouched.
     */
    private void readCompany(String userid) {

        if (!AppConfig.multiCompany) {
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The id is sent upper-cased, so typing "abc" sends "ABC", the same form saveUser stores.
        params.addBodyParameter("userid", userid.toUpperCase());
        httpUtils.send(HttpRequest.HttpMethod.POST, getOrgUrl(), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("result", responseInfo.result);
                        String result = responseInfo.result;
                        parseJsonToCom(result);
                        initSpinnerdata();
                    }

                });

    }

    // 初始化工作组等Spinner的数据
    private void initSpinnerdata() {
        // With two or more companies the row is shown and the first one is preselected. With zero
        // or one the row is hidden and company_choose_Selectno keeps whatever value it had.
        if (company_choose_List.size() > 1) {
            company_choose_layout.setVisibility(View.VISIBLE);
            // A fresh popup is built on every refresh, replacing any earlier one along with its
            // listener.
            company_chooseSpinerPopWindow = new SpinerPopWindow(this);
            company_chooseSpinerPopWindow.refreshData(company_choose_List, 0);
            company_chooseSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (pos >= 0 && pos <= company_choose_List.size()) {
                        // Reads both parallel lists at the same index, so the shown name and the
                        // stored id stay in step.
                        company_choose.setText(company_choose_List.get(pos));
                        company_choose_Selectno = company_choose_No.get(pos);
                    }
                }
            });
            company_choose.setText(company_choose_List.get(0));
            company_choose_Selectno = company_choose_No.get(0);
        } else {
            company_choose_layout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The extra may be absent, leaving pwd null. TextUtils.isEmpty handles that before equals
        // is reached.
        pwd = getIntent().getStringExtra("flag");
        if (!TextUtils.isEmpty(pwd) && pwd.equals("1")) {
            passwordView.setText("");
        }

        company_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("onClick", "Click");
                if (company_chooseSpinerPopWindow != null) {
                    // Sized to the row's width so the dropdown lines up under the company row.
                    company_chooseSpinerPopWindow.setWidth(company_choose_layout.getWidth());
                    company_chooseSpinerPopWindow.showAsDropDown(company_choose_layout);
                }
            }
        });
    }

    private void initProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back or an outside touch only hides the dialog. The login request keeps running and its
        // callback still fires.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("正在登录...");
    }


    @OnClick(R.id.login_btn)
    public void onLoginClick(View view) {
        login();
    }

    private void login() {
        // Both inputs are trimmed, so a name of only spaces counts as empty. The name is checked
        // first, so with both fields blank only the user-name toast appears.
        String name = userNameView.getText().toString().trim();
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Utils.toast(R.string.username_cannot_null);
        } else if (TextUtils.isEmpty(password)) {
            Utils.toast(R.string.password_can_not_null);
        } else {

            // Without a network no request is sent and only the alert is shown. The progress
            // dialog is shown just before the request, and both request callbacks dismiss it.
            if (Utils.isNetAvailable(this)) {
                progressDialog.show();
                netIdentify(name, password);
            } else {

                new AlertDialog.Builder(this).setMessage("暂时无法连接到网络，请检查网络").setPositiveButton("确定", null).show();
            }
        }
    }

    /**
     * Sends the name and password as POST body fields to the login URL built from the currently
     * active ip and port.
     */
    private void netIdentify(final String tempName, final String tempPassword) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userName", tempName);
        params.addBodyParameter("password", tempPassword);
        Log.e("url", getUrl());
        httpUtils.send(HttpRequest.HttpMethod.POST, getUrl(), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                progressDialog.dismiss();
                new AlertDialog.Builder(EntryLoginActivity.this).setMessage(R.string.netnotavaliable)
                        .setPositiveButton("确定", null).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                String result = responseInfo.result;
                Log.e("result", result);
                // The parsed result field decides the outcome: "success" logs in, "error" means
                // rejected credentials, and any other value is treated as a retryable failure.
                loginUser = LoginIdentify.parseJsonToUser(result);
                if ("success".equals(loginUser.getResult())) {
                    saveLoginUser();
                    // Stores the typed name as name_default and the server's user id as name. The
                    // typed password is not stored.
                    saveUser(tempName, loginUser.getUserId(), tempPassword);
                    MainActivity.gonMainActivity(EntryLoginActivity.this);
                } else {
                    String msg;
                    DialogInterface.OnClickListener onClickListener = null;
                    // For "error" the OK button has no listener and just closes the dialog. Any
                    // other result gets a listener whose OK calls login again, which re-reads the
                    // current field contents.
                    if ("error".equals(loginUser.getResult())) {
                        msg = "用户名或密码错误";
                    } else {
                        msg = "登录失败，请重试";
                        onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                login();
                            }
                        };
                    }
                    new AlertDialog.Builder(EntryLoginActivity.this)
                            .setMessage(msg)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", onClickListener)
                            .show();

                }

            }
        });
    }

    /**
     * Overwrites the stored outer and inner addresses with IpConfig's values, then points ip/port
     * at the side chosen by the saved outnet flag, which defaults to outer on first run. For
     * example, with outnet false the active pair becomes ipStr_inner/portStr_inner and the label
     * reads 内网.
     */
    private void saveDefaultAddress() {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean outnet = sharedPreferences.getBoolean("outnet", true);
        editor.putString("ip_out", IpConfig.ipStr_out);
        editor.putString("port_out", IpConfig.portStr_out);
        if (outnet) {
            inoutnet_choose.setText("外网");
            editor.putString("ip", IpConfig.ipStr_out);
            editor.putString("port", IpConfig.portStr_out);
        }
        // This commit writes the outer pair. The edits that follow are written by the second
        // commit below.
        editor.commit();
        editor.putString("ip_inner", IpConfig.ipStr_inner);
        editor.putString("port_inner", IpConfig.portStr_inner);
        if (!outnet) {
            Log.e("outnet", "" + outnet);
            inoutnet_choose.setText("内网");
            editor.putString("ip", IpConfig.ipStr_inner);
            editor.putString("port", IpConfig.portStr_inner);
        }
        editor.commit();
    }

    private void setIpView() {
        // Besides wiring the settings icon, this hooks focus on the user-name field so that
        // leaving the field fetches companies for the typed name.
        userNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes the event on to the field's own onFocusChange so its behaviour still runs
                // alongside this listener.
                userNameView.onFocusChange(v, hasFocus);
                if (!hasFocus) {
                    readCompany(userNameView.getText().toString());
                }
            }
        });
        setIp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntryLoginActivity.this, SetIpActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setRegBtnView() {
    }

    private void setRegBtn2View() {
    }

    private void setForget_pwView() {
    }

    /**
     * Both names are stored upper-cased, so "abc" becomes "ABC". Any stored "password" key is
     * removed, and the password argument is not written.
     */
    private void saveUser(String name_default, String name, String password) {
        SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name_default", name_default.toUpperCase());
        editor.putString("name", name.toUpperCase());
        editor.remove("password");
        editor.commit();
    }


    /**
     * Acts only when a name was saved earlier. The "password" key read here is the one saveUser
     * removes, so after a login from this screen it yields null. The restored name then drives a
     * company fetch.
     */
    private void readUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("UesrInfo", MODE_PRIVATE);
        String tempname = sharedPreferences.getString("name_default", null);
        String temppassword = sharedPreferences.getString("password", null);
        if (tempname != null) {
            userNameView.setText(tempname);
            if (!TextUtils.isEmpty(pwd) && pwd.equals("1")) {
                passwordView.setText("");
            } else {
                passwordView.setText(temppassword);
            }

            readCompany(userNameView.getText().toString());
        }
    }

    private String getUrl() {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        return "http://" + tempIp + ":" + tempPort + "/Liems/webservice/login";
    }


    /**
     * Saves the profile under "LoginUser" and sets login to true. The splash screen reads that
     * flag to go straight to the main screen on later launches.
     */
    private void saveLoginUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginUser", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A picked company's id takes precedence. With no pick, the org number from the login
        // response is stored instead.
        String orgNo = TextUtils.isEmpty(company_choose_Selectno) ? loginUser.getOrgNo() : company_choose_Selectno;
        editor.putString("orgNo", orgNo);
        editor.putString("orgId", loginUser.getOrgId());
        editor.putString("orgVerNo", loginUser.getOrgVerNo());
        editor.putString("orgName", loginUser.getOrgName());
        editor.putString("userId", loginUser.getUserId());
        editor.putString("positionNo", loginUser.getPositionNo());
        editor.putString("userName", loginUser.getUserName());
        editor.putString("deptNo", loginUser.getDeptNo());
        editor.putString("deptName", loginUser.getDeptName());
        editor.putString("result", loginUser.getResult());
        editor.putString("position", loginUser.getPosition());
        editor.putString("photo", loginUser.getPhoto());
        editor.putBoolean("login", true);
        editor.commit();
    }

    /**
     * Uses the same active ip and port as getUrl, with the orginfo path in place of login.
     */
    private String getOrgUrl() {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, MODE_PRIVATE);
        String tempIp = sharedPreferences.getString("ip", null);
        String tempPort = sharedPreferences.getString("port", null);
        return "http://" + tempIp + ":" + tempPort + "/Liems/webservice/orginfo";
    }


    /**
     * Expects a JSON array of objects carrying orgNam and orgId. The lists are cleared first so a
     * refetch replaces rather than appends. On malformed input or a missing key, entries added
     * before the error stay and the rest are dropped.
     */
    public void parseJsonToCom(String jsonStr) {
        try {
            company_choose_List.clear();
            company_choose_No.clear();
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                company_choose_List.add(object.getString("orgNam"));
                company_choose_No.add(object.getString("orgId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void initSinnerData() {
        // Registers a single popup and a single spinner description, with codes "0" and "1"
        // labelled 内网 and 外网, and both target the inoutnet_choose field.
        SpinerPopWindow projecttypeSpinerPopWindow = new SpinerPopWindow(EntryLoginActivity.this);
        ArrayList<SpinerPopWindow> spinnerlist = new ArrayList<>();
        spinnerlist.add(projecttypeSpinerPopWindow);
        ArrayList<SpinnerSelectedInfo> spinnerSelectList = new ArrayList<>();
        spinnerSelectList.add(new SpinnerSelectedInfo("projecttype", inoutnet_choose, new String[]{"0", "1"}, new String[]{"内网", "外网"}));

        SpinnerValue spinnerValue = new SpinnerValue(EntryLoginActivity.this, spinnerlist, spinnerSelectList);
        spinnerValue.setCallBack(new SpinnerValue.ValueCallBack() {
            @Override
            public void handlerDate() {
            }

            @Override
            public void onSelect(int position, int select) {
                // Position 0 is the only spinner registered here. A select of 1 is passed as
                // outnet true, and any other value as false.
                if (position == 0) {
                    EntryLoginActivity.this.saveInoutNet(select == 1);
                }
            }
        });
        spinnerValue.initSpinnerdata();
    }

    /**
     * Copies the stored pair for the chosen side into the active ip/port keys and saves the flag.
     * This relies on saveDefaultAddress having written ip_out, port_out, ip_inner and port_inner
     * earlier in onCreate.
     */
    private void saveInoutNet(boolean outnet) {
        SharedPreferences sharedPreferences = getSharedPreferences(ADDRESS, MODE_PRIVATE);
        String mIp_out = sharedPreferences.getString("ip_out", null);
        String mPort_out = sharedPreferences.getString("port_out", null);
        String mIp_inner = sharedPreferences.getString("ip_inner", null);
        String mPort_inner = sharedPreferences.getString("port_inner", null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (outnet) {
            editor.putString("ip", mIp_out);
            editor.putString("port", mPort_out);
        } else {
            editor.putString("ip", mIp_inner);
            editor.putString("port", mPort_inner);
        }
        editor.putBoolean("outnet", outnet);
        editor.commit();
    }

    private void config(){
        // The network row is shown only when AppConfig.inoutnet is set and is hidden otherwise.
        inoutnet_choose_layout.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
    }
}
