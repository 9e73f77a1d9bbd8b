/*
 * A ProgressDialog that sets its message and shows itself in one call. Taps outside the dialog
 * don't close it.
 */
package net.telvonix.sxlb.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinning progress dialog with a message.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(false);
    }

    public void show(String msg) {
        setMessage(msg);
        show();
    }
}
