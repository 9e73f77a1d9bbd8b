/*
 * Base class for Robolectric tests that talk to a local office server over HTTP. Before each test
 * it starts the server if no earlier test has done so, then points the app's static address fields
 * and its saved address preferences at it. Subclasses use signIn to put a profile into preferences
 * and post to call server actions directly. waitFor, click and clickPopupRow drive the UI and run
 * queued main-looper work, so the app's callbacks have landed before assertions.
 */
package net.telvonix.sxlb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import net.telvonix.sxlb.config.IpConfig;
import net.telvonix.sxlb.entity.LoginUser;
import net.telvonix.sxlb.ui.entry.LoginIdentify;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.OfficeServer;

/** Tests against the office server stand-in, started once on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Static, so every subclass and test reuses one running server; nothing here stops it.
     */
    protected static OfficeServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which port() reads back.
            server = OfficeServer.start("127.0.0.1", 0);
        }
        String port = String.valueOf(server.port());
        // Inner and outer addresses are both set, so either network the app picks reaches the
        // server.
        IpConfig.ipStr_out = IpConfig.ipStr_inner = "127.0.0.1";
        IpConfig.portStr_out = IpConfig.portStr_inner = port;
        // commit writes synchronously, so a screen built right after reads the new address.
        context().getSharedPreferences("address", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putString("port", port).commit();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in through the server's login, saving the profile as the sign-in screen does. */
    protected static LoginUser signIn(String userName, String password) throws Exception {
        LoginUser user = LoginIdentify.parseJsonToUser(post("login", "userName", userName, "password", password));
        SharedPreferences.Editor editor = context().getSharedPreferences("LoginUser", Context.MODE_PRIVATE).edit();
        // login=true is the flag the splash screen checks to go straight to home.
        editor.putString("orgNo", user.getOrgNo()).putString("orgId", user.getOrgId())
                .putString("orgName", user.getOrgName()).putString("userId", user.getUserId())
                .putString("userName", user.getUserName()).putString("deptNo", user.getDeptNo())
                .putString("deptName", user.getDeptName()).putString("result", user.getResult())
                .putBoolean("login", true).commit();
        return user;
    }

    /** Posts form parameters (name, value, ...) to an action of the server and returns the answer. */
    protected static String post(String action, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // params must come as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last name. Only values are URL-encoded. Example:
        // ("login", "userName", "a b", "password", "x") builds userName=a+b&password=x.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/Liems/webservice/" + action).openConnection();
        // setDoOutput makes the request carry the body written below, sent as a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes next() return the whole stream as one token. An empty body gives
        // hasNext false and an empty string.
        Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second wall-clock deadline. Each round checks the condition, runs queued main-looper
        // tasks, then sleeps 10 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Clicks a view and lets the main looper run what the click posted (ButterKnife's click guard). */
    protected static void click(View view) {
        view.performClick();
        // Without this idle, a handler the click posted to the looper would not yet have run when
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the choice popup on screen and returns the row's text. */
    protected static String clickPopupRow(int position) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Scans window roots from last to first, so the most recently added window, the popup, is
        // found before the activity's own window.
        for (int i = names.length - 1; i >= 0; i--) {
            ListView list = findList(windows.getRootView(names[i]));
            if (list != null) {
                list.performItemClick(null, position, position);
                // The text comes from the adapter item at that position, read after the click.
                return String.valueOf(list.getAdapter().getItem(position));
            }
        }
        throw new AssertionError("no popup list");
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
