/*
 * Base for FragmentActivity screens: keeps a self reference for inner classes, a short toast
 * helper, and one lazily made progress dialog that every show call reuses.
 */
package net.telvonix.sxlb.ui.base_activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import net.telvonix.sxlb.ui.view.CustomProgressDialog;

public class BaseActivity extends FragmentActivity {

    protected Activity mActivity;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg) {
        // Made on first use and kept, so repeated calls show the same dialog object rather than
        // stacking new ones.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(msg);
    }

    public void showProgressDialog(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    public void closeProgressDialog() {
        // Does nothing when the dialog was never made or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
