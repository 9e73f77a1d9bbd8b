/*
 * Asks the server's getAppVersion action for the latest version, compares its versionCode with the
 * installed package's, and offers a dialog when the server's is higher. Accepting the dialog
 * downloads the package on a background thread into sxlb/app on external storage, then hands the
 * file to the system installer through an ACTION_VIEW intent on the UI thread. The auto flag
 * decides whether a check that finds nothing new, or a failed request, shows a toast. A separate
 * static method fetches one page of past versions and passes it back parsed through a
 * ParseCallback.
 */
package net.telvonix.sxlb.appupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.http.util.parser.ParseCallback;
import net.telvonix.sxlb.util.HttpUtils.HttpUtils;
import net.telvonix.sxlb.util.Utils;

import org.json.JSONObject;

/**
 * Checks the server for a newer version of the app and offers to download and install it.
 */
public class AppUpdate {

    /**
     * Used for the package info lookup, the dialog, the download's UI-thread posts and starting
     * the installer.
     */
    private Activity activity;
    /** true for the check made by itself at start, which stays silent when there is nothing new. */
    private boolean auto;

    public AppUpdate(Activity activity, boolean auto) {
        this.activity = activity;
        this.auto = auto;
    }

    /**
     * Sends an empty POST body. If the answer is not JSON or the package info lookup throws, the
     * callback returns with nothing shown, even when auto is false.
     */
    public void update() {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getAppVersion"), new RequestParams(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject json;
                        int installed;
                        try {
                            json = new JSONObject(responseInfo.result);
                            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                        } catch (Exception e) {
                            return;
                        }
                        // An update is offered only when result is success and the server's
                        // versionCode is strictly greater: installed 12 with server 13 offers, 12
                        // with 12 does not, and a missing versionCode reads as 0 and never offers.
                        if ("success".equals(json.optString("result"))
                                && json.optInt("versionCode") > installed) {
                            offer(json.optString("versionName"), json.optString("description"), json.optString("url"));
                        } else if (!auto) {
                            Utils.toast("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (!auto) {
                            Utils.toast(msg);
                        }
                    }
                });
    }

    private void offer(String versionName, String description, final String url) {
        // Skips the dialog when the reply arrives after the activity has started finishing, so
        // nothing is shown on a closing window.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("发现新版本 " + versionName).setMessage(description)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(App.ctx.getUrl() + url);
                    }
                }).show();
    }

    /**
     * Downloads the package into sxlb/app/ of the external storage, then opens it for install.
     */
    private void download(final String url) {
        final File dir = new File(Environment.getExternalStorageDirectory(), "sxlb/app/");
        // The file name is everything after the last slash, so .../files/app.apk is saved as
        // app.apk; a url with no slash keeps its whole text, and a file of the same name is
        // overwritten.
        final File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        // Network and file work run off the UI thread; both outcomes go back through runOnUiThread
        // before touching any view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dir.mkdirs();
                    InputStream in = new URL(url).openStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in chunks of up to 8192 bytes until read signals the end of the
                    // stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.toast("下载失败：" + e.getMessage());
                        }
                    });
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The package-archive MIME type is what routes the file to the system
                        // installer.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * A page of the versions the server holds, newest first.
     */
    public static void getAppVersionList(Activity activity, int page, int limit, final ParseCallback<VersionInfoResp> callback) {
        // Starting from App.getParams_2 means the request carries userId and orgNo besides page
        // and limit.
        RequestParams params = App.ctx.getParams_2();
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("limit", String.valueOf(limit));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, App.ctx.getUrl("getAppVersionList"), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        VersionInfoResp resp;
                        try {
                            // A body fastjson cannot parse reaches the callback as the exception
                            // with a null result, and a network failure passes its HttpException
                            // the same way, so callers check the exception first.
                            resp = JSON.parseObject(responseInfo.result, VersionInfoResp.class);
                        } catch (Exception e) {
                            callback.complete(e, null);
                            return;
                        }
                        callback.complete(null, resp);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        callback.complete(error, null);
                    }
                });
    }
}
