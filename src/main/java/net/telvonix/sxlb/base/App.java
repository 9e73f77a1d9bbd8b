package net.telvonix.sxlb.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.sxlb.config.IpConfig;
import net.telvonix.sxlb.entity.Company;
import net.telvonix.sxlb.entity.LoginUser;

/**
 * The application: the server address in use ("address" preferences, written by the sign-in and
 * server settings screens) and the signed-in user ("LoginUser" preferences, written at sign-in).
 */
public class App extends Application {

    public static App ctx;

    private List<Company> companies = new ArrayList<Company>();

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
    }

    /**
     * Runs once the storage and camera permissions are granted: makes the app's folder on the
     * external storage, where updates are downloaded.
     */
    public void init() {
        new File(Environment.getExternalStorageDirectory(), "sxlb/app/").mkdirs();
    }

    /**
     * The server root, such as http://ip:port, that a server-relative path is appended to.
     */
    public String getUrl() {
        SharedPreferences sp = getSharedPreferences("address", MODE_PRIVATE);
        return "http://" + sp.getString("ip", IpConfig.ipStr_out) + ":" + sp.getString("port", IpConfig.portStr_out);
    }

    public String getUrl(String action) {
        return getUrlPath() + "webservice/" + action;
    }

    public String getUrlPath() {
        return getUrl() + "/Liems/";
    }

    /**
     * A new set of the parameters every request carries: the signed-in user and company.
     */
    public RequestParams getParams_2() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", getUserId_2());
        params.addBodyParameter("orgNo", getOrgNo());
        return params;
    }

    public String getUserId_2() {
        return getSharedPreferences("LoginUser", MODE_PRIVATE).getString("userId", "");
    }

    public String getOrgNo() {
        return getSharedPreferences("LoginUser", MODE_PRIVATE).getString("orgNo", "");
    }

    /**
     * The signed-in user, or null when nobody has signed in.
     */
    public LoginUser getLoginUser() {
        SharedPreferences sp = getSharedPreferences("LoginUser", MODE_PRIVATE);
        if (!sp.getBoolean("login", false)) {
            return null;
        }
        LoginUser user = new LoginUser();
        user.setResult(sp.getString("result", null));
        user.setOrgNo(sp.getString("orgNo", null));
        user.setOrgId(sp.getString("orgId", null));
        user.setOrgVerNo(sp.getString("orgVerNo", null));
        user.setOrgName(sp.getString("orgName", null));
        user.setUserId(sp.getString("userId", null));
        user.setPositionNo(sp.getString("positionNo", null));
        user.setUserName(sp.getString("userName", null));
        user.setDeptNo(sp.getString("deptNo", null));
        user.setDeptName(sp.getString("deptName", null));
        user.setPosition(sp.getString("position", null));
        user.setPhoto(sp.getString("photo", null));
        return user;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }
}
