/*
 * Robolectric tests of the business trip module against the local server. A new trip form is
 * filled, given transport through the picker screen and an attachment, saved to HROUTWORK and then
 * found in the list. An end before the start is refused without storing anything. The list pages
 * 15 rows at a time and opens details, the detail screen shows each stored field, and the picker
 * returns names and codes. Helpers build picker intents, tap picker rows, insert trips straight
 * into the store and find views by resource name.
 */
package net.telvonix.sxlb.ui.hr_trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

import net.telvonix.sxlb.R;
import net.telvonix.sxlb.ServerTest;
import net.telvonix.sxlb.ui.approval.FlowInfoEvent;
import net.telvonix.sxlb.ui.hr_trip.ui.NewTripActivity;
import net.telvonix.sxlb.ui.hr_trip.ui.TripDetailActivity;
import net.telvonix.sxlb.ui.hr_trip.ui.TripListActivity;
import net.telvonix.sxlb.ui.hr_trip.ui.WayOutSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class TripTest extends ServerTest {

    /**
     * Pairs of a view id name and the text typed into it; text() resolves each name at run time.
     */
    private static final String[] FORM = {"new_trip_typ", "公务出差", "new_trip_address", "上海",
            "new_trip_reason", "设备验收", "new_trip_begin", "2024-07-01 08:00", "new_trip_end", "2024-07-03 18:00",
            "new_trip_expense", "350", "new_trip_handover", "是", "new_trip_peer", "李四",
            "new_trip_plan", "验收主变", "new_trip_not", "无"};

    @Test
    public void newTripIsStoredOffersWorkflowAndIsListed() throws Exception {
        signIn("ADMIN", "123456");
        NewTripActivity form = Robolectric.buildActivity(NewTripActivity.class).setup().get();
        for (int i = 0; i < FORM.length; i += 2) {
            text(form, FORM[i]).setText(FORM[i + 1]);
        }
        // transport through the picker, with the server's options (waits for them to arrive)
        final ShadowActivity.IntentForResult[] open = new ShadowActivity.IntentForResult[1];
        // Each round clicks the transport row again and consumes the intent it starts. The array
        // carries the last intent out of the lambda, so the request answered below is the one that
        // held all four options.
        waitFor(() -> {
            form.findViewById(R.id.ll_trip_jtgj).performClick();
            open[0] = shadowOf(form).getNextStartedActivityForResult();
            return open[0].intent.getStringArrayListExtra("trip_jtgj_shtname_list").size() == 4;
        });
        // Rows 0 and 2 are ticked; the form shows their names joined by a comma and stores their
        // codes joined by |, here 1|3.
        Intent picked = pick(new int[]{0, 2}, open[0].intent);
        shadowOf(form).callOnActivityResult(open[0].requestCode, Activity.RESULT_OK, picked);
        assertEquals("飞机,汽车", text(form, "new_trip_jtgj").getText().toString());

        // one attachment through the image picker (its own request code)
        Uri image = Uri.parse("content://test/ticket");
        // The registered stream gives the form two bytes to read from the content uri.
        shadowOf(context().getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2}));
        shadowOf(form).callOnActivityResult(0x7101, Activity.RESULT_OK, new Intent().setData(image));

        // The new record is read by index, using the row count taken before saving.
        int before = server.store().list("HROUTWORK").size();
        form.findViewById(R.id.header_right_text).performClick();
        // The workflow popup appearing marks the save as done.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Map<String, String> stored = server.store().list("HROUTWORK").get(before);
        assertEquals("1|3", stored.get("trip_jtgj_sht"));
        assertEquals(1, server.store().attachments("HROUTWORK", stored.get("pk")).size());
        assertEquals("2024-07-03 18:00", stored.get("plan_end_dtm"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("提交审批", ((ListView) pop.getContentView()).getAdapter().getItem(0));

        TripListActivity list = Robolectric.buildActivity(TripListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.businesstrip_list);
        waitFor(() -> rows(lv).getCount() > 0);
        View row = rows(lv).getView(0, null, lv);
        assertEquals("上海", ((TextView) row.findViewById(R.id.trip_item_address)).getText().toString());
        assertEquals("新建", ((TextView) row.findViewById(R.id.trip_item_wf_sta)).getText().toString());
    }

    @Test
    public void endBeforeStartIsRefused() throws Exception {
        signIn("ADMIN", "123456");
        NewTripActivity form = Robolectric.buildActivity(NewTripActivity.class).setup().get();
        for (int i = 0; i < FORM.length; i += 2) {
            text(form, FORM[i]).setText(FORM[i + 1]);
        }
        // Sets the end a day before the start. The refusal happens on the click itself, so no
        // waiting is needed and the store size stays the same.
        text(form, "new_trip_end").setText("2024-06-30 08:00");
        int before = server.store().list("HROUTWORK").size();
        form.findViewById(R.id.header_right_text).performClick();
        assertEquals("截止时间应大于起始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("HROUTWORK").size());
    }

    @Test
    public void listPagesLoadsMoreRefreshesAndOpensDetail() throws Exception {
        signIn("ZHANGSAN", "123456");
        // 16 trips, one more than the 15-row first page.
        for (int i = 0; i < 16; i++) {
            trip("ZHANGSAN", "地点" + i);
        }
        TripListActivity list = Robolectric.buildActivity(TripListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.businesstrip_list);
        // First page 15, load more adds the 16th, and refresh goes back to a first page of 15.
        waitFor(() -> rows(lv).getCount() == 15);
        list.onLoadMore();
        waitFor(() -> rows(lv).getCount() == 16);
        list.onRefresh();
        waitFor(() -> rows(lv).getCount() == 15);

        // The row at position 1 is expected to be the last trip inserted, at 地点15.
        shadowOf(lv).performItemClick(1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), open.getComponent().getClassName());
        String pk = open.getStringExtra("pkValue");
        assertEquals("地点15", server.store().get("HROUTWORK", pk).get("trip_address"));
        assertEquals("新建", open.getStringExtra("currNode"));
    }

    @Test
    public void detailShowsEveryFieldAndAttachments() throws Exception {
        signIn("ADMIN", "123456");
        String pk = trip("ADMIN", "北京");
        server.store().attach("HROUTWORK", pk, "ticket.jpg", new byte[]{1, 2, 3}, "ADMIN");
        Intent intent = new Intent(context(), TripDetailActivity.class).putExtra("pkValue", pk);
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        // A filled id field marks the detail load as done.
        waitFor(() -> text(detail, "hr_trip_detail_id").length() > 0);
        String[] expect = {"hr_trip_detail_id", pk, "hr_trip_detail_emp_id", "管理员", "hr_trip_detail_wf_sta", "新建",
                "hr_trip_detail_typ", "公务出差", "hr_trip_detail_address", "北京", "hr_trip_detail_reason", "验收",
                "hr_trip_detail_plan_begin_dtm", "2024-07-01 08:00", "hr_trip_detail_plan_end_dtm", "2024-07-02 18:00",
                "hr_trip_detail_jtgj_sht", "飞机,火车", "hr_trip_detail_expense_amt", "350元",
                "hr_trip_detail_job_handover", "是", "text_peer_personnel", "李四", "text_trip_plan", "安排",
                "hr_trip_detail_not", "备注"};
        for (int i = 0; i < expect.length; i += 2) {
            assertEquals(expect[i], expect[i + 1], text(detail, expect[i]).getText().toString());
        }
        // Only the length of the application date is checked, not its value.
        assertEquals(10, text(detail, "hr_trip_detail_app_date").length());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.hr_trip_imagelayout).getVisibility());
        // The detail screen posts a sticky FlowInfoEvent that carries the record's key.
        assertEquals(pk, EventBus.getDefault().getStickyEvent(FlowInfoEvent.class).pkValue);
        assertEquals("流程", text(detail, "header_right_text").getText().toString());
    }

    @Test
    public void pickerReturnsTickedNamesAndCodesOrAsksForOne() throws Exception {
        // With no row ticked, confirming shows a toast; the picker neither finishes nor sets a
        // result.
        WayOutSelectActivity none = start(new int[0], intent("飞机", "火车"));
        none.findViewById(R.id.header_right_text).performClick();
        assertEquals("至少选择一种交通工具", ShadowToast.getTextOfLatestToast());
        assertTrue(!none.isFinishing());
        assertNull(shadowOf(none).getResultIntent());

        // Tapping row 2 twice unticks it, so only the first two come back: names joined by a
        // comma, codes by |.
        Intent result = pick(new int[]{0, 1, 2, 2}, intent("飞机", "火车", "汽车"));
        assertEquals("飞机,火车", result.getStringExtra("name"));
        assertEquals("1|2", result.getStringExtra("value"));
    }

    /** The picker's intent with codes "1".."n". */
    private static Intent intent(String... names) {
        // Both lists are index-aligned ArrayLists under the extra names the form puts on its own
        // picker intent.
        ArrayList<String> nos = new ArrayList<String>();
        for (int i = 1; i <= names.length; i++) {
            nos.add(String.valueOf(i));
        }
        return new Intent(context(), WayOutSelectActivity.class).putStringArrayListExtra("trip_jtgj_shtno_list", nos)
                .putStringArrayListExtra("trip_jtgj_shtname_list", new ArrayList<String>(Arrays.asList(names)));
    }

    /** Starts the picker and taps the given rows in turn. */
    private static WayOutSelectActivity start(int[] taps, Intent intent) {
        WayOutSelectActivity activity = Robolectric.buildActivity(WayOutSelectActivity.class, intent).setup().get();
        ListView lv = (ListView) activity.findViewById(R.id.listView);
        for (int tap : taps) {
            shadowOf(lv).performItemClick(tap);
        }
        return activity;
    }

    /**
     * Asserts that the picker finished with RESULT_OK, so a refused pick fails here rather than
     * returning null.
     */
    private static Intent pick(int[] taps, Intent intent) {
        WayOutSelectActivity activity = start(taps, intent);
        activity.findViewById(R.id.header_right_text).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * Inserts a trip for user straight into the store, bypassing the form, and returns its key.
     * The fixed values are what the detail test expects back; codes 1|2 show as two transport
     * names.
     */
    private static String trip(String user, String address) {
        Map<String, String> r = new HashMap<String, String>();
        String[] kv = {"userId", user, "trip_address", address, "trip_typ", "公务出差", "trip_reason", "验收",
                "plan_begin_dtm", "2024-07-01 08:00", "plan_end_dtm", "2024-07-02 18:00", "trip_jtgj_sht", "1|2",
                "expense_amt", "350", "job_handover", "是", "peer_personnel", "李四", "trip_plan", "安排", "trip_not", "备注"};
        for (int i = 0; i < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1]);
        }
        return server.store().insert("HROUTWORK", r);
    }

    private static TextView text(Activity activity, String id) {
        // Resolves the view id from its resource name, so tests can list fields as strings.
        return (TextView) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * Unwraps the header adapter so counts cover data rows only.
     */
    private static ListAdapter rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
