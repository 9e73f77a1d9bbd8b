/*
 * Drives the version-history screen, its local APK manager and the update check under Robolectric,
 * and compares what each screen shows with what the server returns through post and with files the
 * test creates on external storage. The first test waits for the list to fill, then checks it row
 * by row against getAppVersionList. The second opens the APK manager through the header button and
 * deletes one file via its dialog. The third runs AppUpdate against the full version list and then
 * against a trimmed one, putting the list back in a finally block so later tests see the same
 * data.
 */
package net.telvonix.sxlb.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.appupdate.AppUpdate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


public class VersionHistoryActivityTest extends ServerTest {

    @Test
    public void listsServerVersionsNewestFirst() throws Exception {
        // Signs in as ADMIN before the activity is built, so the screen's load runs after sign-in.
        signIn("ADMIN", "123456");
        VersionHistoryActivity activity = Robolectric.buildActivity(VersionHistoryActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.versionhistory_list);
        // The adapter fills asynchronously, so the test polls until it has at least one row
        // instead of reading it right after setup.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Asks for page 1 with limit 100 and treats the answer as the expected count and order of
        // rows.
        JSONArray rows = new JSONObject(post("getAppVersionList", "page", "1", "limit", "100")).getJSONArray("rows");
        assertEquals(rows.length(), list.getAdapter().getCount());
        // Starts at Integer.MAX_VALUE so the first code always passes the strictly decreasing
        // check; codes 3, 2, 1 pass, while 3, 3 fails because an equal code is not less.
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < rows.length(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String code = ((TextView) row.findViewById(R.id.version_code)).getText().toString();
            assertEquals(rows.getJSONObject(i).getString("versionCode"), code);
            assertTrue(Integer.parseInt(code) < previous);
            previous = Integer.parseInt(code);
        }
    }

    @Test
    public void apkManagerDeletesConfirmedFile() throws Exception {
        // Creates two .apk files and one other file under sxlb/app/; the count of 2 asserted below
        // shows the manager lists only the .apk entries here.
        File dir = new File(Environment.getExternalStorageDirectory(), "sxlb/app/");
        dir.mkdirs();
        new File(dir, "a.apk").createNewFile();
        new File(dir, "b.apk").createNewFile();
        new File(dir, "readme.txt").createNewFile();
        VersionHistoryActivity history = Robolectric.buildActivity(VersionHistoryActivity.class).setup().get();
        // The header's right text starts the APK manager; the started intent is captured and
        // replayed into a real LocalAPKDeleteActivity, since Robolectric only records it.
        history.findViewById(R.id.header_right_text).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();

        LocalAPKDeleteActivity activity = Robolectric.buildActivity(LocalAPKDeleteActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.apk_list);
        assertEquals(2, list.getAdapter().getCount());
        // Taps the first row and confirms the dialog, then idles the main looper so work posted to
        // the main thread runs before the counts are checked.
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is a.apk here, so that file is removed while b.apk stays.
        assertFalse(new File(dir, "a.apk").exists());
        assertTrue(new File(dir, "b.apk").exists());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first check runs against the full version list and must end in a dialog titled with
        // the newest versionName from getAppVersion.
        new AppUpdate(activity, true).update();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONObject newest = new JSONObject(post("getAppVersion"));
        assertEquals("发现新版本 " + newest.getString("versionName"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // the stand-in holds nothing newer than the installed versionCode 1
        JSONObject seed = server.store().seed;
        // The original array is kept so the finally block can put it back even when an assertion
        // fails.
        JSONArray versions = seed.getJSONArray("versions");
        seed.put("versions", new JSONArray().put(versions.getJSONObject(versions.length() - 1)));
        try {
            // Clears the dialog recorded by the first check, so the null check at the end sees
            // only dialogs from the two runs below.
            ShadowAlertDialog.reset();
            new AppUpdate(activity, true).update();
            // Runs the check with both flag values; the up-to-date toast must appear and neither
            // run may open a dialog.
            new AppUpdate(activity, false).update();
            waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            // After the toast shows, idles the main looper twenty times 10 ms apart, about 200 ms,
            // giving a late response the chance to open a dialog before asserting none did.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            seed.put("versions", versions);
        }
    }
}
