/*
 * Shows the splash layout, then after a fixed delay opens either the main screen or the login
 * screen, depending on the "login" flag in the LoginUser preferences. The choice is queued as a
 * delayed message to a handler, which starts the target screen and finishes the splash. Destroying
 * the activity first drops the queued message. A permission-check path can re-run the same jump
 * after initialising the app when no denied permissions are reported.
 */
package net.telvonix.sxlb.ui.entry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.base.App;
import net.telvonix.sxlb.ui.MainActivity;
import net.telvonix.sxlb.util.permission.PermissionConstants;
import net.telvonix.sxlb.util.permission.PermissionHelper;

public class EntrySplashActivity extends EntryBaseActivity {

    /**
     * Message codes for the two possible destinations. handleMessage switches on these values.
     */
    private static final int GO_LOGIN_MSG = 2;
    private static final int GO_MAIN_MSG = 1;

    /**
     * Delay in milliseconds before the queued jump is handled.
     */
    public static final int SPLASH_DURATION = 2000;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_MAIN_MSG:
                    MainActivity.gonMainActivity(EntrySplashActivity.this);
                    EntrySplashActivity.this.finish();
                    break;
                case GO_LOGIN_MSG:
                    Intent intent = new Intent(ctx, EntryLoginActivity.class);
                    ctx.startActivity(intent);
                    EntrySplashActivity.this.finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_splash_layout);
        jumpToActivity();
    }

    @Override
    protected void onDestroy() {
        // Removes the queued jump so a splash closed early does not open another screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void permissionCheck() {
        PermissionHelper.getInstance().getSpecifiedPermissions(PermissionConstants.getPermissions_STORAGE_CAMERA()).callback(new PermissionHelper.SimplePermissionCallback() {

            @Override
            public void onPermissionDenied(String[] permissions, Boolean[] always) {
                super.onPermissionDenied(permissions, always);
                permissionDenied(permissions);
            }

        }).check(this);
    }

    private void permissionDenied(String[] permissions) {
        // An empty denied list calls App.ctx.init() and then reschedules the jump 100 ms later on
        // the decor view. Any denied permission shows the finish dialog instead.
        if (permissions.length == 0) {
            App.ctx.init();

            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToActivity();
                }
            }, 100);


        } else {
            PermissionHelper.showDeniedFinishDialog(this);
        }

    }

    /**
     * For example, a stored login of true queues GO_MAIN_MSG, which opens the main screen after
     * 2000 ms. A missing flag defaults to false and queues GO_LOGIN_MSG.
     */
    private void jumpToActivity() {

        SharedPreferences sharedPreferences = getSharedPreferences("LoginUser", MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean("login", false);

        if (isLogin) {

            handler.sendEmptyMessageDelayed(GO_MAIN_MSG, SPLASH_DURATION);

        } else {

            handler.sendEmptyMessageDelayed(GO_LOGIN_MSG, SPLASH_DURATION);
        }
    }
}
