/*
 * Robolectric tests of the entry screens against the local server. They cover the splash delay and
 * its choice between sign-in and home; sign-in with good, empty and wrong credentials and with an
 * unreachable server; the home grid's module links; the company and network pickers shown when
 * AppConfig enables them; and the server address settings. Tests change static AppConfig and
 * IpConfig fields, which outlive a single test. resetConfig clears the two AppConfig flags after
 * each test, and the inherited pointAtServer resets the IpConfig addresses before the next.
 */
package net.telvonix.sxlb.ui.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.net.ServerSocket;
import java.time.Duration;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.config.AppConfig;
import net.telvonix.sxlb.config.IpConfig;
import net.telvonix.sxlb.ui.MainActivity;
import net.telvonix.sxlb.ui.hr_trip.ui.TripListActivity;
import net.telvonix.sxlb.ui.profile.VersionHistoryActivity;
import net.telvonix.sxlb.ui.seal.SealListActivity;
import net.telvonix.sxlb.ui.usecar.UseCarListActivity;
import net.telvonix.sxlb.ui.vacation.VacationListActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EntryTest extends ServerTest {

    @After
    public void resetConfig() {
        AppConfig.multiCompany = false;
        AppConfig.inoutnet = false;
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call returns the next one. With
     * nothing started, getComponent is called on null and throws.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Null when no alert dialog has been shown; otherwise the message of the latest dialog as
     * text.
     */
    private static String dialogMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds the sign-in screen fully and fills both fields, which the test reaches directly as
     * fields.
     */
    private EntryLoginActivity signInScreen(String name, String password) {
        EntryLoginActivity activity = Robolectric.setupActivity(EntryLoginActivity.class);
        activity.userNameView.setText(name);
        activity.passwordView.setText(password);
        return activity;
    }

    @Test
    public void splashOpensSignInAfterItsDelayOrHomeWhenSignedIn() {
        Activity splash = Robolectric.setupActivity(EntrySplashActivity.class);
        // Nothing starts at 1900 ms, and sign-in has started by 2100 ms, so the splash delay falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(EntryLoginActivity.class.getName(), next(splash));

        // With the login flag saved, the same delay leads to home instead.
        prefs("LoginUser").edit().putBoolean("login", true).commit();
        splash = Robolectric.setupActivity(EntrySplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void signInReachesHomeAndSavesTheProfile() throws Exception {
        final EntryLoginActivity activity = signInScreen("zhangsan", "123456");
        click(activity.findViewById(R.id.login_btn));
        // peek leaves the intent queued, so next() below still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(prefs("LoginUser").getBoolean("login", false));
        assertEquals("ZHANGSAN", prefs("LoginUser").getString("userId", null));
        // The saved default name is the upper-case user id from the server, although the user
        // typed lower case. No password is stored.
        assertEquals("ZHANGSAN", prefs("UesrInfo").getString("name_default", null));
        assertNull(prefs("UesrInfo").getString("password", null));
        // A freshly built sign-in screen fills in that saved name.
        assertEquals("ZHANGSAN", Robolectric.setupActivity(EntryLoginActivity.class).userNameView.getText().toString());
    }

    @Test
    public void homeGridOpensEachModule() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        GridView grid = (GridView) home.findViewById(R.id.main_grid);
        Class<?>[] screens = {SealListActivity.class, VacationListActivity.class, UseCarListActivity.class,
                TripListActivity.class, VersionHistoryActivity.class};
        // The grid must hold exactly these five modules in this order; each click's intent is
        // consumed before the next.
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), next(home));
        }
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // An empty name is refused with a toast; an empty password is refused the same way below.
        EntryLoginActivity activity = signInScreen("", "123456");
        click(activity.findViewById(R.id.login_btn));
        assertEquals(activity.getString(R.string.username_cannot_null), ShadowToast.getTextOfLatestToast());
        activity.userNameView.setText("zhangsan");
        activity.passwordView.setText("");
        click(activity.findViewById(R.id.login_btn));
        assertEquals(activity.getString(R.string.password_can_not_null), ShadowToast.getTextOfLatestToast());

        activity.passwordView.setText("wrong");
        click(activity.findViewById(R.id.login_btn));
        // A wrong password is answered with a dialog, and no screen is started.
        waitFor(() -> "用户名或密码错误".equals(dialogMessage()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsTheNetworkDialog() throws Exception {
        // Binding port 0 yields a free port; closing it right away leaves the app pointed at a
        // port with nothing listening.
        ServerSocket socket = new ServerSocket(0);
        IpConfig.portStr_out = String.valueOf(socket.getLocalPort());
        socket.close();
        final EntryLoginActivity activity = signInScreen("zhangsan", "123456");
        click(activity.findViewById(R.id.login_btn));
        waitFor(() -> activity.getString(R.string.netnotavaliable).equals(dialogMessage()));
    }

    @Test
    public void aUserOfSeveralCompaniesSignsInToTheChosenOne() throws Exception {
        AppConfig.multiCompany = true;
        final EntryLoginActivity activity = signInScreen("admin", "123456");
        // Calls the name field's focus listener with hasFocus false, which starts the company
        // lookup for that user.
        activity.userNameView.getOnFocusChangeListener().onFocusChange(activity.userNameView, false);
        waitFor(() -> activity.company_choose_layout.getVisibility() == View.VISIBLE);
        activity.company_choose.performClick();
        String chosen = clickPopupRow(1);
        assertEquals(chosen, activity.company_choose.getText().toString());
        click(activity.findViewById(R.id.login_btn));
        waitFor(() -> prefs("LoginUser").getBoolean("login", false));
        // Asks the server for the same company list to map the chosen name to its id; the saved
        // orgNo must equal that orgId.
        JSONArray companies = new JSONArray(post("orginfo", "userid", "ADMIN"));
        assertEquals(chosen, companies.getJSONObject(1).getString("orgNam"));
        assertEquals(companies.getJSONObject(1).getString("orgId"), prefs("LoginUser").getString("orgNo", null));
    }

    @Test
    public void choosingTheInnerNetworkSwitchesTheAddressInUse() {
        AppConfig.inoutnet = true;
        // A distinct inner address makes the switch visible in the saved ip.
        IpConfig.ipStr_inner = "127.0.0.2";
        EntryLoginActivity activity = signInScreen("zhangsan", "123456");
        assertEquals(View.VISIBLE, activity.inoutnet_choose_layout.getVisibility());
        activity.inoutnet_choose.performClick();
        // Row 0 is the inner network and saves the inner ip. Row 1 then switches back to the outer
        // ip that pointAtServer set.
        assertEquals("内网", clickPopupRow(0));
        assertEquals("127.0.0.2", prefs("address").getString("ip", null));
        activity.inoutnet_choose.performClick();
        clickPopupRow(1);
        assertEquals("127.0.0.1", prefs("address").getString("ip", null));
    }

    @Test
    public void serverSettingsAreSavedAndUsedBySignIn() throws Exception {
        final EntryLoginActivity login = signInScreen("zhangsan", "123456");
        String port = prefs("address").getString("port", null);
        // Saves a bad port first, so the later sign-in depends on what the settings screen writes.
        prefs("address").edit().putString("port", "1").commit();
        SetIpActivity settings = Robolectric.setupActivity(SetIpActivity.class);
        settings.ip.setText("");
        settings.save.performClick();
        // An empty ip is refused with a toast, and the screen stays open.
        assertEquals("IP不能为空！", ShadowToast.getTextOfLatestToast());
        settings.ip.setText("127.0.0.1");
        settings.port.setText(port);
        settings.save.performClick();
        assertTrue(settings.isFinishing());
        // The settings screen saves the port under port_out, not under port.
        assertEquals(port, prefs("address").getString("port_out", null));
        click(login.findViewById(R.id.login_btn));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
    }
}
