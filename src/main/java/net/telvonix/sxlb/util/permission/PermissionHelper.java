/*
 * Collects the permissions from a chosen list that an activity does not hold and passes them to a
 * callback in one call. A caller gets an instance, sets the list and the callback through the
 * chaining setters, then calls check. Both fields have defaults, an empty list and a callback that
 * does nothing, so calling check first reports two empty arrays. A static helper shows a dialog
 * that can only be left by finishing the activity.
 */
package net.telvonix.sxlb.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks a set of runtime permissions and tells the callback which ones are not granted.
 */
public class PermissionHelper {

    /**
     * A concrete class with an empty method rather than an interface, so the default callback does
     * nothing and callers override only onPermissionDenied.
     */
    public static class SimplePermissionCallback {
        /**
         * @param permissions the permissions not granted; empty when all are granted
         * @param always      for each, whether the user asked not to be asked again
         */
        public void onPermissionDenied(String[] permissions, Boolean[] always) {
        }
    }

    /**
     * The setter stores the caller's array reference, so later changes to that array affect the
     * next check.
     */
    private String[] permissions = new String[0];
    private SimplePermissionCallback callback = new SimplePermissionCallback();

    /**
     * Each call returns a new instance, so no list or callback carries over from an earlier check.
     */
    public static PermissionHelper getInstance() {
        return new PermissionHelper();
    }

    public PermissionHelper getSpecifiedPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper callback(SimplePermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Walks the list in order and keeps the two lists index-aligned: each denied permission adds
     * exactly one flag. Example: for [A, B] with only B missing, the callback gets [B] and one
     * flag. The callback runs on every call, also when nothing is denied.
     */
    public void check(Activity activity) {
        List<String> denied = new ArrayList<String>();
        List<Boolean> always = new ArrayList<Boolean>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // The flag is true whenever the activity reports that no rationale should be shown
                // for this permission.
                always.add(!activity.shouldShowRequestPermissionRationale(permission));
            }
        }
        callback.onPermissionDenied(denied.toArray(new String[0]), always.toArray(new Boolean[0]));
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so its one
     * button, which finishes the activity, is the only way out.
     */
    public static void showDeniedFinishDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage("缺少必要的权限，请在设置中开启后重试")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
